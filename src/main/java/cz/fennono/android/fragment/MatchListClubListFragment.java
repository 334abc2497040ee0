/*
 * Shows a fixed list of matches handed over at creation. newInstance stores the list in the
 * argument bundle, onCreate reads it back and onActivityCreated wraps it in a MatchListAdapter.
 * The arguments survive fragment recreation, so the list does not have to be passed again.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import cz.fennono.android.MatchDetailActivity;
import cz.fennono.android.adapter.MatchListAdapter;
import cz.fennono.android.entity.MatchInfo;

import java.util.ArrayList;

/**
 * One tab of MatchListClubFragment (current or past matches of a club); a tap on an enabled row
 * opens the match detail.
 */
public class MatchListClubListFragment extends SherlockListFragment {

	/**
	 * Argument key shared by newInstance and onCreate.
	 */
	protected static final String ARG_LIST = "list";

	protected ArrayList<MatchInfo> mList;

	public static MatchListClubListFragment newInstance(ArrayList<MatchInfo> list) {
		MatchListClubListFragment fragment = new MatchListClubListFragment();

		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_LIST, list);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onActivityCreated, so mList is set by the time the adapter is built.
		mList = getArguments().getParcelableArrayList(ARG_LIST);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setListAdapter(new MatchListAdapter(getActivity(), mList));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// same as MatchListBaseFragment.mMatchDetailListener
		MatchInfo item = (MatchInfo) l.getItemAtPosition(position);

		// A disabled row view opens nothing.
		if (v.isEnabled()) {
			Intent intDetail = new Intent(getActivity(), MatchDetailActivity.class);
			intDetail.putExtra("match_info", item);
			startActivity(intDetail);
		}
	}
}
