/*
 * Shows a list of articles, either for all clubs or for one club, downloaded through
 * ArticleListParser in background AsyncTasks. newInstance stores the club in the arguments and
 * onCreate reads it into mClub. onActivityCreated sets the title and fills the right menu, with a
 * club filter or the club handler's items, then initData attaches any retained data, and onStart
 * starts a reload when there is none. NewsReloadTask replaces data and adapter and then calls
 * checkNotification, while NewsLoadMoreTask appends the next articles when the list reaches its
 * end. The fragment and both inner tasks share data, adapter, mClub and mPullToRefreshAttacher.
 */
package cz.fennono.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.ArticleDetailActivity;
import cz.fennono.android.MyApp;
import cz.fennono.android.R;
import cz.fennono.android.RefreshableActivityInterface;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.adapter.ArticleListAdapter;
import cz.fennono.android.entity.Article;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.RightMenuItem;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;
import cz.fennono.android.parser.ArticleListParser;
import cz.fennono.android.ui.LoadMoreListView;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class ArticleListFragment extends BaseListFragment implements RightMenuFragmentInterface,PullToRefreshAttacher.OnRefreshListener,
		AdapterView.OnItemClickListener,LoadMoreListView.OnLoadMoreListener {

	/**
	 * Key under which newInstance stores the Club in the fragment arguments; onCreate reads it
	 * back into mClub.
	 */
	protected final static String ARG_CLUB = "club_id";
	/**
	 * Used both as the name of the shared preferences file and as the int key holding the id of
	 * the article a notification points to; PREF_TIME is the key of the long time it was stored.
	 */
	public static final String PREF_ARTICLE = "article";

	public static final String PREF_TIME = "time";
	
	ArticleListAdapter adapter; //adapter, ktery poskytuje data pro listview
	ArrayList<Article> data;	//datovy model, ktery je dodan adapteru
	NewsReloadTask mReloadTask;	//posledni nacitani, zrusi se pri odpojeni fragmentu
	
	/**
	 * Created only when the fragment is shown for one club; it then supplies the right menu items
	 * and handles their clicks instead of this fragment.
	 */
	ClubDetailFragmentRightMenuHandler mHandler;
	
	/**
	 * Stays null until a right-menu filter is picked, so getTitle falls back to the all-news
	 * headline.
	 */
	protected String mTitle;

	/**
	 * vytvori instanci fragmentu pro dany klub
	 * 
	 * @return instance ArticleListFragment
	 */
	public static ArticleListFragment newInstance(Club pClub){
		ArticleListFragment fragment=new ArticleListFragment();
		Bundle bundle=new Bundle();
		bundle.putParcelable(ARG_CLUB, pClub);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Opens the article a recent notification pointed to, if that article is among the loaded
	 * items; it runs after data reaches the adapter, from initData and after each reload.
	 */
	void checkNotification(){
		// Missing values read as 0, so no stored id means nothing opens; a time saved 4000 ms ago
		// passes the 10000 ms limit, one saved 12000 ms ago does not.
		int id=getActivity().getSharedPreferences(PREF_ARTICLE, Context.MODE_PRIVATE).getInt(PREF_ARTICLE, 0);
		long time=getActivity().getSharedPreferences(PREF_ARTICLE, Context.MODE_PRIVATE).getLong(PREF_TIME, 0L);
		
		//kontrola, jestli aktivitu z notifikace otevrit. Jen kdyz pri kliku na notifikaci id>0 a je na zarizeni dany adapter s daty 
		if (System.currentTimeMillis()-time<=10000L && id>0 && adapter!=null){ //max. 10s od vytvoreni notifikace do otevreni aktivity
			//clear notification
			getActivity().getSharedPreferences(PREF_ARTICLE, Context.MODE_PRIVATE).edit().putInt(PREF_ARTICLE, 0).apply();
			// The stored id was reset to 0 just above, before searching, so one notification opens
			// the detail at most once even when the article is not in the list.
			Article cur;
			int count=adapter.getCount();
			//projde nactena data a kdyz je nalezana shoda, otevre detail clanku
			for (int a=0;a<count;a++){
				cur=adapter.getItem(a);
				if (cur!=null && cur.id==id){
					//otevrit aktivitu, nalezen clanek
					Intent intDetail=new Intent(getActivity(),ArticleDetailActivity.class);
					intDetail.putExtra("article_info", cur);
					startActivity(intDetail);
					break;
				}
			}
		}
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without the argument mClub stays null, which stands for articles from all clubs.
		if (getArguments()!=null && getArguments().containsKey(ARG_CLUB))
			mClub=getArguments().getParcelable(ARG_CLUB);
		
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_news_list, container,false);
		// The cast requires the hosting activity to implement RefreshableActivityInterface;
		// pulling the list down then calls onRefreshStarted.
		mPullToRefreshAttacher=((RefreshableActivityInterface)getActivity()).getPullToRefreshAttacher();
		mPullToRefreshAttacher.addRefreshableView(view.findViewById(android.R.id.list), this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(getTitle());	//nastaveni titulku fragmentu
		
		if (mClub!=null)
			mHandler=new ClubDetailFragmentRightMenuHandler(getActivity(),mClub);

		// With no club this fragment offers the club filter and receives its clicks in
		// onItemClick; with a club the handler provides both the items and the listener.
		if (getActivity() instanceof RightMenuActivityInterface){
			RightMenuActivityInterface hsActivity=(RightMenuActivityInterface)getActivity();
			if (mClub==null){
				hsActivity.setRightMenuData(getMenuItems());
				hsActivity.setRightMenuDataListener(this);
			} else {
				if (mHandler!=null){
					hsActivity.setRightMenuData(mHandler.getMenuItems());
					hsActivity.setRightMenuDataListener(mHandler);
				}				
			}
		}

		initData();	//naplni listview daty (data nacte nebo pouzije ta, co uz ma)
		// Retaining the instance keeps data and adapter across configuration changes, which lets
		// onStart and initData skip a new download after rotation.
		setRetainInstance(true);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (data==null) reloadData();	// reload jen pri zacatku aktivity, ne pri orientaci
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	private String getTitle() {
		return (mTitle==null ? getString(R.string.news_headline_all) : mTitle);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.news_list, menu);
		
		// The filter item is hidden while the left drawer is open; onLeftDrawer invalidates the
		// menu so this runs again with the new state.
		menu.findItem(R.id.miFilter).setVisible(!leftDrawerShown);
	}
	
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
	public ArrayList<RightMenuItem> getMenuItems() {
		ArrayList<RightMenuItem> list=new ArrayList<RightMenuItem>();
		
		// This first entry stands for all clubs; onItemClick relies on it being at position 0 and
		// clears the club filter for it.
		list.add(new RightMenuItem(getString(R.string.news_filter_all),0));
		
		//pridat kluby
		for (Club club : MyApp.CLUB_LIST){
			// Each further entry carries its Club, which onItemClick reads back with getData.
			list.add(new RightMenuItem(club.toString(),  club));
		}
		
		return list;
	}



	@Override
	public void handleRightMenuClick(RightMenuItem item) {
		// Clicks are only logged here; filter selections arrive through onItemClick.
		Log.d("clicked", item.toString());
	}

	
	//invalidate options menu, pokud se uzavre/otevre drawer (kvuli tooglnoutim v options menu - filtru)
	@Override
	public void onLeftDrawer(boolean show) {
		super.onLeftDrawer(show);
		
		leftDrawerShown=show;
		((SherlockFragmentActivity)getActivity()).supportInvalidateOptionsMenu();
	}
	
	private void initData() {
		if (data!=null){
			// The adapter is built only once for retained data, so returning after rotation reuses
			// it.
			if (adapter==null)
				adapter=new ArticleListAdapter(getActivity(),data);		
			setListAdapter(adapter);
			checkNotification();			
		}
		
		// The list in the layout has to be a LoadMoreListView or this cast fails; reaching its end
		// calls onLoadMore.
		LoadMoreListView lv=(LoadMoreListView) getListView();
		lv.setOnLoadMoreListener(this);
	}
	
	@Override
	public void onRefreshStarted(View view) {
		reloadData();
	}	

	@Override
	public void onDetach() {
		super.onDetach();
	
		// Cancelling stops a running reload so its onPostExecute does not update a detached
		// fragment; the refresh indicator and the activity's right menu are reset as well.
		if (mReloadTask!=null)
			mReloadTask.cancel(true);
		
		if (mPullToRefreshAttacher!=null)
			mPullToRefreshAttacher.setRefreshComplete();
		
		if (getActivity() instanceof RightMenuActivityInterface){
			RightMenuActivityInterface activity=(RightMenuActivityInterface)getActivity();
			activity.setRightMenuData(null);
			activity.setRightMenuDataListener(null);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//zavrit prave menu, maji-li k dispozici rightmenu
		if (getActivity() instanceof RightMenuActivityInterface){
			((RightMenuActivityInterface)getActivity()).toggleRightMenu(false);
		}		
		
		RightMenuItem item=(RightMenuItem)parent.getItemAtPosition(position);
		// Position 0 is the all-clubs entry from getMenuItems, every other entry carries a Club;
		// picking the third entry sets mClub to the second club of MyApp.CLUB_LIST.
		if (position==0) mClub=null; else mClub=(Club)item.getData();
		// The reload task reads mClub in the background, so the filter must be set before this
		// call.
		reloadData();
		mTitle=item.toString();
		getActivity().setTitle(mTitle);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {	
		Log.i("FragmentList", "Item clicked: " + id);
		
		//vytahne clanek ze seznamu a otevre aktivitu s jeho cislem
		Article cur=(Article)l.getItemAtPosition(position);
		Intent intDetail=new Intent(getActivity(),ArticleDetailActivity.class);
		intDetail.putExtra("article_info", cur);
		startActivity(intDetail);
	}
	
	private void reloadData() {
		// Each call starts a new task; only the latest one is kept for cancellation in onDetach.
		mReloadTask=new NewsReloadTask();
		mReloadTask.execute();
	}
	
	class NewsReloadTask extends AsyncTask<Void, Void, Void> {
		ArrayList<Article> mNewData;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mPullToRefreshAttacher!=null)
				mPullToRefreshAttacher.setRefreshing(true);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			//stahne data a necha si je. V onPostExecute z nich vytvori novy adapter a objevi se v UI
				try {
					// Always fetches the first page (both leading arguments 0) for the current
					// mClub filter; any exception leaves mNewData null.
					mNewData=ArticleListParser.parse(0, 0, mClub);
					Log.d("parsed",mNewData.size()+"");
				} catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//naplni UI novymi daty (pokud nejake jsou)
			if (mNewData!=null){
				data=mNewData;
				adapter=new ArticleListAdapter(getActivity(),data);
			}
			getListView().setAdapter(adapter);
				// Scrolls back to the top so the newest articles are visible after a reload.
				if (getListView().getCount()>0)
					getListView().smoothScrollToPosition(0);
			
			if (mPullToRefreshAttacher!=null)
				mPullToRefreshAttacher.setRefreshComplete();
			
			checkNotification();
		}
		
		@Override
		protected void onCancelled() {
			mPullToRefreshAttacher.setRefreshComplete();
		}
	}


	
	class NewsLoadMoreTask extends AsyncTask<Void, Void, Void> {
		ArrayList<Article> mAddData;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mPullToRefreshAttacher!=null)
				mPullToRefreshAttacher.setRefreshing(true);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled())
				try {
					// Passes the number of articles already held as the second argument, so with
					// 20 loaded the parser is asked for articles from 20 on, along with category
					// and mClub.
					mAddData=ArticleListParser.parse(category, data.size(), mClub);
				} catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//naplni UI novymi daty (pokud nejake jsou)
			if (mAddData!=null){
				for (Article article : mAddData){
					// New articles go through the adapter so they are appended without resetting
					// the list position.
					adapter.add(article);
				}
			}
			
			
			LoadMoreListView lv=(LoadMoreListView)getListView();
			// The list is told the load finished, here and in onCancelled, so that it can ask for
			// more later.
			lv.onLoadMoreComplete();
			if (mPullToRefreshAttacher!=null)
				mPullToRefreshAttacher.setRefreshComplete();
		}

		
		@Override
		protected void onCancelled() {
			mPullToRefreshAttacher.setRefreshComplete();
			LoadMoreListView lv=(LoadMoreListView)getListView();
			lv.onLoadMoreComplete();
		}
	}

	@Override
	public void onLoadMore() {
		new NewsLoadMoreTask().execute();
	}
	
	/**
	 * Passed to the parser only by load-more requests and stays 0 in this class.
	 */
	protected int category=0;

	boolean leftDrawerShown = false;

	protected Club mClub=null;


}
