/*
 * Base for the app's plain fragments: it gives empty left and right drawer callbacks for
 * subclasses to override, drops the parentActivity reference on detach and, once the activity
 * exists, blanks the action bar icon of ActionBarSherlock activities.
 */
package cz.fennono.android.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import cz.fennono.android.BaseActivityIface;

public class BaseFragment extends SherlockFragment implements BaseFragmentIface {
	protected BaseActivityIface parentActivity=null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference keeps the fragment from holding on to an activity it is no longer
		// attached to.
		parentActivity=null;
	}


	@Override
	public void onLeftDrawer(boolean show) {
	
	}


	
	@Override
	public void onRightDrawer(boolean show) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//kdyz je activity s actionbar sherlock, dam jako ikonu transparentni, aby se zobrazil jen TITLE akcni listy
		if (getActivity() instanceof SherlockFragmentActivity){
			SherlockFragmentActivity activity=(SherlockFragmentActivity)getActivity();
			activity.getSupportActionBar().setIcon(android.R.color.transparent);
		}
		
	}	
	
	
	
}
