package io.caldador.video.chat.ui.store;

/**
 * A coin pack of the catalogue: the store's product id, its price and the coins it gives, as the
 * product id names them.
 */
public class TokenPack {
    public final String sku;
    public final int price;
    public final int coins;

    public TokenPack(String sku, int price, int coins) {
        this.sku = sku;
        this.price = price;
        this.coins = coins;
    }
}
