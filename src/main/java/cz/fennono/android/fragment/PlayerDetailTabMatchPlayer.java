/*
 * Lists a player's matches inside a tab. The list arrives serialized in the fragment arguments and
 * is bound to an adapter on every start. Tapping a row opens that match's detail screen.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import cz.fennono.android.MatchDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.adapter.PlayerCardMatchesAdapter;
import cz.fennono.android.entity.PlayerCardMatches;

import java.util.ArrayList;

public class PlayerDetailTabMatchPlayer extends SherlockListFragment {
	
	protected static final String ARG_LIST = "list";

	View mRoot;
	protected ArrayList<PlayerCardMatches> mList;

	/**
	 * The list goes into the arguments so it survives recreation. A null list is stored as it is
	 * and later leaves the list without an adapter.
	 */
	public static PlayerDetailTabMatchPlayer newInstance(
			ArrayList<PlayerCardMatches> list) {
		
		PlayerDetailTabMatchPlayer fragment = new PlayerDetailTabMatchPlayer();
        
		Bundle args = new Bundle();
        args.putSerializable(ARG_LIST, list);
        fragment.setArguments(args);
		
		return fragment;
		
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = (ArrayList<PlayerCardMatches>) getArguments().getSerializable(ARG_LIST);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRoot = inflater.inflate(R.layout.fragment_player_detail_matches,
				null);

		return mRoot;
	}

	@Override
	public void onStart() {
		super.onStart();

		// With a null list no adapter is set, so the list shows its empty state.
		if (mList != null) {
			setListAdapter(new PlayerCardMatchesAdapter(getActivity(), mList));
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		PlayerCardMatches item = (PlayerCardMatches) l.getItemAtPosition(position);
		// Rows with match id 0 have no detail screen, so taps on them are ignored.
		if ((item != null) && (item.matchId != 0)) {
			Intent intMatchDetail = new Intent(getActivity(),
					MatchDetailActivity.class);
			intMatchDetail
					.putExtra("match_id", item.matchId);
			startActivity(intMatchDetail);
		}
	}
}
