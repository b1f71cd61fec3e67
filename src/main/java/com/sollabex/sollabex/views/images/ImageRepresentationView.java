/*
 * Shows an ImageRepresentation at a chosen size by turning it into a URL for ImageURLView to load.
 * Setting the representation, the size, or both recomputes that URL, and a null representation
 * clears the image. While the full-size load is pending, a smaller rendition of the same
 * representation that is already cached is shown as a placeholder.
 */
package com.sollabex.sollabex.views.images;

import android.content.Context;
import android.graphics.Bitmap;

import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.images.BitmapCache;

public class ImageRepresentationView extends ImageURLView {

	/**
	 * Defaults to Medium, so a representation set without a size loads its medium URL.
	 */
	ImageRepresentationSize imageRepresentationSize = ImageRepresentationSize.Medium;
	ImageRepresentation imageRepresentation;
	
	public ImageRepresentationView(Context context) {
		super(context);
	}

	public ImageRepresentationSize getImageRepresentationSize() {
		return imageRepresentationSize;
	}
	
	/**
	 * Changing only the size reloads the URL but, unlike the other two setters, shows no
	 * low-resolution placeholder.
	 */
	public void setImageRepresentationSize(ImageRepresentationSize size) {
		imageRepresentationSize = size;
		if (imageRepresentation != null) {
			this.setImageURL(imageRepresentation.getImageURL(imageRepresentationSize));
		} else {
			this.setImageURL(null);			
		}
	}
	
	public ImageRepresentation getImageRepresentation() {
		return imageRepresentation;
	}
	
	public void setImageRepresentation(ImageRepresentation imageRepresentation) {
		this.imageRepresentation = imageRepresentation;
		if (imageRepresentation != null) {
			this.setImageURL(imageRepresentation.getImageURL(imageRepresentationSize));
			displayAvailableLowResolutionImages();
		} else {
			this.setImageURL(null);
		}
	}
	
	/**
	 * Both fields are set before a single setImageURL call, so only one load starts instead of one
	 * per setter.
	 */
	public void setImageRepresentationAndSize(ImageRepresentation imageRepresentation, ImageRepresentationSize size) {
		this.imageRepresentation = imageRepresentation;
		imageRepresentationSize = size;
		if (imageRepresentation != null) {
			this.setImageURL(imageRepresentation.getImageURL(imageRepresentationSize));
			displayAvailableLowResolutionImages();
		} else {
			this.setImageURL(null);
		}
	}
	
	private void displayAvailableLowResolutionImages() {
		// If the URL equalled the current one and its bitmap had already arrived, loading is false
		// and no placeholder is shown.
		if (this.isLoading()) {
			Bitmap bitmap = null;
			// For Large, a cached Medium bitmap is preferred and Small is the fallback; for Medium
			// only Small is tried; Small gets no placeholder.
			switch (imageRepresentationSize) {
			case Large:
				bitmap = BitmapCache.getBitmapForURL(imageRepresentation.getImageURL(ImageRepresentationSize.Medium));
				if (bitmap == null) {
					bitmap = BitmapCache.getBitmapForURL(imageRepresentation.getImageURL(ImageRepresentationSize.Small));
				}
				break;
			case Medium:
				bitmap = BitmapCache.getBitmapForURL(imageRepresentation.getImageURL(ImageRepresentationSize.Small));
				break;
			default:
				break;
			}
			if (bitmap != null) {
				// setImageBitmap also hides the spinner and marks a bitmap as set, so the real
				// bitmap later replaces this one without a fade-in.
				this.setImageBitmap(bitmap);
			}
		}
	}
}
