/*
 * Supplies paged product lists for a shop category whose full request URL comes from the caller,
 * each sorted by a ShopCategoryOrder and optionally filtered by a price. The static getOrCreate
 * and getCached methods build a cache key from the URL, the order and either the price or the word
 * "Unfiltered", then fetch the list through the superclass's keyed lookup. getOrCreate then copies
 * its arguments onto the list. Every refresh or next-page request built afterwards takes its price
 * filter and sort parameters from those fields through prepareRequest.
 */
package com.sollabex.sollabex.data.lists.unowned.products;

import com.sollabex.sollabex.data.lists.unowned.UnownedRemoteProductList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.data.models.ProductPrice;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.http.JSONRequest;

import java.net.URL;

public class ShopCategoryList extends UnownedRemoteProductList {

    /**
     * True only when the list came from the priced getOrCreate; it decides whether prepareRequest
     * adds the price filter.
     */
    private boolean filterByPrice;
    private ProductPrice filteredPrice;
    private String URLString;
    private ShopCategoryOrder shopCategoryOrder;

    /**
     * Looks up without creating or configuring anything. The key is built exactly as the priced
     * getOrCreate builds it, so URL "u" with TrendingScore gives "uTrendingScore" followed by the
     * price's string form, and both methods reach the same entry.
     */
    public static ShopCategoryList getCached(String URLString, ShopCategoryOrder shopCategoryOrder, ProductPrice filteredPrice, Session session) {
        String cacheKey = URLString + shopCategoryOrder + filteredPrice;
        return (ShopCategoryList) getCached(ShopCategoryList.class, cacheKey, session);
    }

    public static ShopCategoryList getCached(String URLString, ShopCategoryOrder shopCategoryOrder, Session session) {
        // The literal suffix keeps unfiltered keys apart from priced ones for the same URL and
        // order; URL "u" with DateAdded gives "uDateAddedUnfiltered".
        String cacheKey = URLString + shopCategoryOrder + "Unfiltered";
        return (ShopCategoryList) getCached(ShopCategoryList.class, cacheKey, session);
    }

    public static ShopCategoryList getOrCreate(String URLString, ShopCategoryOrder shopCategoryOrder, ProductPrice filteredPrice, Session session) {
        String cacheKey = URLString + shopCategoryOrder + filteredPrice;
        ShopCategoryList list = (ShopCategoryList) getOrCreate(ShopCategoryList.class, cacheKey, session);
        // These fields are reassigned on every call, so a list fetched again under the same key
        // carries the latest arguments.
        list.URLString = URLString;
        list.shopCategoryOrder = shopCategoryOrder;
        list.filteredPrice = filteredPrice;
        list.filterByPrice = true;
        return list;
    }

    public static ShopCategoryList getOrCreate(String URLString, ShopCategoryOrder shopCategoryOrder, Session session) {
        String cacheKey = URLString + shopCategoryOrder + "Unfiltered";
        ShopCategoryList list = (ShopCategoryList) getOrCreate(ShopCategoryList.class, cacheKey, session);
        list.URLString = URLString;
        list.shopCategoryOrder = shopCategoryOrder;
        // filteredPrice is left as it was; requests ignore it while this flag is false.
        list.filterByPrice = false;
        return list;
    }

    /**
     * Both request builders call this, so paging and refresh send the same filter and sort
     * parameters.
     */
    private void prepareRequest(JSONRequest request) {
        if (filterByPrice) {
            request.setParameter("filters[prices]", Product.productPriceToString(filteredPrice));
        }
        request.setParameter("sort_by", shopCategoryOrderToString(shopCategoryOrder));
    }

    @Override
    protected String pathForURL() {
        // Empty because URLForRequest supplies the whole request URL.
        return "";
    }

    @Override
    protected URL URLForRequest() {
        // Null when the stored string is not a well-formed URL, because URLForString swallows that
        // error.
        return APIObject.URLForString(getURLString());
    }

    @Override
    protected JSONRequest buildRequestForNextPage() {
        JSONRequest request = super.buildRequestForNextPage();
        prepareRequest(request);
        return request;
    }

    @Override
    protected JSONRequest buildRequestForRefresh() {
        JSONRequest request = super.buildRequestForRefresh();
        prepareRequest(request);
        return request;
    }

    public boolean isFilterByPrice() {
        return filterByPrice;
    }

    public ProductPrice getFilteredPrice() {
        return filteredPrice;
    }

    public ShopCategoryOrder getShopCategoryOrder() {
        return shopCategoryOrder;
    }

    public String getURLString() {
        return URLString;
    }

    /**
     * Maps each order to its sort_by value. A null order throws NullPointerException at the
     * switch, and a constant with no case would yield the empty string.
     */
    public static String shopCategoryOrderToString(ShopCategoryOrder shopCategoryOrder) {
        String result = "";
        switch (shopCategoryOrder) {
            case TrendingScore:
                result =  "trending_score";
                break;
            case AddedCount:
                result = "added_count";
                break;
            case DateAdded:
                result = "date_created";
                break;
        }
        return result;
    }
}
