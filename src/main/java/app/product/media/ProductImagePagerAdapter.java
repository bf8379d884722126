/*
 * Builds the pages of a product's image ViewPager. Each page shows one gallery image, or the
 * product's main image when the gallery is empty. A page can open a full-screen zoomable dialog
 * or, when video is enabled, swap its image for a video player in place. instantiateItem inflates
 * the page, wires its taps and loads the picture with Glide; an overlay tap goes through
 * onMediaClicked to showVideo or showImageDialog. The players list and fitViewContainer are shared
 * by all pages, and video selection is forwarded to an optional ProductImageListener.
 */
package app.product.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.adrenalineoffroadoutfitters.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.utils.ViewUtils;
import com.qualaro.utils.ZoomableImageView;
import com.qualaro.widget.video.VideoItem;
import com.qualaro.widget.video.VideoRecyclerView;
import app.helper.ProductVideoHelper;
import app.model.AppSettings;
import app.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductImagePagerAdapter extends PagerAdapter {
    LinearLayout fitViewContainer;
    VideoRecyclerView playerWidget;
    VideoItem videoView;
    private ProductImageListener listener;
    Context context;
    /**
     * Filled only by showVideo, which clears the list first, so it holds at most one player at a
     * time.
     */
    ArrayList<VideoItem> players;
    private String imageUrl;
    private Product product;
    /**
     * When empty, getCount reports one page, and both the page and the dialog use imageUrl
     * instead.
     */
    private List<Product.ProductImage> images = new ArrayList<>();
    private int imageHeight = 0;
    private JSONObject productData;

    public ProductImagePagerAdapter(Context context, Product product, List<Product.ProductImage> images, JSONObject productData) {
        this.context = context;
        this.product = product;
        this.imageUrl = product.getImageUrl();
        this.images = images;
        this.productData = productData;
        // The product image's height in px. It is passed as the second size to the load options and
        // is the numerator in getScaleRatio.
        imageHeight = (int) ProductDetailsActivity.imageHeight;
        players = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Never returns zero, so a product with no gallery still shows its main image as a single
        // page.
        if (images.size() > 0)
            return images.size();
        else
            return 1;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same inflated root it adds
        // to the container.
        return view == ((RelativeLayout) object);
    }

    /**
     * Calls setPlayWhenReady(false) on every player held. Errors are printed and ignored.
     */
    public void pauseVideos(int type) {
        try {
            if (players.size() > 0) {
                int i = 0;
                while (i < players.size()) {
                    players.get(i).getPlayer().setPlayWhenReady(false);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.template_product_images, container, false);
        ImageView overlay = view.findViewById(R.id.video_overlay_image);
        ImageView image = view.findViewById(R.id.product_image);
        // Reassigned on every instantiateItem, so it holds the container of the page created most
        // recently. showVideo first points it at the tapped page's own container.
        fitViewContainer = view.findViewById(R.id.product_fit_view);
        // The overlay stays hidden unless ProductVideoHelper.showOverlay changes it, which happens
        // only when this position's alt text passes isValid.
        overlay.setVisibility(View.GONE);
        if (AppSettings.productVideoEnabled) {
            try {
                String altString = "";

                // extraImages may be shorter than the pager, so positions past its end keep an
                // empty alt string.
                if (product.extraImages.size() > position)
                    altString = product.extraImages.get(position).altString;

                if (ProductVideoHelper.isValid(altString))
                    ProductVideoHelper.showOverlay(productData, overlay, context, product, altString);
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
        }

        // position is captured per page, so each tap opens the dialog for that page's own image.
        image.setOnClickListener(v -> showImageDialog(position));
        if (AppSettings.productFitVideoEnabled) {
            // This is wired only when fit video is enabled. That flag is separate from
            // productVideoEnabled, which governs the overlay set-up above.
            overlay.setOnClickListener(v -> {
                onMediaClicked(productData, overlay, position, image);
            });
        }
        try {
            Drawable placeholderDrawable = ViewUtils.getPlaceholder(context, true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            // The target width is the screen width minus twice ViewUtils.dpToPx(30.0). If that
            // returns 90, a 1080 px screen gives 1080 - 180 = 900.
            int width = displayMetrics.widthPixels - ViewUtils.dpToPx(30.0) * 2;
            String url;
            if (images.size() > 0)
                url = images.get(position).url;
            else
                url = imageUrl;
            try {
                // Fits the image within width by imageHeight without cropping. These options are
                // applied only on the non-GIF path.
                RequestOptions options = new RequestOptions()
                        .override(width, imageHeight)
                        .centerInside()
                        .placeholder(placeholderDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform();

                // The extension is taken from the last dot. A URL with no dot makes substring(-1)
                // throw, which sends the load to the catch below.
                String extension = url.substring(url.lastIndexOf("."));
                // contains, not equals, so an ending such as ".gif?x=1" still loads as a GIF.
                if (extension.contains(".gif")) {
                    Glide.with(context)
                            .asGif()
                            .load(url)
                            .into(image);
                } else {
                    Glide.with(context)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(options)
                            .into(image);

                }
            } catch (Exception e) {
                // Repeats the same load, but decides GIF by searching the whole URL rather than
                // its extension, then logs the exception that led here.
                RequestOptions options = new RequestOptions()
                        .override(width, imageHeight)
                        .centerInside()
                        .placeholder(placeholderDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform();

                if (url.contains(".gif")) {
                    Glide.with(context)
                            .asGif()
                            .load(url)
                            .into(image);
                } else {
                    Glide.with(context)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(options)
                            .into(image);
                }
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        ((ViewPager) container).addView(view);
        return view;
    }

    private void onMediaClicked(JSONObject productData, ImageView overlay, int position, ImageView mainImage) {
        try {
            // Reached only from the overlay tap. A null video_src falls back to the image dialog.
            // With an empty images list the get throws and the error is only printed.
            if (images.get(position).video_src != null)
                showVideo(productData, overlay, mainImage, images.get(position).video_src);
            else
                showImageDialog(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVideo(JSONObject productData, ImageView overlay, ImageView mainImage, String url) {
        try {
            // Hides the still image and the overlay so the player takes their place on this page.
            mainImage.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
            // Earlier players are dropped from the list, so a later pauseVideos reaches only the
            // new one.
            players.clear();

            playerWidget = new VideoRecyclerView(context);
            // Only onVideoSelected is forwarded, and only when a listener is set; the other
            // callbacks do nothing.
            playerWidget.setOnVideoClickListener(new VideoRecyclerView.VideoClickListener() {
                @Override
                public void onVideoSelected(VideoItem videoItem) {
                    if (listener != null)
                        listener.onVideoSelected(videoItem);
                }

                @Override
                public void onItemClicked(int position) {

                }

                @Override
                public void onRefreshClicked(int position) {

                }

                @Override
                public void onMuteClicked(int position) {

                }
            });
            videoView = new VideoItem(url, context);
            // For example, an imageHeight of 720 on a 1080 px wide screen gives a ratio of about
            // 0.667.
            videoView.setAspectRatio(getScaleRatio());
            players.add(videoView);
            playerWidget.setSource(players);
            // Replaces whatever the tapped page's fit view container held before.
            fitViewContainer = ((View) mainImage.getParent()).findViewById(R.id.product_fit_view);
            fitViewContainer.removeAllViews();
            fitViewContainer.addView(playerWidget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Ratio of the product image height to the screen width
    float getScaleRatio() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        // Float division. screenWidth is the full display width, not the padded width used for
        // image loads.
        return (float) imageHeight / screenWidth;
    }

    private void showImageDialog(int position) {
        try {
            // A new translucent full-screen dialog is built on every tap; none is reused.
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            /** Setting dialogview */
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_layout);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copies the current window attributes so that only width, height and gravity change.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            final ZoomableImageView zoomImage = dialog.findViewById(R.id.selected_image);
            final ImageView imgGif = dialog.findViewById(R.id.imgGif);
            String url = imageUrl;
            if (images.size() > 0)
                url = images.get(position).url;

            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform();
            // Uses the same last-dot rule as instantiateItem but has no fallback. A URL without a
            // dot throws here, and the dialog is not shown.
            String extension = url.substring(url.lastIndexOf("."));
            if (extension.contains(".gif")) {
                // GIFs load into imgGif, which is made visible. Other images go into the
                // ZoomableImageView, and imgGif is hidden.
                imgGif.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asGif()
                        .load(url)
                        .into(imgGif);
            } else {
                imgGif.setVisibility(View.GONE);
                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves Glide's usual failure handling in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The drawable is also set on the zoom view as a bitmap. Returning
                                // false lets Glide still deliver it to the target as normal.
                                zoomImage.setImageBitmap(ViewUtils.toBitmap(resource));
                                return false;
                            }
                        })
                        .into(zoomImage);
            }
            ImageView close =  dialog.findViewById(R.id.close_img);
            close.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Removes the view that instantiateItem added for this page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    /**
     * showVideo's callback reads this field when a video is selected, so a listener set after
     * pages exist still takes effect.
     */
    public void setListener(ProductImageListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the VideoItem that the player widget reports as selected.
     */
    public interface ProductImageListener {
        void onVideoSelected(VideoItem videoItem);
    }

}
