/*
 * Something shown as a labelled image, with an image URL for each requested size.
 */
package com.sollabex.sollabex.data.models;

import java.net.URL;

public interface ImageRepresentation {

    public CharSequence getImageLabel();
    public URL getImageURL(ImageRepresentationSize size);

}
