/*
 * Shows a ranked stats list that arrives as a parcelable argument. The header shows the list's
 * value-column description, and the rows come from the list's stats items. Tapping a row opens
 * that player's detail screen by id.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cz.fennono.android.PlayerDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.adapter.PlayerStatsListAdapter;
import cz.fennono.android.entity.PlayerStatsItem;
import cz.fennono.android.list.PlayerStatsList;

public class PlayerStatsDetailFragment extends BaseListFragment {
	
	protected static final String ARG_LIST = "list";
	
	protected PlayerStatsList mList;
	protected PlayerStatsListAdapter mAdapter;
	protected TextView tvValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the arguments set by newInstance, and used by both onCreateView and
        // onActivityCreated.
        mList = (PlayerStatsList) getArguments().getParcelable(ARG_LIST);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_player_stats_detail, null);

		tvValue = (TextView) view.findViewById(R.id.tvValue);
		// Labels the value column with the description the list carries, so the same layout serves
		// every kind of statistic.
		tvValue.setText(mList.getValueRowDescription());
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The adapter is set once the activity exists, after onCreateView has built the list view.
		mAdapter = new PlayerStatsListAdapter(getActivity(), mList.getStatsList());
		setListAdapter(mAdapter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		PlayerStatsItem item = (PlayerStatsItem) l.getItemAtPosition(position);
		
		Intent intPlayerDetail = new Intent(getActivity(), PlayerDetailActivity.class);
		// The activity receives only the player's id under "player_id" and loads the rest itself.
		intPlayerDetail.putExtra("player_id", item.player.id);
		
		startActivity(intPlayerDetail);
	}

    public static PlayerStatsDetailFragment newInstance(PlayerStatsList list) {
        PlayerStatsDetailFragment fragment = new PlayerStatsDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_LIST, list);
        fragment.setArguments(args);

        return fragment;
    }
}
