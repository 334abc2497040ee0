/*
 * Abstract base for the league table screens: a subclass loads a BaseTable in loadData, normally
 * through a TableLoadTask, and refreshUI turns mTable into the list adapter. The load starts in
 * onCreate, and because the instance is retained, onActivityCreated reconnects the pull-to-refresh
 * indicator to a recreated activity and restores the spinner while a load runs. The right menu
 * lists the four table variants by fragment class, and picking one creates that class and hands it
 * to HomescreenActivity. onDestroy clears the right menu and cancels the load.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.ClubDetailActivity;
import cz.fennono.android.HomescreenActivity;
import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.entity.BaseTable;
import cz.fennono.android.entity.BaseTableItem;
import cz.fennono.android.entity.RightMenuItem;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public abstract class BaseTableListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {
	/**
	 * Set by subclasses; refreshUI builds the adapter from it and hides the content while it is
	 * null.
	 */
	protected BaseTable mTable;
	protected TableLoadTask mLoadTask;
	/**
	 * Fetched again in onActivityCreated, because a recreated activity brings its own attacher.
	 */
	protected PullToRefreshAttacher mPullToRefreshAttacher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// Called once per fragment instance, so with the retained instance a rotation does not
		// start a second load.
		loadData();
	}
	
	/**
	 * Subclasses provide doInBackground; this part drives the refresh indicator and calls
	 * refreshUI on the main thread when the load is done.
	 */
	abstract class TableLoadTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Lets onActivityCreated tell whether a load outlived the previous activity.
		 */
		public boolean running=false;
		
		public TableLoadTask(){}
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			running=true;
			if (mPullToRefreshAttacher!=null)
				mPullToRefreshAttacher.setRefreshing(true);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			running=false;
			if (mPullToRefreshAttacher!=null)
				mPullToRefreshAttacher.setRefreshComplete();

			refreshUI();
		}
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof RefreshableActivityInterface){
			mPullToRefreshAttacher=((RefreshableActivityInterface)getActivity()).getPullToRefreshAttacher();
			// A load still running when the activity is recreated gets its spinner back on the new
			// attacher.
			if (mLoadTask!=null && mPullToRefreshAttacher!=null && mLoadTask.running)
				mPullToRefreshAttacher.setRefreshing(true);
		}
		if (getActivity() instanceof RightMenuActivityInterface){
			RightMenuActivityInterface hsActivity=(RightMenuActivityInterface)getActivity();
				// This fragment receives the right menu clicks in onItemClick.
				hsActivity.setRightMenuDataListener(this);
				hsActivity.setRightMenuData(getRightMenuItems());
		}
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() instanceof RightMenuActivityInterface){
			RightMenuActivityInterface hsActivity=(RightMenuActivityInterface)getActivity();
				hsActivity.setRightMenuDataListener(null);
				hsActivity.setRightMenuData(null);
		}
	
		
		// Cancelling keeps a finished load from calling refreshUI on a destroyed fragment.
		if (mLoadTask!=null) mLoadTask.cancel(true);
	}
	

	abstract protected void loadData() ;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.table_list, menu);
		
		// The filter item is hidden while the left drawer is open, using the flag kept by
		// onLeftDrawer.
		menu.findItem(R.id.miFilter).setVisible(!leftDrawerShown);
	}

	boolean leftDrawerShown=false;
	/**
	 * Never assigned in this class; refreshUI does nothing until a subclass sets it.
	 */
	protected View mRoot;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled=false;
		switch(item.getItemId()){
		case R.id.miFilter:
			//otevrit menu, maji-li k dispozici rightmenu
			if (getActivity() instanceof RightMenuActivityInterface){
				((RightMenuActivityInterface)getActivity()).toggleRightMenu();
			}
			handled=true;
			break;
		default:
			handled=super.onOptionsItemSelected(item);
		}

		return handled;
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Switching tables works only inside HomescreenActivity; in other activities the click is
		// ignored.
		if (getActivity() instanceof HomescreenActivity){
			//zavrit prave menu a zobrazit vybranou tabulku
			HomescreenActivity activity=(HomescreenActivity) getActivity();
			activity.toggleRightMenu(false);
			
			RightMenuItem item=(RightMenuItem)parent.getItemAtPosition(position);
			@SuppressWarnings("unchecked")
			Class<BaseTableListFragment> data=(Class<BaseTableListFragment>)item.getData();
			
			try {
				// newInstance needs a public no-argument constructor; if creation fails the
				// exception is printed and the current table stays.
				BaseTableListFragment newFragment=data.newInstance();
				activity.changeFragmentData(newFragment);
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
	}
	

	/**
	 * udalost zobrazeni leveho draweru pri otevreni/zavreni
	 * 
	 * @param show jestli je drawer zobrazeny/otevreny
	 */
	@Override
	public void onLeftDrawer(boolean show) {
		super.onLeftDrawer(show);
		leftDrawerShown=show;
	}
	
	protected ArrayList<RightMenuItem> getRightMenuItems() {
		ArrayList<RightMenuItem> data=new ArrayList<RightMenuItem>();
		// Four entries, one per table variant, each paired with the fragment class that shows it.
		data.add(new RightMenuItem(getString(R.string.table_default_headline),TableListFragmentTotal.class));
		data.add(new RightMenuItem(getString(R.string.table_home_headline),TableListFragmentHome.class));
		data.add(new RightMenuItem(getString(R.string.table_away_headline),TableListFragmentAway.class));
		data.add(new RightMenuItem(getString(R.string.table_form_headline),TableListFormFragment.class));
		return data;
	}
	
	protected void refreshUI() {
		Log.d("refreshing UI", "mTable:"+mTable);
		// Without mRoot nothing changes; with it, a loaded table is shown with a new adapter and a
		// null table hides the content.
		if (mRoot!=null)
			if (mTable!=null){
				//init adapteru a jeho pripojeni				
				setListAdapter(mTable.newAdapterInstance(getActivity()));
				
				mRoot.setVisibility(View.VISIBLE);
			} else {
				mRoot.setVisibility(View.GONE);
			}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		BaseTableItem item;
			// Rows with no club, or a null item, are ignored; only club rows open the club detail.
			item=(BaseTableItem) l.getItemAtPosition(position);

			//kdyz je radek s klubem, otevru aktivitu s detailem
			if (item!=null)
				if (item.club!=null){
					Intent intClubDetail=new Intent(getActivity(),ClubDetailActivity.class);
					intClubDetail.putExtra("club", (Parcelable) item.club);
					startActivity(intClubDetail);
				}
	}
	
	
}
