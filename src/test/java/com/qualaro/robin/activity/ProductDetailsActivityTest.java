/*
 * Checks that ProductDetailsActivity, started with a product JSON in EXTRA_PRODUCT, gives its
 * pager one page per entry of images.
 */
package com.qualaro.robin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.adrenalineoffroadoutfitters.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {
    @Test
    public void startShowsOnePagePerImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra(ProductDetailsActivity.EXTRA_PRODUCT, "{\"image_url\":\"file:///main.jpg\",\"images\":["
                        + "{\"src\":\"file:///a.jpg\",\"alt\":\"\"},{\"src\":\"file:///b.jpg\",\"alt\":\"\"}]}");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.product_pager);
        // Two images give two pages; image_url adds no third. The child count shows that setup
        // created both pages as views.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
    }
}
