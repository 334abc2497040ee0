/*
 * Stand-in for the ActionBar-PullToRefresh library, which no registry serves. It holds only the
 * members the app calls: a downward pull that starts at the top of a registered view calls that
 * view's listener, and setRefreshing shows or hides a progress bar across the top of the window.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.WeakHashMap;

public class PullToRefreshAttacher implements View.OnTouchListener {

	public interface OnRefreshListener {
		public void onRefreshStarted(View view);
	}

	/**
	 * Share of the view's height a pull must cover to start a refresh.
	 */
	private static final float PULL_DISTANCE = 0.25f;

	private final WeakHashMap<View, OnRefreshListener> mViews = new WeakHashMap<View, OnRefreshListener>();
	private final ProgressBar mProgress;
	private float mPullStartY = -1;
	private boolean mRefreshing = false;

	protected PullToRefreshAttacher(Activity activity) {
		mProgress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(mProgress,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	public void addRefreshableView(View view, OnRefreshListener listener) {
		mViews.put(view, listener);
		view.setOnTouchListener(this);
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// a pull counts only when it starts with the view scrolled to its top
			mPullStartY = view.canScrollVertically(-1) ? -1 : event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullStartY >= 0 && !mRefreshing
					&& event.getY() - mPullStartY > view.getHeight() * PULL_DISTANCE) {
				mPullStartY = -1;
				setRefreshing(true);
				mViews.get(view).onRefreshStarted(view);
			}
			break;
		default:
			mPullStartY = -1;
		}
		// the view keeps scrolling as usual
		return false;
	}
}
