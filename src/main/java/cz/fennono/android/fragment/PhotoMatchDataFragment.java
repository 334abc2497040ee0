/*
 * Overrides loadData with an empty body, so a call to it loads nothing.
 */
package cz.fennono.android.fragment;

public class PhotoMatchDataFragment extends BaseTableListFragment {

	@Override
	protected void loadData() {
	}
}
