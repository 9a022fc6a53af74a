/*
 * In this stub, loadContentAd has an empty body, so the given layout gets no ad.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it serves no ad, and the ad slot stays
 * empty.
 */
public final class AdLoader {

	public static void loadContentAd(Activity activity, LinearLayout layout) {
	}
}
