package com.xy.zenletix.smsdaquan.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows a downloaded image in its ImageView.
 */
public class CallbackImpl implements AsyncImageLoader.ImageCallback {

	private final ImageView imageView;

	public CallbackImpl(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(Drawable imageDrawable) {
		// The ImageView may since have been reused for another row. The image is shown only while
		// the tag is still this callback, so a late download is dropped.
		if (imageView.getTag() == this) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
}
