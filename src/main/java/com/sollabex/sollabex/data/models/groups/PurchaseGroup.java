/*
 * Wraps an array of purchases as one API object keyed by all purchase identifiers concatenated in
 * order, obtained through objectWithIdentifier with the first purchase's session.
 */
package com.sollabex.sollabex.data.models.groups;

import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Purchase;

public class PurchaseGroup extends APIObject {

    Purchase[] purchases;

    public static PurchaseGroup getOrCreate(Purchase[] purchases) {
        StringBuilder stringBuilder = new StringBuilder(purchases.length);
        for (Purchase purchase : purchases) {
            stringBuilder.append(purchase.getIdentifier());
        }
        PurchaseGroup group = objectWithIdentifier(PurchaseGroup.class, stringBuilder.toString(), purchases[0].getSession());
        // The array is stored as passed, so later changes by the caller show through getPurchases.
        group.purchases = purchases;

        return group;
    }

    public Purchase[] getPurchases() {
        return purchases;
    }

    @Override
    public String getType() {
        return "PurchaseGroup";
    }
}
