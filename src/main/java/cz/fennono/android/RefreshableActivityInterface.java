/*
 * An activity that owns the pull-to-refresh attacher its fragments register their views with.
 */
package cz.fennono.android;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public interface RefreshableActivityInterface {
	public PullToRefreshAttacher getPullToRefreshAttacher();
}
