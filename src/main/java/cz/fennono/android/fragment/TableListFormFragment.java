/*
 * Shows the form table: it inflates its own layout, sets the activity title to the form headline
 * and replaces loadData so that LoadData fills the inherited mTable from FormTableParser on a
 * worker thread. The inherited TableLoadTask supplies the rest of the task's steps.
 */
package cz.fennono.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.fennono.android.R;
import cz.fennono.android.parser.FormTableParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class TableListFormFragment extends BaseTableListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_table_list_form, null);
		return mRoot;
	}

	@Override
	protected void loadData() {
		// Only one load runs at a time: an earlier task is cancelled before its replacement is
		// stored and started.
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
		}
		mLoadTask = new LoadData();
		mLoadTask.execute();
	}


	class LoadData extends BaseTableListFragment.TableLoadTask {

		@Override
		protected Void doInBackground(Void... params) {
			// A task cancelled before it began does not parse at all.
			if (!isCancelled()) {
				try {
					// If parsing throws, the exception is only printed and mTable keeps its
					// previous value.
					mTable = FormTableParser.parse();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity act = getActivity();
		// The title is set only while an activity is attached.
		if (act!=null) {
			act.setTitle(R.string.table_form_headline);
		}
	}

}
