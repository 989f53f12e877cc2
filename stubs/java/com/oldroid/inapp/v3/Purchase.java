// Stands in for the in-app billing v3 library's purchase record (com.oldroid.inapp.v3.Purchase). The
// letter-named members are the names its callers use.
package com.oldroid.inapp.v3;

public class Purchase {
    private final String orderId;
    private final String productId;
    private final String token;

    public Purchase(String orderId, String productId, String token) {
        this.orderId = orderId;
        this.productId = productId;
        this.token = token;
    }

    /** The store's order id. */
    public String b() {
        return orderId;
    }

    /** The purchase token. */
    public String d() {
        return token;
    }

    /** The id (sku) of the product bought. */
    public String e() {
        return productId;
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", productId=" + productId + "}";
    }
}
