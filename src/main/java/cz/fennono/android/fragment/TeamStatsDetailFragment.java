/*
 * Lists one group of team statistics passed in as a serialized list in the fragment arguments,
 * built by newInstance. The first item supplies the column headers and the activity title, and
 * onStart attaches a TeamStatsDetailAdapter over the whole list. Tapping a row that has a club
 * opens ClubDetailActivity for that club.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cz.fennono.android.ClubDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.adapter.TeamStatsDetailAdapter;
import cz.fennono.android.entity.TeamStatsItem;

import java.util.ArrayList;

public class TeamStatsDetailFragment extends BaseListFragment {
	protected static final String ARG_LIST = "list";
	protected ArrayList<TeamStatsItem> mList;
	
	View mRoot;
	TextView tvValue;
	TextView tvValue1;
	TextView tvValue2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires arguments to be set, as newInstance does; when the key is absent mList stays
		// null, so no headers, title or adapter are set.
		if (getArguments().containsKey(ARG_LIST)) {
			this.mList = (ArrayList<TeamStatsItem>) getArguments().getSerializable(ARG_LIST);
		
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_team_stats_detail,null);
			
		tvValue = (TextView) mRoot.findViewById(R.id.tvValue);
		tvValue1 = (TextView) mRoot.findViewById(R.id.tvValue1);
		tvValue2 = (TextView) mRoot.findViewById(R.id.tvValue2);
		
		if (mList != null && mList.size()>0) {
			TeamStatsItem item = mList.get(0);
			tvValue.setText(item.getHeader());
			Log.d("RC",item.getRowsCount() + ".");
			// The two extra header columns are filled and shown only when the first item reports
			// exactly 3 rows; otherwise they keep the visibility the layout gives them.
			if (item.getRowsCount() == 3) {				
				tvValue1.setText(item.getHeader(1));
				tvValue2.setText(item.getHeader(2));
				tvValue1.setVisibility(View.VISIBLE);
				tvValue2.setVisibility(View.VISIBLE);				
			}
		}
		
		return mRoot;
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mList!=null && mList.size()>=1) {
			TeamStatsItem item = mList.get(0);
			// The title comes from the first item's toString.
			getActivity().setTitle(item.toString());
		}		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// A new adapter is attached each time the fragment starts.
		if (mList!=null)
			setListAdapter(new TeamStatsDetailAdapter(getActivity(), mList));		
	}
	
	public static TeamStatsDetailFragment newInstance(ArrayList<TeamStatsItem> list)
	{
		TeamStatsDetailFragment f = new TeamStatsDetailFragment();
		Bundle args = new Bundle();
		
		// The list is stored with putSerializable, which ArrayList supports because it implements
		// Serializable.
		args.putSerializable(ARG_LIST, list);
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		TeamStatsItem item = (TeamStatsItem) l.getItemAtPosition(position);

		// Rows without a club ignore the tap.
		if (item.club != null) {
			Intent intDetail = new Intent(getActivity(),
					ClubDetailActivity.class);
			intDetail.putExtra("club", (Parcelable) item.club);
			startActivity(intDetail);
		}
	}



}
