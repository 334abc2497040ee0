/*
 * Shows the club saved in the app instead of one passed in. If no club is saved yet, it opens
 * TeamPickerActivity.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.Bundle;

import cz.fennono.android.MyApp;
import cz.fennono.android.TeamPickerActivity;

public class MyClubFragment extends ClubDetailFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// zdroj dat neni z predchozi obrazovky, ale z ulozeneho klubu v aplikaci
		mClub = MyApp.getMyClub(getActivity().getApplicationContext());
		
		if (mClub == null) {
			startActivity(new Intent(getActivity(), TeamPickerActivity.class));
		}
		
		// mClub is assigned before the superclass onCreate, so it is already in place when that
		// code runs.
		super.onCreate(savedInstanceState);
	}

	public static ClubDetailFragment newInstance() {
		ClubDetailFragment mFragment = new MyClubFragment();
		return mFragment;
	}
	
}
