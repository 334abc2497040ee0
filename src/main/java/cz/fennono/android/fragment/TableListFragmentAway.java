/*
 * Shows the away league table using the shared default table layout and the away headline as the
 * activity title. loadData cancels any earlier task and starts a LoadTask, which fills the
 * inherited mTable on a worker thread by passing "away" to TotalTableParser. The inherited
 * TableLoadTask supplies the task's other steps.
 */
package cz.fennono.android.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.fennono.android.R;
import cz.fennono.android.parser.TotalTableParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class TableListFragmentAway extends BaseTableListFragment {
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_table_list_default, null);
		return mRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(getText(R.string.table_away_headline));
	}
	
	@Override
	protected void loadData() {
		// Cancelling the previous task first keeps a single load in flight.
		if (mLoadTask!=null) {
			mLoadTask.cancel(true);
		}
		
		mLoadTask = new LoadTask();
		mLoadTask.execute();
	}
		
	class LoadTask extends TableLoadTask {
		
		@Override
		protected Void doInBackground(Void... params) {
			// Skips parsing entirely when the task was cancelled before it ran.
			if (!isCancelled()) {
				try {
					// On a parser or I/O failure the exception is only printed and mTable keeps
					// its previous value.
					mTable = TotalTableParser.parse("away");
					Log.d("mTable", "mTable:" + mTable);
					Log.d("OK", "DONE");
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}
	


}
