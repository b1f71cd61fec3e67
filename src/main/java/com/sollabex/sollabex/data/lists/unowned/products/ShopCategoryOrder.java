/*
 * Sort orders a shop category list can request; ShopCategoryList maps each one to a sort_by value.
 */
package com.sollabex.sollabex.data.lists.unowned.products;

public enum ShopCategoryOrder {
    TrendingScore,
    AddedCount,
    DateAdded
}
