/*
 * Loads a bitmap for a URL through the shared BitmapLoader and shows it bottom-aligned, with a
 * ProgressView while it waits. setImageURL cancels the pending request for the old URL, clears the
 * image and requests the new one. The loader then calls back bitmapLoaded or bitmapFailedToLoad. A
 * load that takes longer than a short threshold fades in, unless a placeholder bitmap is already
 * showing.
 */
package com.sollabex.sollabex.views.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sollabex.sollabex.images.BitmapLoader;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.views.ProgressView;

import java.net.URL;

public class ImageURLView extends ViewGroup implements BitmapLoader.Delegate {

	private ImageView imageView;
	private ProgressView progressView;
	
	private boolean loading;
	
	private int imageWidth;
	private int imageHeight;
	
	private URL imageURL;
	
	private long loadStartTime;
	/**
	 * Both values are in milliseconds: a bitmap that arrives within 50 ms of the request appears
	 * without a fade, and FADE_IN_TIME is the length of the fade.
	 */
	private static final long FADE_IN_THRESHOLD = 50;
	private static final long FADE_IN_TIME = 100;
	
	/**
	 * True while a non-null bitmap is shown, including a placeholder set from outside; this
	 * suppresses the fade-in.
	 */
	private boolean imageBitmapSet = false;

	public ImageURLView(Context context) {
		super(context);
		imageView = new ImageView(context);
		addView(imageView);
	}

	public URL getImageURL() {
		return imageURL;
	}

	public void setImageURL(URL url) {
		// An equal non-null URL does nothing, so rebinding the same image does not restart its
		// load; a null URL always clears the view.
		if (url == null || !url.equals(imageURL)) {
			imageBitmapSet = false;
			setImageBitmap(null);
			if (isLoading()) {
				// The cancel uses the old URL before it is overwritten, so the request cancelled
				// is the one for the previous image.
				BitmapLoader.get().cancel(imageURL, this);
			}
			imageURL = url;
			if (imageURL != null) {
				setIsLoading(true);
				loadStartTime = System.currentTimeMillis();
				BitmapLoader.get().request(imageURL, this);
			} else {
				setIsLoading(false);
			}
		}
	}
	
	public boolean isLoading() {
		return loading;
	}
	
	private void setIsLoading(boolean loading) {
		this.loading = loading;
		// The spinner is created lazily and dropped when loading ends, so there is at most one
		// ProgressView child.
		if (loading && progressView == null) {
			progressView = new ProgressView(getContext());
			addView(progressView);
		} else if (!loading && progressView != null) {
			removeView(progressView);
			progressView = null;
		}
	}
	
	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		imageBitmapSet = bitmap != null;
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// Any visible bitmap, even a placeholder, hides the spinner while loading stays true.
			if (progressView != null) {
				removeView(progressView);
				progressView = null;
			}
		}
		performLayout();
	}
	
	public void bitmapLoaded(Bitmap bitmap) {
		// Example: a request at t=1000 whose bitmap arrives at t=1080 gives 80 > 50, so with no
		// placeholder the view fades from alpha 0 to 1 over 100 ms.
		if (!imageBitmapSet && System.currentTimeMillis() - loadStartTime > FADE_IN_THRESHOLD) {
			// API 14 and later animate the view's alpha property; older versions run an
			// AlphaAnimation instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				setAlpha(0);
				animate().setDuration(FADE_IN_TIME).setInterpolator(new LinearInterpolator()).alpha(1);
			} else {
				AlphaAnimation animation = new AlphaAnimation(0, 1);
				animation.setDuration(FADE_IN_TIME);
				this.startAnimation(animation);
			}
		}
		setImageBitmap(bitmap);
		setIsLoading(false);
	}
	
	public void bitmapFailedToLoad(Throwable ex) {
		Log.d("Sollabex", "Error loading image", ex);
		// Only the spinner is removed; whatever bitmap is showing stays, which is none unless a
		// placeholder was set.
		setIsLoading(false);
	}

	@Override
	protected void onLayout(boolean sizeChanged, int l, int t, int r, int b) {
		performLayout();
	}
	
	private void performLayout() {
		int width = this.getWidth();
		int height = this.getHeight();
		// The image spans the full width, and its height comes from Geometry using the width and
		// the bitmap size, capped at the view height and anchored to the bottom edge. Both sizes
		// are 0 until the first bitmap arrives.
		int imageViewHeight = Math.min(height, Geometry.heightForWidthInSize(width, imageWidth, imageHeight));
		imageView.layout(0, height - imageViewHeight, width, height);
		if (progressView != null) {
			progressView.layout(0, 0, width, height);
		}		
	}
}
