/*
 * Static helpers that query, insert or replace, and delete wishlist rows through a WishlistHelper,
 * each opening the database on the calling thread. Rows are matched by product_id, the table's
 * primary key, so add and remove act on one product's row.
 */
package app.core.common.wishlist;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.data.CartItem;

/**
 * Reads and writes the local wishlist.
 */
public final class WishlistManager {
    private WishlistManager() {
    }

    public static boolean isInWishlist(String productId, WishlistHelper helper) {
        // The id is bound as an argument, and try-with-resources closes the cursor on return or
        // throw.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + WishlistHelper.TABLE + " WHERE product_id = ?", new String[]{productId})) {
            // moveToFirst is true only if the query returned a row.
            return cursor.moveToFirst();
        }
    }

    /** Adds the item, or replaces the one of the same product. */
    public static void addToWishlist(CartItem item, WishlistHelper helper) {
        ContentValues values = new ContentValues();
        values.put("product_id", item.productID);
        values.put("name", item.name);
        values.put("option_string", item.optionString);
        values.put("option_title", item.optionTitle);
        values.put("sku", item.sku);
        values.put("barcode", item.barcode);
        values.put("vendor", item.vendor);
        values.put("image_url", item.imageUrl);
        values.put("available_quantity", item.availableQuantity);
        values.put("quantity", item.quantity);
        values.put("retail_price", item.retailPrice);
        values.put("selling_price", item.sellingPrice);
        // CONFLICT_REPLACE deletes any row with the same product_id before inserting, so every
        // column takes the new item's value; a null quantity is stored as NULL.
        helper.getWritableDatabase().insertWithOnConflict(WishlistHelper.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void removeFromWishlist(String productId, WishlistHelper helper) {
        helper.getWritableDatabase().delete(WishlistHelper.TABLE, "product_id = ?", new String[]{productId});
    }
}
