/*
 * Opens the local SQLite wishlist database and creates its single table, keyed by product id so
 * that each product has at most one row.
 */
package app.core.common.wishlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local wishlist's database: one row per wishlisted product.
 */
public class WishlistHelper extends SQLiteOpenHelper {
    static final String TABLE = "wishlist";

    public WishlistHelper(Context context) {
        // Version 1; raising it makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "wishlist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (product_id TEXT PRIMARY KEY, name TEXT, option_string TEXT,"
                + " option_title TEXT, sku TEXT, barcode TEXT, vendor TEXT, image_url TEXT, available_quantity INTEGER,"
                + " quantity INTEGER, retail_price REAL, selling_price REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row and rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
