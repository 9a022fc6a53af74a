/*
 * Starts the given intent from the given activity; AndromoActivity's Up handling goes through it.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
public final class Navigator {

	public static void navigate(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
