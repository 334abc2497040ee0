/*
 * Lists a player's per-club stats rows inside a tab. The list arrives serialized in the fragment
 * arguments and is bound to an adapter on every start. Tapping a row that has a club opens the
 * club detail screen, with the club passed as a parcelable extra.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import cz.fennono.android.ClubDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.adapter.PlayerCardStatsListAdapter;
import cz.fennono.android.entity.PlayerCardStats;

import java.util.ArrayList;

public class PlayerDetailTabStatsPlayer extends SherlockListFragment {
	protected static final String ARG_LIST = "list";

	View mRoot;
	protected ArrayList<PlayerCardStats> mList;

	public static PlayerDetailTabStatsPlayer newInstance(ArrayList<PlayerCardStats> list) {

		PlayerDetailTabStatsPlayer fragment = new PlayerDetailTabStatsPlayer();

		Bundle args = new Bundle();
		// Serializes the list into the arguments so it survives the fragment being recreated.
		args.putSerializable(ARG_LIST, list);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mList = (ArrayList<PlayerCardStats>) getArguments().getSerializable(ARG_LIST);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		mRoot = inflater.inflate(R.layout.fragment_player_detail_stats, null);

		return mRoot;
	}

	@Override
	public void onStart() {
		super.onStart();

		// A null list leaves the list without an adapter.
		if (mList != null) {
			setListAdapter(new PlayerCardStatsListAdapter(getActivity(), mList));
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		PlayerCardStats item = (PlayerCardStats) l.getItemAtPosition(position);
		// Rows without a club do not navigate.
		if ((item != null) && (item.club != null)) {
			Intent intClubDetail = new Intent(getActivity(), ClubDetailActivity.class);

			// The cast picks the Parcelable overload of putExtra, so the club type must implement
			// Parcelable or this line throws ClassCastException.
			intClubDetail.putExtra("club", (Parcelable) item.club);

			startActivity(intClubDetail);
		}
	}
}
