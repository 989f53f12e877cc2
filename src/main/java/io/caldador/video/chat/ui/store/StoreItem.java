package io.caldador.video.chat.ui.store;

/**
 * A heart package of the store: the store's product id, the hearts it gives and the bonus hearts
 * on top, the string naming it, its two prices as the catalogue lists them, and whether it is
 * singled out.
 */
public class StoreItem {
    public final String sku;
    public final int hearts;
    public final int bonus;
    public final int labelRes;
    public final int price;
    public final int localPrice;
    public final boolean featured;

    public StoreItem(String sku, int hearts, int bonus, int labelRes, int price, int localPrice, boolean featured) {
        this.sku = sku;
        this.hearts = hearts;
        this.bonus = bonus;
        this.labelRes = labelRes;
        this.price = price;
        this.localPrice = localPrice;
        this.featured = featured;
    }
}
