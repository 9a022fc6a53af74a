/*
 * Pairs a target ImageView with the asset path it asked for. ImageLoader reads both when a load
 * finishes.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.widget.ImageView;

/**
 * An ImageView waiting for the picture at an asset path.
 */
public class ImageLoadRequest {

	final ImageView imageView;
	final String path;

	public ImageLoadRequest(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}
}
