/*
 * Reports fixed feature switches for this build. Setting a photo as wallpaper is never disabled,
 * because isWallpaperDisabled always returns false.
 */
package com.elnorix.Love.HD.Wallpaper;

/**
 * Features switched on or off for this build.
 */
public final class BuildFlags {

	/** This build lets the user set a photo as wallpaper. */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
