/*
 * Full-size photo screen. It finds the photo's file name by the "index_position" extra, tags the
 * ImageView with the asset path, and asks ImageLoader for the picture. Up is shown when a class
 * named in activity_000_classes loads and is not this one.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery full size: the one at the "index_position" extra.
 */
public class Gallery83528_Content extends AndromoActivity {

	/**
	 * A single checker is shared by all instances; it holds no state.
	 */
	private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery83528_activity_title);

		// A missing extra gives 0, the first photo. A position past the end of
		// Gallery83528_photo_files makes the array lookup below throw.
		int position = getIntent().getIntExtra("index_position", 0);
		String photoPathName = "Gallery83528/gallery_0/"
				+ getResources().getStringArray(R.array.Gallery83528_photo_files)[position];
		ImageView photo = findViewById(R.id.photo);
		// The tag must be set before loading starts, because ImageLoader sets the finished picture
		// only while the tag still equals this path.
		photo.setTag(photoPathName);
		final BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(photoPathName,
				new ImageLoadRequest(photo, photoPathName));
		// Null means a load has started, and ImageLoader will set the picture when it finishes. A
		// cached picture is shown at once.
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
