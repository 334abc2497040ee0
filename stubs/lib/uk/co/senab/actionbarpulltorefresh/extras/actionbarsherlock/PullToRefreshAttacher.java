/*
 * Stand-in for the ActionBarSherlock flavour of ActionBar-PullToRefresh (not served by any
 * registry): the attacher of one activity.
 */
package uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock;

import android.app.Activity;

public class PullToRefreshAttacher extends uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher {

	protected PullToRefreshAttacher(Activity activity) {
		super(activity);
	}

	public static PullToRefreshAttacher get(Activity activity) {
		return new PullToRefreshAttacher(activity);
	}
}
