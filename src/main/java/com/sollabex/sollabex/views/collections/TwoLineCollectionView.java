/*
 * Shows a collection in the two-line format, with its title on the first line and a pluralized
 * product count on the second, and passes the collection itself to update.
 */
package com.sollabex.sollabex.views.collections;

import android.content.Context;

import com.sollabex.sollabex.data.models.Collection;
import com.sollabex.sollabex.views.TwoLineView;

public class TwoLineCollectionView extends TwoLineView {
    private Collection collection;

    
    public TwoLineCollectionView(Context context) {
        super(context);
    }

    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
        
        if (collection != null) {
            // Example: 1 gives "1 product" and 3 gives "3 products"; a null collection is stored
            // but leaves what is shown unchanged.
            int productsCount = collection.getProductsCount();
            update(collection,
                   collection.getTitle(), 
                   String.format("%d product%s", productsCount, productsCount == 1 ? "" : "s"));
        }
    }
}
