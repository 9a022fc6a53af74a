/*
 * Base of the app's screens. onCreate calls the subclass's setContentView, then turns on the
 * action bar's Up arrow when the subclass reports a reachable parent. Subclasses supply the
 * layout, that answer and a list of candidate parent class names. ParentReachability turns the
 * names into the first class that loads and is not the activity's own. onOptionsItemSelected
 * starts that class with CLEAR_TOP through Navigator and then finishes this screen.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's content view, then sets up its action bar, which
 * shows Up only where a parent screen is reachable. Up leads to that parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Tells whether an activity has a parent screen: a class named in its parent class names that
	 * exists and is not the activity's own class.
	 */
	public static class ParentReachability {

		/**
		 * The style argument is never read, so the answer rests only on whether getParentClass
		 * finds a class.
		 */
		public boolean isReachable(AndromoActivity activity, String style) {
			return getParentClass(activity) != null;
		}

		Class<?> getParentClass(AndromoActivity activity) {
			// Names are tried in array order and the first loadable class wins. For example, with
			// the names [own class, X], the own class is skipped and X is returned. An empty
			// array, or one whose names all fail to load, gives null.
			for (String className : activity.getParentClassNamesArray()) {
				try {
					Class<?> parentClass = Class.forName(className);
					if (parentClass != activity.getClass()) {
						return parentClass;
					}
				} catch (ClassNotFoundException e) {
					// Not in this build: try the next name.
				}
			}
			return null;
		}
	}

	protected abstract void setContentView();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected String getActivityTypeForAnalytics() {
		return null;
	}

	protected String getActivityTitleForAnalytics() {
		return null;
	}

	/**
	 * When this returns false, onCreate and setToolbarTitle leave the action bar untouched.
	 */
	protected boolean isToolbarEnabled() {
		return true;
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar may be null, for example under a theme without an action bar, so
		// both checks guard the call.
		if (isToolbarEnabled() && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleId) {
		ActionBar actionBar = getSupportActionBar();
		if (isToolbarEnabled() && actionBar != null) {
			actionBar.setTitle(titleId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			/** Go back to the parent screen, reusing it where it is on the back stack. */
			Intent intent = new Intent(this, new ParentReachability().getParentClass(this));
			// If the parent already sits on the task, this reuses it and clears the screens above
			// it instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Navigator.navigate(this, intent);
			// Finishing keeps this screen off the back stack, so Back from the parent does not
			// return here.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
