/*
 * Wraps an array of products as one API object keyed by all product identifiers concatenated in
 * order, obtained through objectWithIdentifier and then given the array.
 */
package com.sollabex.sollabex.data.models.groups;

import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Product;

public class ProductGroup extends APIObject {

    Product[] products;

    public static ProductGroup getOrCreate(Product[] products) {
        StringBuilder stringBuilder = new StringBuilder(products.length);
        for (Product product : products) {
            stringBuilder.append(product.getIdentifier());
        }
        // An empty array fails at products[0], and only the first product's session is used for
        // the group.
        ProductGroup group = objectWithIdentifier(ProductGroup.class, stringBuilder.toString(), products[0].getSession());
        group.products = products;

        return group;
    }

    public Product[] getProducts() {
        return products;
    }

    @Override
    public String getType() {
        return "ProductGroup";
    }
}
