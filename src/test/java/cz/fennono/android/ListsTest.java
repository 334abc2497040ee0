/*
 * Exercises the list screens reached from the left menu by real touch gestures, so
 * LoadMoreListView's footer and pull to refresh run as on a device. open starts the home screen
 * and taps a menu position; scrollToEnd drags until the footer row shows, which asks for the next
 * page, and Harness.settle then delivers it; pull returns to the top and drags down to refresh.
 * Row counts leave the footer out. The server gives 20 articles or 10 videos on a first page.
 */
package cz.fennono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActionMenuView;
import android.widget.ListView;

import cz.fennono.android.entity.Article;
import cz.fennono.android.entity.Video;
import cz.fennono.android.fragment.VideoListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News and article detail, videos, transfers; the load-more list and the video pages. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * Left menu positions of the screens used here.
	 */
	private static final int NEWS = 2, VIDEOS = 6, TRANSFERS = 13;

	@Before
	public void setUp() {
		Harness.api();
		Harness.storeClub(1);
	}

	@Test
	public void newsLoadMoreRefreshClubFilterAndArticleDetail() throws Exception {
		HomescreenActivity home = open(NEWS);
		ListView list = list(home);
		assertEquals("Zprávy", home.getTitle().toString());
		// The first page holds 20 articles; the footer adds the next 10, and a pull refresh goes
		// back to the first page alone.
		assertEquals(20, rows(list));
		assertEquals(4018, ((Article) list.getItemAtPosition(0)).id);
		scrollToEnd(list);
		Harness.settle();
		assertEquals(30, rows(list));
		pull(list);
		Harness.settle();
		assertEquals(20, rows(list));

		// Right menu entry 0 is all clubs, entry 1 the first club; list and title switch to that
		// club.
		ListView right = pickInRightMenu(home, 1);
		assertEquals("Všechny kluby", right.getItemAtPosition(0).toString());
		assertEquals("FK Lípa Horákov", home.getTitle().toString());
		assertEquals(Arrays.asList(4015, 4007, 4030), articleIds(list));

		// A mail app that accepts text/plain sends is registered, so the share chooser has a
		// target to list.
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Send");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(mail, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		tap(list, 0);
		Activity detail = Harness.follow(home);
		assertTrue(Harness.texts(detail.getWindow().getDecorView()).contains("Lípa – Topol 2:4: hosté berou tři body"));
		// The article body is loaded into the WebView as HTML data; its shadow keeps the last
		// load.
		String html = shadowOf((WebView) detail.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<p>7. kolo: FK Lípa Horákov – FC Topol Rybníky 2:4.</p>"));
		assertTrue(html, html.contains("skončilo 2:4.</p>"));
		detail.findViewById(R.id.banner).performClick();
		assertEquals(((Article) detail.getIntent().getParcelableExtra("article_info")).bannerUrl,
				shadowOf(detail).getNextStartedActivity().getDataString());

		// share: the action bar's chooser lists the share targets, picking one sends the article's link
		ViewGroup chooser = (ViewGroup) Harness.find(detail.getWindow().getDecorView(), ActionMenuView.class).getChildAt(0);
		((ViewGroup) chooser.getChildAt(0)).getChildAt(0).performClick();
		ListView targets = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(targets, 0);
		Intent share = shadowOf(detail).getNextStartedActivity();
		// The only target is the registered mail app; the text ends with the article's link by id
		// and the subject is its title.
		assertEquals(mail, share.getComponent());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/clanek/4015"));
		assertEquals("Lípa – Topol 2:4: hosté berou tři body", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void videosLoadMoreAndOpenWithViewIntent() {
		HomescreenActivity home = open(VIDEOS);
		ListView list = list(home);
		assertEquals("Videa", home.getTitle().toString());
		// 10 videos on the first page, 4 more on the second, 14 in all.
		assertEquals(10, rows(list));
		scrollToEnd(list);
		Harness.settle();
		assertEquals(14, rows(list));
		assertEquals("Sestřih: Jasan – Javor 2:1", ((Video) list.getItemAtPosition(13)).description);

		tap(list, 0);
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Tapping a video hands its URL to an outside player with ACTION_VIEW.
		assertEquals("http://www.youtube.com/watch?v=98D2ZlEXjdu", view.getDataString());
	}

	@Test
	public void transfersAllOrOneClubsAndATransferOpensThePlayer() {
		HomescreenActivity home = open(TRANSFERS);
		ListView list = list(home);
		assertEquals("Přestupy", home.getTitle().toString());
		assertEquals(10, rows(list));

		pickInRightMenu(home, 1);
		assertEquals("Přestupy – FK Lípa Horákov", home.getTitle().toString());
		// Only one transfer belongs to club 1; its row opens the player with id 105.
		assertEquals(1, rows(list));
		assertTrue(Harness.texts(list).contains("Matěj Valenta"));
		tap(list, 0);
		Activity player = Harness.follow(home);
		assertEquals(105, player.getIntent().getIntExtra("player_id", 0));
		assertEquals("Matěj Valenta", player.getTitle().toString());

		// Entry 0 brings back all clubs and the plain title.
		pickInRightMenu(home, 0);
		assertEquals("Přestupy", home.getTitle().toString());
		assertEquals(10, rows(list));
	}

	/** A club's video list (getInstance) carries the club; loads still running when the videos and transfers are left do not crash. */
	@Test
	public void videosOfAClubAndScreensLeftWhileLoading() {
		HomescreenActivity home = open(VIDEOS);
		// Shows a club's video list directly; the title gains the club's name.
		home.changeFragmentData(VideoListFragment.getInstance(MyApp.CLUB_LIST[0]));
		Harness.settle();
		assertEquals("Videa – FK Lípa Horákov", home.getTitle().toString());
		// Loads started from here stay queued, so the load more and the transfers load are still
		// pending when the user reaches partners; release runs them after their screens are gone,
		// and the title must stay on partners.
		List<Runnable> held = Harness.hold();
		scrollToEnd(list(home));
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		menu.performItemClick(menu, TRANSFERS, 0);
		Harness.settle();
		menu.performItemClick(menu, 15, 0);
		Harness.release(held);
		assertEquals("Partneři", home.getTitle().toString());
	}

	/** A club picked while the API is out of reach: no other club's transfers under its title. */
	@Test
	public void transfersOfAClubThatFailedToLoad() {
		final HomescreenActivity home = open(TRANSFERS);
		// The server is down while the club is picked, so its load fails; the list must end up
		// empty, not keep the all-clubs rows.
		Harness.offline(() -> pickInRightMenu(home, 1));
		assertEquals("Přestupy – FK Lípa Horákov", home.getTitle().toString());
		assertTrue(Harness.texts(list(home)).isEmpty());
	}

	/** LoadMoreListView asks once until the rows arrive, again after; without a listener it only scrolls. */
	@Test
	public void loadMoreAsksOnceUntilTheRowsArrive() {
		HomescreenActivity home = open(NEWS);
		ListView list = list(home);
		// The footer's progress bar, shown only while a page is being asked for.
		View progress = list.findViewById(R.id.progress);
		assertEquals(View.GONE, progress.getVisibility());
		scrollToEnd(list);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// A drag without settle: the load is still pending, and scrolling now must not ask again;
		// the set of 30 distinct ids shows no page came twice.
		drag(list, list.getHeight() / 4);
		Harness.settle();
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(30, rows(list));
		assertEquals(30, new HashSet<Integer>(articleIds(list)).size());

		// the last page was short: asking again brings nothing and ends the loading
		scrollToEnd(list);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The empty answer hides the progress and adds no rows.
		Harness.settle();
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(30, rows(list));

		// the transfers list has no listener
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		menu.performItemClick(menu, TRANSFERS, 0);
		Harness.settle();
		list = list(home);
		scrollToEnd(list);
		Harness.settle();
		// With no listener the footer never shows progress and the count stays at 10.
		assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());
		assertEquals(10, rows(list));
	}

	/** The video pages: load more continues, the last page ends it, a refresh starts again from the first. */
	@Test
	public void videoPagesContinueEndAndRestartOnRefresh() {
		HomescreenActivity home = open(VIDEOS);
		ListView list = list(home);
		scrollToEnd(list);
		Harness.settle();
		// Both pages together give 14 distinct URLs.
		List<String> all = videoUrls(list);
		assertEquals(14, new HashSet<String>(all).size());

		scrollToEnd(list);
		Harness.settle();
		// A scroll after the last page adds and repeats nothing.
		assertEquals(all, videoUrls(list));
		assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());

		pull(list);
		Harness.settle();
		// The refresh restarts from the first page, the same 10 in the same order; load more then
		// brings the other 4 again.
		assertEquals(all.subList(0, 10), videoUrls(list));
		scrollToEnd(list);
		Harness.settle();
		assertEquals(all, videoUrls(list));
	}

	// ---- the screens as the user reaches them

	private static HomescreenActivity open(int position) {
		// A plain intent with no page extra; the stored club keeps the picker away.
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent());
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		menu.performItemClick(menu, position, 0);
		Harness.settle();
		return home;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** The filter button opens the right menu; the entry at the position is tapped. */
	private static ListView pickInRightMenu(HomescreenActivity home, int position) {
		// miFilter opens the right menu, which must list 17 entries, the first for all clubs.
		shadowOf(home).clickMenuItem(R.id.miFilter);
		ListView right = (ListView) home.findViewById(R.id.right_drawer);
		assertEquals(17, right.getCount());
		right.performItemClick(null, position, 0);
		Harness.settle();
		return right;
	}

	private static void tap(ListView list, int position) {
		// The row view is indexed from the first visible position, not from the adapter position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** Rows without the load-more footer. */
	private static int rows(ListView list) {
		// getCount includes the footer, so footer views are taken off.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static List<Integer> articleIds(ListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < rows(list); i++) {
			ids.add(((Article) list.getItemAtPosition(i)).id);
		}
		return ids;
	}

	private static List<String> videoUrls(ListView list) {
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			urls.add(((Video) list.getItemAtPosition(i)).videoUrl);
		}
		return urls;
	}

	// ---- a finger on the list

	/** Drags a finger over the view by dy pixels, slowly enough not to fling; the looper waits. */
	private static void drag(View view, int dy) {
		// All events share the down time t and step 100 ms apart, so the move reads as slow.
		long t = SystemClock.uptimeMillis();
		// Starts 2 px in from the edge the finger moves away from: near the bottom when dragging
		// up, near the top when dragging down.
		float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 2 : 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		// A final move at the end point 1900 ms later leaves no speed to fling with before the
		// finger lifts.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Drags up until the footer shows, fast enough that a load started on the way is still running. */
	private static void scrollToEnd(ListView list) {
		// At most 30 drags of half the height; the footer is the last item, so position count - 1
		// being visible means a load was asked for.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(list, -list.getHeight() / 2);
		}
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
	}

	/** Scrolls back to the top, then pulls down to refresh. */
	private static void pull(ListView list) {
		// canScrollVertically(-1) turns false at the top; at most 30 drags, each settled before
		// the next check.
		for (int i = 0; i < 30 && list.canScrollVertically(-1); i++) {
			drag(list, list.getHeight() / 2);
			Harness.settle();
		}
		// This last downward drag from the top is the pull that asks for a refresh; the caller
		// settles to deliver it.
		drag(list, list.getHeight() / 2);
	}
}
