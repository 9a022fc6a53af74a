/*
 * Callback for a click on the item at a given adapter position.
 */
package com.elnorix.Love.HD.Wallpaper;

/**
 * Receives a click on an item of a list or grid.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
