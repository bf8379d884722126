/*
 * Exercises ProductAdapter in a RecyclerView laid out inside a Robolectric activity. It checks row
 * text (titles, two-decimal prices, struck-through compare-at prices and rounded-up discounts),
 * how many rows maxItemCount and showAll let through, the positions the buy callback receives, and
 * the Lottie wishlist heart. For a guest the heart writes to the adapter's local SQLite wishlist
 * directly. For a signed-in shopper it writes only after the WishlistServer stub confirms the
 * change over HTTP, and awaitMainLooper waits for that asynchronous answer.
 */
package com.qualaro.robin.kotlin.liveproduct.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adrenalineoffroadoutfitters.R;
import com.airbnb.lottie.LottieAnimationView;
import com.qualaro.robin.kotlin.data.model.response.product.Product;
import com.qualaro.robin.kotlin.data.model.response.product.ProductVariant;

import app.core.data.AppConstants;
import app.core.data.AppSettings;
import app.core.data.UserManager;
import app.core.remote.WishlistRemote;
import app.core.remote.WishlistServer;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProductAdapterTest {
    /**
     * Positions handed to the adapter's buy callback, in click order.
     */
    private final List<Integer> buyClicks = new ArrayList<>();
    private RecyclerView list;
    private ProductAdapter adapter;

    @After
    public void signOut() {
        UserManager.setCurrentUser(null);
        AppSettings.isWishlistEnabled = false;
    }

    private static Product product(long id, String title, String price, String compareAtPrice) {
        // One variant carries both prices as strings; a null compareAtPrice means there is no sale
        // price to strike through.
        ProductVariant variant = new ProductVariant("v" + id, "Default", "sku-" + id, "bar-" + id, 5, price, compareAtPrice);
        return new Product(id, title, "Vendor", new Product.Image("file:///p" + id + ".jpg"), Collections.singletonList(variant));
    }

    private void show(int maxItemCount, boolean showAll, Product... products) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        adapter = new ProductAdapter(Arrays.asList(products), activity, maxItemCount, showAll, position -> {
            buyClicks.add(position);
            return Unit.INSTANCE;
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out by hand makes the RecyclerView create and bind its visible rows
        // now, so getChildAt works without waiting for a frame.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    private TextView text(int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void rowsShowTitlePricesDiscountAndBuyButton() {
        // With maxItemCount 2 and showAll off, the list is capped at two of the three products.
        // Boots sells at 40 against 50, a discount of (50 - 40) / 50 = 20%.
        show(2, false, product(1, "Boots", "40", "50"), product(2, "Cap", "15", null), product(3, "Belt", "20", "20"));
        assertEquals(2, list.getChildCount());
        assertEquals("Boots", text(0, R.id.tvProductName).getText().toString());
        assertEquals("40.00", text(0, R.id.tvSellingPrice).getText().toString());
        assertEquals("50.00", text(0, R.id.tvRetailPrice).getText().toString());
        assertTrue((text(0, R.id.tvRetailPrice).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("20%", text(0, R.id.tvDiscount).getText().toString());
        assertEquals(View.VISIBLE, text(0, R.id.tvDiscount).getVisibility());
        assertEquals("15.00", text(1, R.id.tvSellingPrice).getText().toString());
        assertEquals(View.GONE, text(1, R.id.tvRetailPrice).getVisibility());
        assertEquals(View.GONE, text(1, R.id.tvDiscount).getVisibility());
        GradientDrawable button = (GradientDrawable) list.getChildAt(0).findViewById(R.id.llAddCartOrBuyNow).getBackground();
        assertEquals(Color.parseColor(AppConstants.ACCENT_COLOR), button.getColor().getDefaultColor());

        // Row 1's button reports its adapter position, not the product id 2.
        text(1, R.id.tvAddCartOrBuyNow).performClick();
        assertEquals(Collections.singletonList(1), buyClicks);
    }

    @Test
    public void discountShowsOnlyBelowTheCompareAtPriceRoundedUp() {
        // showAll lets all three rows through even though maxItemCount is 1. Boots: (30 - 20) / 30
        // = 33.3%, shown rounded up as 34%. Cap sells above its compare-at price, so no discount
        // shows. Belt's equal prices hide the retail price.
        show(1, true, product(1, "Boots", "20", "30"), product(2, "Cap", "12", "10"), product(3, "Belt", "20", "20"));
        assertEquals(3, list.getChildCount());
        assertEquals("34%", text(0, R.id.tvDiscount).getText().toString());
        assertEquals(View.GONE, text(1, R.id.tvDiscount).getVisibility());
        assertEquals(View.GONE, text(2, R.id.tvRetailPrice).getVisibility());
        assertEquals(Color.WHITE, text(2, R.id.tvSellingPrice).getCurrentTextColor());
        assertEquals(Color.WHITE, text(2, R.id.tvProductName).getCurrentTextColor());
    }

    private LottieAnimationView heart(int row) {
        return list.getChildAt(row).findViewById(R.id.lottieButtonMultiProductWishlist);
    }

    /** product_id:retail_price:selling_price of each local wishlist row. */
    private List<String> localWishlist() {
        List<String> rows = new ArrayList<>();
        // getFloat reads the stored prices back as floats, so 50 becomes 50.0. Try-with-resources
        // closes the cursor on every call.
        try (Cursor cursor = adapter.getWishlistHelper().getReadableDatabase()
                .rawQuery("SELECT product_id, retail_price, selling_price FROM wishlist ORDER BY product_id", null)) {
            while (cursor.moveToNext())
                rows.add(cursor.getString(0) + ":" + cursor.getFloat(1) + ":" + cursor.getFloat(2));
        }
        return rows;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void heartAddsAndRemovesTheProductLocally() throws Exception {
        Product[] products = {product(1, "Boots", "40", "50"), product(2, "Cap", "15", null)};
        show(2, false, products);
        // Waits until the heart's Lottie composition has loaded, polling the main looper for up to
        // about five seconds.
        awaitMainLooper(() -> heart(0).getComposition() != null);
        heart(0).performClick();
        // For a guest the click writes straight to the local table: product 1 with retail 50 and
        // selling 40.
        assertEquals(Collections.singletonList("1:50.0:40.0"), localWishlist());
        assertEquals("Added to your wishlist", ShadowToast.getTextOfLatestToast());
        // Two seconds let the heart animation run to its end, progress 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, heart(0).getProgress(), 0.01f);
        heart(0).performClick();
        assertEquals(Collections.emptyList(), localWishlist());
        assertEquals("Removed from your wishlist", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, heart(0).getProgress(), 0.01f);

        // A product on no sale goes in with its id and prices, so it can be taken out again.
        heart(1).performClick();
        // With no compare-at price, the retail column stores 0.
        assertEquals(Collections.singletonList("2:0.0:15.0"), localWishlist());
        heart(1).performClick();
        assertEquals(Collections.emptyList(), localWishlist());

        // A row that showed a wishlisted product and now shows another one shows an empty heart.
        heart(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        products[0] = product(3, "Belt", "20", null);
        // Swapping the product in the backing array, notifying and laying out again rebinds row 0
        // to product 3, which is not in the wishlist.
        adapter.notifyDataSetChanged();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(0f, heart(0).getProgress(), 0.01f);
    }

    @Test
    public void signedInShopperSWishlistChangesOnTheServerFirst() throws Exception {
        WishlistServer server = new WishlistServer();
        try {
            // Points WishlistRemote at the in-process stub server. With the wishlist enabled and a
            // user signed in, heart taps go through that server.
            WishlistRemote.baseUrl = server.baseUrl();
            AppSettings.isWishlistEnabled = true;
            UserManager.setCurrentUser("shopper-7");
            show(2, false, product(1, "Boots", "40", "50"), product(2, "Cap", "15", null));
            // Both taps land before the first answer; each answer adds its own product.
            heart(0).performClick();
            heart(1).performClick();
            // Nothing is written locally until the server has answered.
            assertEquals(Collections.emptyList(), localWishlist());
            awaitMainLooper(() -> localWishlist().size() == 2);
            // server.items lists products in the order its set received them, while the local rows
            // come back ordered by product_id.
            assertEquals(Arrays.asList("1", "2"), server.items("shopper-7"));
            assertEquals(Arrays.asList("1:50.0:40.0", "2:0.0:15.0"), localWishlist());
            assertEquals("Added to your wishlist", ShadowToast.getTextOfLatestToast());

            heart(1).performClick();
            awaitMainLooper(() -> localWishlist().size() == 1);
            // The removal shows on the server and then locally, leaving only product 1 in both.
            assertEquals(Collections.singletonList("1"), server.items("shopper-7"));
            assertEquals(Collections.singletonList("1:50.0:40.0"), localWishlist());
        } finally {
            // Stops the HTTP server even when an assertion fails, so its port and thread do not
            // outlive the test.
            server.stop();
        }
    }

    /** Runs the main looper until done holds, for the server's answer to arrive. */
    private static void awaitMainLooper(BooleanSupplier done) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about five seconds of real time. Sleeping lets the
        // answer arrive on its own thread, and idle then runs the callbacks it posted. On timeout
        // the loop returns quietly and the next assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
