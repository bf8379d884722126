package com.qualaro.utils;

import android.util.Log;

import app.core.data.CartItem;

/**
 * Stand-in for the cart's analytics service, which is not rebuilt here: it logs each event with
 * the item's values.
 */
public final class CartTracker {
    private CartTracker() {
    }

    public static void trackAddToCart(CartItem item) {
        Log.i("CartTracker", "Add to cart: " + item.productID + " " + item.name + " x" + item.quantity + " at " + item.sellingPrice);
    }
}
