package com.qualaro.utils;

import android.content.Context;
import android.util.Log;

import app.core.data.CartItem;

/**
 * Stand-in for the wishlist's analytics service, which is not rebuilt here: it logs each event
 * with the item's values.
 */
public final class WishlistTracker {
    private WishlistTracker() {
    }

    public static void trackAddition(CartItem item, Context context) {
        Log.i("WishlistTracker", "Added to wishlist: " + item.productID + " " + item.name + " at " + item.sellingPrice);
    }

    public static void trackRemoval(CartItem item, Context context) {
        Log.i("WishlistTracker", "Removed from wishlist: " + item.productID + " " + item.name);
    }
}
