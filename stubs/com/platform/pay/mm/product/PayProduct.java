// Stand-in for the billing SDK's product: what the shop lists for one paycode.
package com.platform.pay.mm.product;

public final class PayProduct {
    public String name;
    public String description;
    public double price;

    public PayProduct(String name, String description, double price) {
        this.name = name;
        this.description = description;
        this.price = price;
    }
}
