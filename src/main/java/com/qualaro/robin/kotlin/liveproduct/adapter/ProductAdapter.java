/*
 * Shows a list of products as rows, each with a title, an image, a price line taken from the first
 * variant, a buy button and a wishlist heart. onBindViewHolder fills each row and hands its
 * position to the buy callback and to the wishlist toggle. The adapter keeps one CartItem that
 * fillCartItem overwrites from a product's variants on each heart tap. The local wishlist, the
 * remote wishlist calls and the tracking calls all read that item. Most steps catch and log their
 * own exceptions, so a bad product leaves a row partly bound instead of crashing the list.
 */
package com.qualaro.robin.kotlin.liveproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.data.AppConstants;
import app.core.data.AppSettings;
import app.core.data.CartItem;
import app.core.data.UserManager;

import app.core.common.wishlist.WishlistHelper;
import app.core.common.wishlist.WishlistManager;
import app.core.remote.WishlistRemote;

import com.adrenalineoffroadoutfitters.R;
import com.airbnb.lottie.LottieAnimationView;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.data.model.response.product.Product;
import com.qualaro.robin.kotlin.data.model.response.product.ProductVariant;
import com.qualaro.robin.kotlin.customWidget.CustomTextView;
import com.qualaro.robin.kotlin.utils.SizeUtils;
import com.qualaro.utils.Analytics;
import com.qualaro.utils.CartTracker;
import com.qualaro.utils.PriceFormatter;
import com.qualaro.utils.WishlistTracker;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * One instance, created in the constructor and shared by every row. Each wishlist tap refills
     * it, so its contents always belong to the product that was filled last.
     */
    private CartItem cartItem;
    private List<Product> products;
    private Context context;
    /**
     * Caps the row count only when showAll is false.
     */
    private int maxItemCount;
    /**
     * Receives the adapter position that the tapped row had when it was bound.
     */
    private Function1<? super Integer, Unit> onBuyButtonClick;
    private boolean showAll;
    /**
     * Null until the first bind. Each bind replaces it with a new WishlistHelper, and the click
     * handlers read the field when they run, so they use the latest one.
     */
    private WishlistHelper wishlistHelper;

    public ProductAdapter(@NotNull List<Product> products, @NotNull Context context, int maxItemCount, boolean showAll, @NotNull Function1<? super Integer, Unit> onBuyButtonClick) {
        this.products = products;
        this.context = context;
        this.maxItemCount = maxItemCount;
        this.showAll = showAll;
        this.onBuyButtonClick = onBuyButtonClick;
        cartItem = new CartItem();
    }

    @Override
    public int getItemCount() {
        if (showAll) {
            return products.size();
        }
        // Takes the smaller of the cap and the list size. With a cap of 3 and 10 products this
        // gives 3; with 2 products it gives 2.
        return maxItemCount < products.size() ? maxItemCount : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // An exception anywhere below is logged and skips the remaining steps. The row can then
        // keep values left over from the product a recycled row showed before.
        try {
            holder.getTitleView().setText(products.get(position).getTitle());

            if (products.get(position).getImage() != null && products.get(position).getImage().getSrc() != null) {
                SizeUtils.pixelScale.loadImage(holder.getImageView(), products.get(position).getImage().getSrc(), context);
            }
            // OR-ing keeps the view's other paint flags, and repeating it on each bind changes
            // nothing.
            holder.getRetailPriceView().setPaintFlags(holder.getRetailPriceView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            wishlistHelper = new WishlistHelper(context);
            // Only the first variant sets the prices. With no variants, the price views keep
            // whatever text they already had.
            if (!products.get(position).getVariants().isEmpty()) {
                bindPriceInfo(Objects.requireNonNull(products.get(position).getVariants().get(0)), holder);
            }
            // The position is captured at bind time, so the callback gets the index the row had
            // when it was last bound.
            holder.getAddCartOrBuyNowView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onBuyButtonClick.invoke(position);
                }
            });
            // There is no else branch, so rows in an adapter with showAll false keep the colors
            // from the layout.
            if (showAll) {
                holder.getSellingPriceView().setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.getTitleView().setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            applyRoundedBackground(holder.getButtonLayout());
            bindWishlistToggle(products.get(position), holder, position);
        } catch (Exception e) {
            MyApplicationKt.logException(e, true);
        }
    }

    /**
     * Shows the compare-at price struck through, plus a discount, only when it is above the
     * selling price. For example, "50" and "40" give mrp 50 and price 40, and the discount is (50
     * − 40) / 50 × 100 = 20.
     */
    private void bindPriceInfo(ProductVariant variant, ProductViewHolder holder) {
        try {
            // A null compare-at price stays 0, and the check below then hides the retail and
            // discount views.
            float mrp = 0;
            if (variant.getCompareAtPrice() != null) {
                mrp = Float.parseFloat(variant.getCompareAtPrice());
            }
            // A null or non-numeric price throws here, and the catch leaves all views of this row
            // unchanged.
            float price = Float.parseFloat(variant.getPrice());
            // This is the same as mrp > price with mrp non-zero. For example, "30" against a price
            // of "40" fails the test and hides the extras.
            if (mrp != price && mrp != 0 && !(mrp < price)) {
                holder.getRetailPriceView().setVisibility(View.VISIBLE);
                holder.getDiscountView().setVisibility(View.VISIBLE);
                holder.getRetailPriceView().setText(PriceFormatter.formatPrice(mrp));
                holder.getSellingPriceView().setText(PriceFormatter.formatPrice(price));
                float discount = ((mrp - price) / mrp) * 100;
                // Because mrp > price, the discount is positive whenever mrp is positive. This
                // else is reached only for a negative or NaN compare-at price.
                if (discount > 0) {
                    holder.getDiscountView().setText(PriceFormatter.formatDiscount(discount));
                } else {
                    holder.getRetailPriceView().setVisibility(View.GONE);
                    holder.getDiscountView().setVisibility(View.GONE);
                }
            } else {
                holder.getRetailPriceView().setVisibility(View.GONE);
                holder.getDiscountView().setVisibility(View.GONE);
            }
            holder.getSellingPriceView().setText(PriceFormatter.formatPrice(price));
            // The options list is hidden on every bind, whatever the variant holds.
            holder.getOptionsView().setVisibility(View.GONE);
        } catch (Exception e) {
            MyApplicationKt.logException(e, true);
        }
    }

    private void applyRoundedBackground(View layout) {
        try {
            GradientDrawable background = new GradientDrawable();
            // GradientDrawable takes the radius in pixels, so the rounding looks smaller on denser
            // screens. Each bind builds a new drawable.
            background.setCornerRadius(10);
            // If the accent color string cannot be parsed, parseColor throws, and the layout keeps
            // its previous background.
            background.setColor(Color.parseColor(AppConstants.ACCENT_COLOR));
            layout.setBackground(background);
        } catch (Exception e) {
            MyApplicationKt.logException(e, true);
        }
    }

    // Every variant overwrites the same cart item, so the last variant wins.
    private CartItem fillCartItem(int position) {
        try {
            // With an empty variant list the loop never runs, and the method returns the item
            // unchanged, which may still hold another product's data.
            for (ProductVariant variant : products.get(position).getVariants()) {
                cartItem.name = products.get(position).getTitle();
                cartItem.optionString = variant.getId();
                cartItem.optionTitle = variant.getTitle();
                cartItem.sku = variant.getSku();
                cartItem.availableQuantity = variant.getInventoryQuantity();
                cartItem.quantity = 1;
                cartItem.barcode = variant.getBarcode();
                // A null compareAtPrice (no sale) gives 0, as bindPriceInfo reads it. A
                // non-numeric one throws, which ends the loop with only the earlier fields
                // updated, and the partly filled item is still returned.
                cartItem.retailPrice = variant.getCompareAtPrice() != null ? Float.parseFloat(variant.getCompareAtPrice()) : 0;
                cartItem.sellingPrice = Float.parseFloat(variant.getPrice());
                cartItem.productID = String.valueOf(products.get(position).getId());
                // A product whose image or image source is null throws here, so the vendor is not
                // set for that pass.
                cartItem.imageUrl = Objects.requireNonNull(products.get(position).getImage().getSrc());
                cartItem.vendor = products.get(position).getVendor();
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, true);
        }
        // Always returns the shared field, not a copy, even after an exception.
        return cartItem;
    }

    /**
     * Sets the heart's starting state from the local wishlist and attaches a tap handler that
     * toggles it.
     */
    private void bindWishlistToggle(Product product, ProductViewHolder holder, int position) {
        try {
            // This reflects the state at bind time only; the tap handler checks again.
            boolean isWishlisted = WishlistManager.isInWishlist(String.valueOf(product.getId()), wishlistHelper);
            if (isWishlisted) {
                holder.getWishlistAnimation().playAnimation();
            } else {
                // A recycled row may still show the filled heart of the product it showed before.
                holder.getWishlistAnimation().cancelAnimation();
                holder.getWishlistAnimation().setProgress(0);
            }
            holder.getWishlistAnimation().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Filling first means the local path, the tracking and the analytics below all
                    // describe this product.
                    fillCartItem(position);
                    // Read again at tap time, so a change made since binding is respected.
                    boolean isWishlisted = WishlistManager.isInWishlist(String.valueOf(product.getId()), wishlistHelper);
                    if (isWishlisted) {
                        // The server is called only when the wishlist is enabled and a user is
                        // signed in. In that case the local list, animation and toast change only
                        // in onSuccess, and onFailure leaves them as they were. onSuccess fills the
                        // shared cart item again, since a tap on another row may have refilled it.
                        if (AppSettings.isWishlistEnabled && UserManager.getCurrentUser() != null) {
                            // Uses the product ID that is in the shared item when the request is
                            // sent.
                            WishlistRemote.removeItem(cartItem.getProductID(), null, new WishlistRemote.Callback() {
                                @Override
                                public void onSuccess() {
                                    WishlistManager.removeFromWishlist(fillCartItem(position).getProductID(), wishlistHelper);
                                    holder.getWishlistAnimation().cancelAnimation();
                                    holder.getWishlistAnimation().setProgress(0);
                                    Toast.makeText(context, context.getString(R.string.item_removed_wishlist), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        } else {
                            // Without the server, the change takes effect at once.
                            WishlistManager.removeFromWishlist(cartItem.getProductID(), wishlistHelper);
                            holder.getWishlistAnimation().cancelAnimation();
                            holder.getWishlistAnimation().setProgress(0);
                            Toast.makeText(context, context.getString(R.string.item_removed_wishlist), Toast.LENGTH_SHORT).show();
                        }
                        // Runs as soon as the request is sent, without waiting for the server's
                        // answer, and uses the shared item as it stands at that moment.
                        WishlistTracker.trackRemoval(cartItem, context);
                        JSONObject common = new JSONObject();
                        try {
                            common.put("Name", cartItem.getName());
                            common.put("App Name", AppConstants.APP_NAME);
                        } catch (Exception e) {
                            MyApplicationKt.logException(e, true);
                        }
                        Analytics.trackEvent("Removed From Wishlist", common, context);
                    } else {
                        if (AppSettings.isWishlistEnabled && UserManager.getCurrentUser() != null) {
                            // Sends the product's own ID rather than the shared item's.
                            WishlistRemote.addItem(String.valueOf(product.getId()), null, new WishlistRemote.Callback() {
                                @Override
                                public void onSuccess() {
                                    // Refilled here for the same reason as in the removal
                                    // callback: another row may have changed the shared item
                                    // meanwhile.
                                    WishlistManager.addToWishlist(fillCartItem(position), wishlistHelper);
                                    holder.getWishlistAnimation().playAnimation();
                                    Toast.makeText(context, context.getString(R.string.item_added_wishlist), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        } else {
                            WishlistManager.addToWishlist(cartItem, wishlistHelper);
                            holder.getWishlistAnimation().playAnimation();
                            Toast.makeText(context, context.getString(R.string.item_added_wishlist), Toast.LENGTH_SHORT).show();
                        }
                        // A wishlist add is also reported through the cart tracker.
                        WishlistTracker.trackAddition(cartItem, context);
                        CartTracker.trackAddToCart(cartItem);
                        JSONObject common = new JSONObject();
                        try {
                            common.put("Name", cartItem.getName());
                            common.put("App Name", AppConstants.APP_NAME);
                            common.put("productId", cartItem.getProductID());
                            // The quantity is 1 whenever fillCartItem's loop has run for this
                            // product.
                            common.put("quantity", cartItem.getQuantity().intValue());
                            common.put("price", cartItem.getSellingPrice());
                        } catch (Exception e) {
                            MyApplicationKt.logException(e, true);
                        }
                        Analytics.trackEvent("Added To Wishlist", common, context);
                    }
                }
            });
        } catch (Exception e) {
            MyApplicationKt.logException(e, true);
        }
    }

    /**
     * Exposes the shared state to callers outside the adapter.
     */
    public final Context getContext() {
        return context;
    }

    public final CartItem getCartItem() {
        return cartItem;
    }

    /**
     * Returns null before any row has been bound.
     */
    public final WishlistHelper getWishlistHelper() {
        return wishlistHelper;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_video_product_item, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * Looks up each child view once, when the row is created, so that binding does no view
     * searches.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView titleView;
        private AppCompatImageView imageView;
        private RecyclerView optionsView;
        private CustomTextView sellingPriceView;
        private CustomTextView retailPriceView;
        private CustomTextView discountView;
        private CustomTextView addCartOrBuyNowView;
        private LinearLayoutCompat buttonLayout;
        private LottieAnimationView wishlistAnimation;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // The first six lookups fail fast at creation if the layout lacks the view. The last
            // three are stored without a check, so a missing view shows up only when it is used.
            titleView = Objects.requireNonNull(itemView.findViewById(R.id.tvProductName));
            imageView = Objects.requireNonNull(itemView.findViewById(R.id.imgProduct));
            optionsView = Objects.requireNonNull(itemView.findViewById(R.id.rvOptions));
            sellingPriceView = Objects.requireNonNull(itemView.findViewById(R.id.tvSellingPrice));
            retailPriceView = Objects.requireNonNull(itemView.findViewById(R.id.tvRetailPrice));
            discountView = Objects.requireNonNull(itemView.findViewById(R.id.tvDiscount));
            addCartOrBuyNowView = itemView.findViewById(R.id.tvAddCartOrBuyNow);
            buttonLayout = itemView.findViewById(R.id.llAddCartOrBuyNow);
            wishlistAnimation = itemView.findViewById(R.id.lottieButtonMultiProductWishlist);
        }

        @NotNull
        public final CustomTextView getTitleView() {
            return this.titleView;
        }

        @NotNull
        public final CustomTextView getRetailPriceView() {
            return this.retailPriceView;
        }

        @NotNull
        public final CustomTextView getSellingPriceView() {
            return this.sellingPriceView;
        }

        @NotNull
        public final CustomTextView getAddCartOrBuyNowView() {
            return this.addCartOrBuyNowView;
        }

        @NotNull
        public final CustomTextView getDiscountView() {
            return this.discountView;
        }

        @NotNull
        public final RecyclerView getOptionsView() {
            return this.optionsView;
        }
        @NotNull
        public final AppCompatImageView getImageView() {
            return imageView;
        }

        @NotNull
        public final LinearLayoutCompat getButtonLayout() {
            return this.buttonLayout;
        }

        @NotNull
        public final LottieAnimationView getWishlistAnimation() {
            return this.wishlistAnimation;
        }
    }
}
