/*
 * Declares a fragment that adds no behaviour to its base class.
 */
package cz.fennono.android.fragment;

import com.actionbarsherlock.app.SherlockFragment;

public class PlayerOfTheMonthFragment extends SherlockFragment {
}
