/*
 * Drives HomescreenActivity through Robolectric against the league API server that Harness runs,
 * checking the home page's content, the left menu, the club picker and the settings round trip.
 * setUp calls Harness.api before any activity starts, so the app reads the server's address and
 * its AsyncTasks run inline. Most tests then store a club id in the default shared preferences,
 * since with no id stored the first start opens the picker. Menu entries are addressed by
 * position: 1 is My club and the last opens the settings.
 */
package cz.fennono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import cz.fennono.android.entity.MenuItem;
import cz.fennono.android.fragment.ArticleListFragment;
import cz.fennono.android.fragment.HomeFragment;
import cz.fennono.android.fragment.MatchListFragment;
import cz.fennono.android.fragment.MyClubFragment;
import cz.fennono.android.service.GcmIntentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import leagueapi.LeagueApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The home screen, its left menu, the club picker and the settings. */
@RunWith(RobolectricTestRunner.class)
public class HomescreenTest {
	/**
	 * Kept to read the partner URL and the push settings the server has received.
	 */
	private LeagueApiServer server;

	@Before
	public void setUp() {
		// Sets the default time zone, starts the server once per sandbox and restores the inline
		// executor; the activity must not start before this.
		server = Harness.api();
	}

	/** Today's matches, article pager and indicator, videos, season stats, banner; refresh indicator. */
	@Test
	public void homeShowsTheLeagueToday() {
		// Club 1 is stored, so the start shows the home page instead of opening the picker.
		Harness.storeClub(1);
		// the home page's load waits here until released
		List<Runnable> loads = new ArrayList<Runnable>();
		// Works like Harness.hold: tasks started from here are queued in loads and not run, so the
		// screen stays in its loading state while the indicator is checked.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent(Intent.ACTION_MAIN));
		View refresh = refreshIndicator(home);
		assertTrue(refresh.isShown());
		assertFalse(home.findViewById(R.id.layMatches).isShown());
		// The server already runs, so api only puts back the inline executor; tasks started by the
		// loads below then run at once.
		Harness.api(); // tasks run inline again
		for (Runnable load : loads) {
			load.run();
		}
		// Idles the main looper so the results the loads posted reach the views before the
		// indicator is checked again.
		Harness.settle();
		assertFalse(refresh.isShown());

		assertTrue(content(home) instanceof HomeFragment);
		View matches = home.findViewById(R.id.layMatches);
		List<String> texts = Harness.texts(matches);
		// Texts come in layout order, so a match's score is the text right after its team pair.
		assertEquals("0:1", texts.get(texts.indexOf("SMR - JIL") + 1));
		assertEquals("2:0", texts.get(texts.indexOf("HAB - JER") + 1));
		// the upcoming match shows no score: the next text is the following match's date
		assertFalse(texts.get(texts.indexOf("JAV - KAS") + 1).matches("\\d+:\\d+"));

		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// The pager holds five articles; moving the indicator to page 2 must move the pager with
		// it.
		assertEquals(5, pager.getAdapter().getCount());
		((CirclePageIndicator) home.findViewById(R.id.indicator)).setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());

		List<String> videos = Harness.texts(home.findViewById(R.id.gvVideo));
		assertTrue(videos.contains("Sestřih: Habr – Jeřáb 2:0"));
		assertTrue(videos.contains("Sestřih: Javor – Buk 0:0"));

		// These totals are the server's season statistics, shown as plain text.
		assertEquals("51", text(home, R.id.statsMatchesNumber));
		assertEquals("zápasů", text(home, R.id.tvStatsMatchesLabel));
		assertEquals("147", text(home, R.id.statsGoalsNumber));
		assertEquals("5", text(home, R.id.statsHattricksNumber));

