/*
 * Answers fixed build questions about setting a wallpaper: requiresChooser and hasFallbackActivity
 * both always return false. openFallbackActivity starts any app that takes ACTION_SET_WALLPAPER
 * from the given activity.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper.
 */
public final class ActivityHelper {

	/** The Android version alone decides whether the system chooser is used. */
	public static boolean requiresChooser() {
		return false;
	}

	/** This build has no fallback activity for when no app takes the chooser. */
	public static boolean hasFallbackActivity() {
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void openFallbackActivity(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
