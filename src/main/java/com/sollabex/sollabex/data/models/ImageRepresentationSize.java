/*
 * Sizes a caller can pass to getImageURL; Collection ignores the size.
 */
package com.sollabex.sollabex.data.models;

public enum ImageRepresentationSize {

    Small, Medium, Large

}
