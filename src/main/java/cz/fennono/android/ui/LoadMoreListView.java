package cz.fennono.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cz.fennono.android.R;

/**
 * ListView that asks its OnLoadMoreListener for more rows when the user scrolls to the last one.
 * The footer's progress bar shows, and no further request is made, until onLoadMoreComplete.
 * Without a listener it is a plain ListView.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	protected OnLoadMoreListener mListener;
	protected View mProgress;
	protected int mScrollState = SCROLL_STATE_IDLE;
	protected boolean mLoading = false;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// the footer goes in before any adapter and is not clickable; only its progress bar is toggled
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		mProgress = footer.findViewById(R.id.progress);
		mProgress.setVisibility(View.GONE);
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	/**
	 * The requested rows have arrived (or not): hides the progress bar and allows the next request.
	 */
	public void onLoadMoreComplete() {
		mLoading = false;
		mProgress.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int rows = totalItemCount - getFooterViewsCount();

		// only the user's scrolling asks, so layout passes and an empty list never do
		if (mListener != null && !mLoading && mScrollState != SCROLL_STATE_IDLE
				&& rows > 0 && firstVisibleItem + visibleItemCount >= rows) {
			mLoading = true;
			mProgress.setVisibility(View.VISIBLE);
			mListener.onLoadMore();
		}
	}
}
