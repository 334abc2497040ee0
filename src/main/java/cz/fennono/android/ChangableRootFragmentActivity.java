/*
 * Lets a caller replace the fragment shown in an activity's main content container.
 */
package cz.fennono.android;

import android.support.v4.app.Fragment;

/**
 * Interface provides a function for changing fragment based on click in one of menu items
 */
public interface ChangableRootFragmentActivity {
	public void changeFragmentData(Fragment f);
}