		View banner = home.findViewById(R.id.ads_new_banner);
		assertTrue(banner.isShown());
		banner.performClick();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The partner link is the server's URL with /api replaced by /partner.
		assertEquals(server.url().replace("/api", "/partner"), view.getDataString());
	}

	/** Without a club the picker opens; the picked club becomes "My club" with its logo. */
	@Test
	public void firstStartPicksMyClub() {
		// No club is stored, so on start the activity asks for one with startActivityForResult.
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent(Intent.ACTION_MAIN));
		// icons[2] is the My club entry's right-hand icon; 0 means no logo yet.
		assertEquals(0, myClubEntry(home).icons[2]);
		// peek leaves the intent queued, so Harness.follow can still start the picker from it.
		IntentForResult pick = shadowOf(home).peekNextStartedActivityForResult();
		assertEquals(HomescreenActivity.REQUEST_CLUB_PICK, pick.requestCode);

		TeamPickerActivity picker = (TeamPickerActivity) Harness.follow(home);
		// Row 4 holds club 5; the picker stores that id and finishes with RESULT_OK.
		shadowOf(picker.getListView()).performItemClick(4);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(5, clubId());

		// The result is delivered by hand with the original request intent, which makes the
		// activity rebuild the menu entry.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("Můj klub", myClubEntry(home).toString());
		assertEquals(R.drawable.logo_5, myClubEntry(home).icons[2]);
		// Builds row 1 through the adapter to check that the logo is drawn as the row's right
		// compound drawable.
		TextView row = (TextView) menu(home).getAdapter().getView(1, null, menu(home));
		assertEquals(R.drawable.logo_5, shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId());
	}

	/** Every left menu entry opens its screen; the page extra opens one directly. */
	@Test
	public void leftMenuOpensEveryScreen() {
		Harness.storeClub(1);
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent(Intent.ACTION_MAIN));
		ListView menu = menu(home);
		// The last entry opens settings as its own activity, so the loop covers only the entries
		// that swap the content fragment.
		int settings = menu.getCount() - 1;
		for (int i = 0; i < settings; i++) {
			menu.performItemClick(null, i, 0);
			Harness.settle();
			// Each MenuItem names the fragment class it shows; settle lets the fragment
			// transaction commit before the check.
			assertSame("entry " + i, item(home, i).fragmentCls, content(home).getClass());
		}
		menu.performItemClick(null, settings, 0);
		IntentForResult prefs = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(PreferencesActivity.class.getName(), prefs.intent.getComponent().getClassName());
		assertEquals(HomescreenActivity.REQUEST_SETTINGS, prefs.requestCode);

		// The page extra picks the first screen; 2 is the news list.
		ActivityController<HomescreenActivity> news = Robolectric.buildActivity(HomescreenActivity.class,
				new Intent().putExtra("page", 2)).setup();
		Harness.settle();
		assertTrue(content(news.get()) instanceof ArticleListFragment);
		// the screen picked later stays when the device rotates
		menu(news.get()).performItemClick(null, 3, 0);
		Harness.settle();
		// recreate goes through saved state: entry 3, picked after the start, must win over the
		// page extra still in the intent.
		news.recreate();
		Harness.settle();
		assertTrue(content(news.get()) instanceof MatchListFragment);
	}

	/** Settings pick my club and turn push off; on return the menu is rebuilt and the settings are sent. */
	@Test
	public void settingsChangeClubAndPush() {
		Harness.storeClub(1);
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent(Intent.ACTION_MAIN));
		// After the GCM service has run, the server holds settings under the stored gcm_id with
		// club 1.
		Harness.runServices(GcmIntentService.class);
		String device = PreferenceManager.getDefaultSharedPreferences(home).getString("gcm_id", null);
		assertEquals("1", server.pushSettings(device).get("club"));
		menu(home).performItemClick(null, menu(home).getCount() - 1, 0);
		// Peeked before follow takes it, as the result must later be delivered with this intent.
		Intent settingsIntent = shadowOf(home).peekNextStartedActivityForResult().intent;
		PreferencesActivity settings = (PreferencesActivity) Harness.follow(home);

		ListView prefs = settings.getListView();
		assertEquals("Můj klub", settings.findPreference("my_club").getTitle().toString());
		// Row 0 is My club, which opens the picker; row 1 is the push switch, turned off here.
		shadowOf(prefs).performItemClick(0);
		TeamPickerActivity picker = (TeamPickerActivity) Harness.follow(settings);
		// Row 11 holds club 12, as the logo check below confirms.
		shadowOf(picker.getListView()).performItemClick(11);
		shadowOf(prefs).performItemClick(1);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("push_enabled", true));

		// Even a cancelled result rebuilds the menu and starts the GCM service once to send the
		// new club and push setting.
		shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.logo_12, myClubEntry(home).icons[2]);
		assertEquals(1, Harness.runServices(GcmIntentService.class));
		Map<String, String> push = server.pushSettings(device);
		assertEquals("12", push.get("club"));
		assertEquals("0", push.get("enabled"));
	}

	/** A returning settings or club pick replaces a showing MyClubFragment with one of the new club, and only that. */
	@Test
	public void resultsReplaceOnlyAShowingMyClub() {
		Harness.storeClub(1);
		// Built through a controller so the activity can be stopped and restarted around the
		// result, as when settings cover it.
		ActivityController<HomescreenActivity> controller = Robolectric
				.buildActivity(HomescreenActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		HomescreenActivity home = controller.get();
		Harness.settle();
		menu(home).performItemClick(null, 1, 0);
		Harness.settle();
		Fragment before = content(home);
		assertEquals("FK Lípa Horákov", home.getTitle().toString());

		menu(home).performItemClick(null, menu(home).getCount() - 1, 0);
		Intent settings = shadowOf(home).getNextStartedActivity();
		// The result arrives while the activity is stopped; club 3 is stored first, as the
		// settings would have done.
		controller.pause().stop();
		Harness.storeClub(3);
		shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
		controller.restart().resume();
		Harness.settle();
		assertTrue(content(home) instanceof MyClubFragment);
		// The new club gets a new fragment instance, not the old one reloaded.
		assertNotSame(before, content(home));
		assertEquals("FC Dub Sedlec", home.getTitle().toString());
		assertEquals(R.drawable.logo_3, myClubEntry(home).icons[2]);

		// Second round: with the home entry showing, the same result must leave the content
		// fragment untouched.
		menu(home).performItemClick(null, 0, 0);
		Harness.settle();
		Fragment homeFragment = content(home);
		controller.pause().stop();
		shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
		controller.restart().resume();
		Harness.settle();
		assertSame(homeFragment, content(home));
	}

	/** An unknown stored club id counts as no club: no logo in the menu, My club opens the picker. */
	@Test
	public void unknownStoredClubIsNoClub() {
		// No club has id 99, so getMyClub returns null for it.
		Harness.storeClub(99);
		assertNull(MyApp.getMyClub(Harness.context()));
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent(Intent.ACTION_MAIN));
		// Unlike a missing id, an unknown one does not open the picker at start.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(0, myClubEntry(home).icons[2]);
		// With no valid club, tapping My club starts the picker instead of a club page.
		menu(home).performItemClick(null, 1, 0);
		Harness.settle();
		assertEquals(TeamPickerActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private static ListView menu(Activity home) {
		return (ListView) home.findViewById(R.id.left_drawer);
	}

	private static MenuItem item(Activity home, int position) {
		return (MenuItem) menu(home).getAdapter().getItem(position);
	}

	private static MenuItem myClubEntry(Activity home) {
		return item(home, 1);
	}

	/**
	 * The fragment currently in the content frame, found by its container id.
	 */
	private static Fragment content(HomescreenActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * -1 while no club has been stored.
	 */
	private static int clubId() {
		return PreferenceManager.getDefaultSharedPreferences(Harness.context()).getInt("club_id", -1);
	}

	/** The pull-to-refresh progress bar, laid over the window's decor view. */
	private static View refreshIndicator(Activity activity) {
		// The indicator is searched only among the decor view's direct children, where it is laid
		// over the window.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof ProgressBar) {
				return decor.getChildAt(i);
			}
		}
		// Failing here gives a clear message instead of a later null pointer.
		throw new AssertionError("no refresh indicator");
	}
}
