/*
 * Lists every club of MyApp.CLUB_LIST in league order and opens ClubDetailActivity for the tapped
 * one.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import cz.fennono.android.ClubDetailActivity;
import cz.fennono.android.MyApp;
import cz.fennono.android.R;
import cz.fennono.android.adapter.ClubAdapter;
import cz.fennono.android.entity.Club;

/**
 * The league's clubs (left menu "Kluby"); a tap opens the club's detail.
 */
public class ClubListFragment extends BaseListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set here because the activity is available once it has been created.
		getActivity().setTitle(R.string.menu_clubs);

		setListAdapter(new ClubAdapter(getActivity(), MyApp.CLUB_LIST));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Club club = (Club) l.getItemAtPosition(position);

		Intent intDetail = new Intent(getActivity(), ClubDetailActivity.class);
		// Club is both Parcelable and Serializable, so without the cast the putExtra call would be
		// ambiguous; the cast picks the Parcelable overload.
		intDetail.putExtra(ClubDetailActivity.EXTRA_CLUB, (Parcelable) club);
		startActivity(intDetail);
	}
}
