package com.qualaro.robin.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.adrenalineoffroadoutfitters.R;
import com.qualaro.robin.kotlin.MyApplicationKt;

import app.model.Product;
import app.product.media.ProductImagePagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product page: a pager over the images of the product whose JSON the Intent carries under
 * EXTRA_PRODUCT. Videos playing in the pager pause when the page is left.
 */
public class ProductDetailsActivity extends AppCompatActivity {
    public static final String EXTRA_PRODUCT = "product";
    /** Height over width of the product image. */
    private static final float IMAGE_RATIO = 0.75f;
    /** The product image's height in px, set from the screen width. */
    public static float imageHeight;

    private ProductImagePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageHeight = metrics.widthPixels * IMAGE_RATIO;
        JSONObject productData;
        try {
            productData = new JSONObject(getIntent().getStringExtra(EXTRA_PRODUCT));
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            productData = new JSONObject();
        }
        Product product = new Product(productData);
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.product_pager);
        pagerAdapter = new ProductImagePagerAdapter(this, product, product.extraImages, productData);
        pager.setAdapter(pagerAdapter);
        setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) imageHeight));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pagerAdapter.pauseVideos(0);
    }
}
