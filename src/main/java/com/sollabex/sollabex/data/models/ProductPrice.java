/*
 * Seven price bands, converted to and from labels by Product.
 */
package com.sollabex.sollabex.data.models;

public enum ProductPrice {

    from1to20,
    from20to50,
    from50to100,
    from100to200,
    from200to500,
    from500to5000,
    above5000

}
