/*
 * Always answers gallery index 0; the activity passed in is not read.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.app.Activity;

/**
 * Tells which gallery index a screen shows.
 */
public final class IndexResolver {

	/** This build has one gallery, gallery_0. */
	public static int resolveIndexId(Activity activity) {
		return 0;
	}
}
