package app.core.common;

import com.adrenalineoffroadoutfitters.R;

/**
 * The ids of a live product row's views.
 */
public final class ViewIds {
    public static final int tvProductName = R.id.tvProductName;
    public static final int imgProduct = R.id.imgProduct;
    public static final int rvOptions = R.id.rvOptions;
    public static final int tvSellingPrice = R.id.tvSellingPrice;
    public static final int tvRetailPrice = R.id.tvRetailPrice;
    public static final int tvDiscount = R.id.tvDiscount;
    public static final int tvAddCartOrBuyNow = R.id.tvAddCartOrBuyNow;
    public static final int llAddCartOrBuyNow = R.id.llAddCartOrBuyNow;
    public static final int lottieButtonMultiProductWishlist = R.id.lottieButtonMultiProductWishlist;

    private ViewIds() {
    }
}
