/*
 * Robolectric tests of the match screens: the round and club lists in HomescreenActivity,
 * MatchDetailActivity with its tabs and countdown, the player-of-the-match vote, and
 * MatchListAdapter's reuse of rows. Each test starts from setUp, then drives the screens through
 * the static helpers at the end of the class: click performs a real item click and settles,
 * content and tab look fragments up by their container id, pick clicks a player and returns its
 * id, and ids flattens a MatchInfo list into the space-separated id string the assertions compare.
 * Harness.settle follows every action so that posted work has run before any view is read.
 */
package cz.fennono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cz.fennono.android.adapter.MatchListAdapter;
import cz.fennono.android.entity.MatchDetail;
import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.entity.PlayerVoteInfo;
import cz.fennono.android.fragment.MatchDetailTabCommentFragment;
import cz.fennono.android.fragment.MatchListClubFragment;
import cz.fennono.android.fragment.MatchListFragment;
import cz.fennono.android.parser.MatchDetailParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import leagueapi.LeagueApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

	/**
	 * Set in setUp and read only by the vote tests, which compare api.votes for a match id and
	 * player id before and after a vote is sent.
	 */
	LeagueApiServer api;

	@Before
	public void setUp() {
		api = Harness.api();
		// A stored club before each test keeps the start from opening the club picker on top, the
		// case StartApp handles when no club is stored.
		Harness.storeClub(1);
	}

	/** Matches by round (the picker picks a round), by club (right menu, current and past tabs); a match opens its detail. */
	@Test
	public void matchesByRoundAndByClub() {
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent(Intent.ACTION_MAIN));
		// Left drawer position 3 opens the round list; its first load shows ids 3049–3056, and
		// tapping the first round switches the same ListView to round 1's ids 3001–3008.
		click((ListView) home.findViewById(R.id.left_drawer), 3);
		MatchListFragment byRound = (MatchListFragment) content(home);
		assertEquals("Všechny zápasy", home.getTitle().toString());
		ListView matches = (ListView) byRound.getView().findViewById(android.R.id.list);
		assertEquals("3049 3050 3051 3052 3053 3054 3055 3056", ids(matches.getAdapter()));
		// The round views sit one level down: hpRounds' first child is the container whose
		// children are the single rounds, so getChildAt(0) of it is the first round.
		ViewGroup rounds = (ViewGroup) ((ViewGroup) byRound.getView().findViewById(R.id.hpRounds)).getChildAt(0);
		assertEquals("1. kolo", ((TextView) rounds.getChildAt(0)).getText().toString());
		rounds.getChildAt(0).performClick();
		assertEquals("3001 3002 3003 3004 3005 3006 3007 3008", ids(matches.getAdapter()));
		// The tapped round must be marked selected as well as loaded.
		assertTrue(rounds.getChildAt(0).isSelected());

		// Right drawer position 1 swaps the content for MatchListClubFragment and titles the
		// screen with that club's name.
		click((ListView) home.findViewById(R.id.right_drawer), 1);
		MatchListClubFragment byClub = (MatchListClubFragment) content(home);
		assertEquals("Zápasy – FK Lípa Horákov", home.getTitle().toString());
		// Only the tail is checked: the current tab must end with matches 3057 and 3065.
		assertTrue(ids(tab(home, R.id.tab_current).getListAdapter()).endsWith("3057 3065"));
		((TabHost) byClub.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("previous");
		// Settling lets the tab switch and the past list's load finish before the fragment in
		// R.id.tab_past is read.
		Harness.settle();
		ListFragment past = tab(home, R.id.tab_past);
		// Past matches come newest first, stepping down by 8 ids each, from 3041 to 3001.
		assertEquals("3041 3033 3025 3017 3009 3001", ids(past.getListAdapter()));
		click(past.getListView(), 0);
		// follow returns the activity the row click started from home; its title is the two
		// abbreviations and the score.
		MatchDetailActivity detail = (MatchDetailActivity) Harness.follow(home);
		assertEquals("LIP – BRI 0:1", detail.getTitle().toString());
	}

	/** The right menu's first entry (all clubs) on the round list shows all matches again. */
	@Test
	public void rightMenuAllClubsOnRoundList() {
		// The page extra 3 opens the round list directly, with no drawer click.
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent().putExtra("page", 3));
		// Right drawer position 0 is the all-clubs entry, so the screen must stay on the full
		// round list.
		click((ListView) home.findViewById(R.id.right_drawer), 0);
		MatchListFragment byRound = (MatchListFragment) content(home);
		assertEquals("Všechny zápasy", home.getTitle().toString());
		ListView matches = (ListView) byRound.getView().findViewById(android.R.id.list);
		assertEquals("3049 3050 3051 3052 3053 3054 3055 3056", ids(matches.getAdapter()));
	}

	/** Round list and vote list left before their loads end load on return; a club's list left while loading does not crash. */
	@Test
	public void matchListsLeftWhileLoading() {
		// Page 3 is the round list and page 5 the vote list; the same leave-and-return steps run
		// for each.
		for (int page : new int[] { 3, 5 }) {
			// Work held by Harness.hold does not run until release, so the screen is stopped while
			// its load is still pending and the load ends in the background; the list must be
			// filled and shown once the screen is restarted and resumed.
			List<Runnable> held = Harness.hold();
			ActivityController<HomescreenActivity> screen = Robolectric.buildActivity(HomescreenActivity.class,
					new Intent().putExtra("page", page)).setup();
			screen.pause().stop();
			Harness.release(held);
			screen.restart().resume();
			Harness.settle();
			ListView matches = (ListView) screen.get().findViewById(android.R.id.list);
			// The vote list shows today's matches 3051 and 3052, the same ids
			// voteForPlayerOfTheMatch reads.
			assertEquals(page == 3 ? "3049 3050 3051 3052 3053 3054 3055 3056" : "3051 3052", ids(matches.getAdapter()));
			assertTrue(matches.isShown());
		}
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent().putExtra("page", 3));
		List<Runnable> held = Harness.hold();
		// The club list's load is held, then the left drawer's position 4 replaces it with the
		// table before that load ends.
		click((ListView) home.findViewById(R.id.right_drawer), 1);
		click((ListView) home.findViewById(R.id.left_drawer), 4);
		Harness.release(held);
		// Releasing the abandoned club load must neither crash nor replace the table, whose title
		// is expected.
		assertEquals("Tabulka", home.getTitle().toString());
		// a club's list whose load ends while the app is in the background
		ActivityController<HomescreenActivity> away = Robolectric.buildActivity(HomescreenActivity.class,
				new Intent().putExtra("page", 3)).setup();
		held = Harness.hold();
		click((ListView) away.get().findViewById(R.id.right_drawer), 1);
		// Saving state before stop puts the activity where fragment transactions can no longer be
		// committed, and the club load's end is released into exactly that state.
		away.pause().saveInstanceState(new Bundle()).stop();
		Harness.release(held);
		away.restart().resume();
		Harness.settle();
		// After the return the club screen's TabHost must be shown.
		assertTrue(away.get().findViewById(android.R.id.tabhost).isShown());
	}

	/** Rotating the match detail keeps its fragment, and the fragment's new view gets its tabs again. */
	@Test
	public void matchDetailKeepsItsTabsWhenRotated() {
		// Match 3052 is a played match, so its detail has the report and vote tabs.
		ActivityController<MatchDetailActivity> played = Robolectric.buildActivity(MatchDetailActivity.class,
				new Intent().putExtra("match_id", 3052)).setup();
		Harness.settle();
		Fragment before = played.get().getSupportFragmentManager().findFragmentByTag("content");
		// recreate rebuilds the activity as a rotation does.
		played.recreate();
		Harness.settle();
		// The same fragment instance, not a new one, must still hold the content tag.
		assertSame(before, played.get().getSupportFragmentManager().findFragmentByTag("content"));
		// The kept fragment's new view must have its TabHost set up again with the comment tab
		// current.
		assertEquals("comment", ((TabHost) played.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	/** Pre-match with the fans' tips, add to calendar; the tab extra opens the live feed; the report. */
	@Test
	public void matchDetail() throws Exception {
		// Match 3054 is upcoming, so its detail shows the pre-match tab with the fans' tips.
		MatchDetailActivity upcoming = Harness.start(MatchDetailActivity.class, new Intent().putExtra("match_id", 3054));
		List<String> pre = Harness.texts(upcoming.getSupportFragmentManager().findFragmentById(R.id.tab_prematch).getView());
		// The collected texts serve as the failure message, so a failing run prints everything the
		// tab showed.
		assertTrue(pre.toString(), pre.containsAll(Arrays.asList("JAV", "KAS", "Jak tipují fanoušci", "46%", "29%", "23%")));
		shadowOf(upcoming).clickMenuItem(R.id.add_calendar);
		Intent cal = shadowOf(upcoming).getNextStartedActivity();
		// The calendar entry is opened as an ACTION_EDIT event intent, not written directly.
		assertEquals(Intent.ACTION_EDIT, cal.getAction());
		assertEquals("vnd.android.cursor.item/event", cal.getType());
		assertEquals("Zápas JAV - KAS", cal.getStringExtra("title"));
		long begin = cal.getLongExtra("beginTime", 0);
		// The start must lie in the future, as the match is upcoming.
		assertTrue(begin > System.currentTimeMillis());
		// The event lasts 5400 seconds: 5400 × 1000 = 5,400,000 ms, that is 90 minutes after
		// beginTime.
		assertEquals(begin + 5400 * 1000, cal.getLongExtra("endTime", 0));

		MatchDetailActivity played = Harness.start(MatchDetailActivity.class,
				new Intent().putExtra("match_id", 3052).putExtra("tab", "online"));
		TabHost tabs = (TabHost) played.findViewById(android.R.id.tabhost);
		assertEquals("online", tabs.getCurrentTabTag());
		WebView feed = (WebView) played.findViewById(R.id.tab_online).findViewById(R.id.wvData);
		// For match 3052 the feed's WebView loads a URL ending in id 7052.
		assertTrue(shadowOf(feed).getLastLoadedUrl().endsWith("/id/7052"));
		tabs.setCurrentTabByTag("comment");
		// Switching to the comment tab loads the report, so it must settle before its texts are
		// read.
		Harness.settle();
		List<String> report = Harness.texts(played.findViewById(R.id.tab_comment));
		assertEquals("HAB – JER 2:0", played.getTitle().toString());
		assertTrue(report.toString(), report.containsAll(Arrays.asList("2:0", "(1:0)",
				"Góly: 21. Jan Kolář, 59. Jan Kolář",
				"Žluté karty: 47. Dominik Vondráček, 68. Radek Hájek, 88. Dominik Slanina – 34. Matěj Vrána, 61. Matěj Vrána",
				"Rozhodčí: Filip Šmíd, Pavel Koubek, Karel Bednář", "Delegát: Aleš Kadlec")));
		// With both attendance and capacity set, the report shows attendance as a share of
		// capacity, here 82 %.
		assertTrue(report.toString(), report.toString().contains("(82 % z kapacity"));

		// a report with attendance but no arena capacity still draws, without the share of it
		MatchDetail noCapacity = MatchDetailParser.parse(3052);
		// Capacity 0 leaves no share to show; the report must still draw every other line.
		noCapacity.arenaCapacity = 0;
		played.getSupportFragmentManager().beginTransaction()
				.replace(R.id.tab_comment, MatchDetailTabCommentFragment.newInstance(noCapacity)).commit();
		Harness.settle();
		report = Harness.texts(played.findViewById(R.id.tab_comment));
		assertTrue(report.toString(), report.contains("Delegát: Aleš Kadlec") && !report.toString().contains("kapacity"));
	}

	/** Leaving an upcoming match's detail stops the pre-match countdown's timers. */
	@Test
	public void leavingMatchDetailStopsTheCountdown() throws Exception {
		// Threads alive before the screen starts are recorded, so only threads it starts count as
		// its timers.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MatchDetailActivity> upcoming = Robolectric.buildActivity(MatchDetailActivity.class,
				new Intent().putExtra("match_id", 3054)).setup();
		Harness.settle();
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads named Timer- are java.util.Timer's default thread names, so this picks out
			// the new timers.
			if (!before.contains(t) && t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		// At least one timer must exist, or the checks below would pass without testing anything.
		assertFalse(timers.isEmpty());
		upcoming.pause().stop().destroy();
		for (Thread t : timers) {
			// Each timer gets up to one second to end after destroy before it is checked.
			t.join(1000);
			assertFalse(t.getName(), t.isAlive());
		}
	}

	/** Today's matches to vote on; the link opens the vote tab; a vote for each side is counted. */
	@Test
	public void voteForPlayerOfTheMatch() {
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent(Intent.ACTION_MAIN));
		// Left drawer position 5 is the list of today's matches to vote on.
		click((ListView) home.findViewById(R.id.left_drawer), 5);
		ListView today = (ListView) content(home).getView().findViewById(android.R.id.list);
		assertEquals("3051 3052", ids(today.getAdapter()));
		click(today, 0);
		Intent link = shadowOf(home).getNextStartedActivity();
		// A row does not open the detail directly: it starts a link whose #vote fragment names the
		// tab.
		assertEquals("sldata://www.league.example/zapas/3051/#vote", link.getDataString());
		assertEquals(UriCatchActivity.class.getName(),
				home.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		MatchDetailActivity detail = (MatchDetailActivity) Harness.follow(Harness.start(UriCatchActivity.class, link));
		assertEquals("vote", ((TabHost) detail.findViewById(android.R.id.tabhost)).getCurrentTabTag());

		View tab = detail.findViewById(R.id.tab_vote);
		ListView players = (ListView) tab.findViewById(android.R.id.list);
		// The home radio button is labelled with the home club's name.
		assertEquals("FK Smrk Horka", ((TextView) tab.findViewById(R.id.rbHome)).getText().toString());
		// The home side's player is picked first, then the away radio button switches the same
		// list to the away side's eight players.
		int home1 = pick(players, 0);
		((RadioButton) tab.findViewById(R.id.rbAway)).setChecked(true);
		assertEquals(8, players.getAdapter().getCount());
		int away1 = pick(players, 0);
		assertEquals("Smrk's player", 12, home1 / 100);
		// Player ids here are the club id times 100 plus a number, e.g. 1203 / 100 = 12, so the
		// two picks must come from different clubs.
		assertEquals("Jilm's player", 8, away1 / 100);
		// Votes are counted under 7051, the id in match 3051's vote, for each picked player.
		int homeBefore = api.votes(7051, home1), awayBefore = api.votes(7051, away1);
		tab.findViewById(R.id.btnVote).performClick();
		Harness.settle();
		assertEquals(homeBefore + 1, api.votes(7051, home1));
		// A single click on btnVote sends both sides' picks, and each is counted once.
		assertEquals(awayBefore + 1, api.votes(7051, away1));
		assertEquals("Děkujeme za váš hlas", ShadowToast.getTextOfLatestToast());
	}

	/** The vote tab's rule: a side already sent (vote_*_sent_<id>) is not sent again, the other side still is, once. */
	@Test
	public void voteOncePerSide() {
		PreferenceManager.getDefaultSharedPreferences(Harness.context()).edit()
				.putBoolean("vote_home_sent_7052", true).putInt("vote_home_id_7052", 701).commit();
		MatchDetailActivity detail = Harness.start(MatchDetailActivity.class,
				new Intent().putExtra("match_id", 3052).putExtra("tab", "vote"));
		View tab = detail.findViewById(R.id.tab_vote);
		ListView players = (ListView) tab.findViewById(android.R.id.list);
		// A side already sent shows its thanks with the list disabled and the vote button gone.
		assertFalse(players.isEnabled());
		assertEquals(View.GONE, tab.findViewById(R.id.btnVote).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tvThanks).getVisibility());

		((RadioButton) tab.findViewById(R.id.rbAway)).setChecked(true);
		// The away side has not been sent, so switching to it enables the list again.
		assertTrue(players.isEnabled());
		int away = pick(players, 1);
		int homeBefore = api.votes(7052, 701), awayBefore = api.votes(7052, away);
		View vote = tab.findViewById(R.id.btnVote);
		// The button is clicked twice, with settling between, to check that the second click sends
		// nothing.
		vote.performClick();
		Harness.settle();
		vote.performClick();
		Harness.settle();
		assertEquals(homeBefore, api.votes(7052, 701));
		assertEquals(awayBefore + 1, api.votes(7052, away));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(Harness.context()).getBoolean("vote_away_sent_7052", false));
		// After the away side is sent it is stored as sent and its list is disabled too.
		assertFalse(players.isEnabled());
	}

	/** A recycled row shows what a new one shows: the played match its score, the past one of unknown time its big date. */
	@Test
	public void recycledMatchRowsShowTheirOwnMatch() {
		// One day is 24 × 3600 × 1000 = 86,400,000 ms.
		long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DAY_OF_MONTH, -2);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		// upcoming is a day ahead with 0:0, played a day back with 2:1, and unknownTime two days
		// back at hour 0 with no score.
		MatchInfo upcoming = match(now + day, "0:0"), played = match(now - day, "2:1"), unknownTime = match(midnight.getTimeInMillis(), null);
		upcoming.onlajnyId = 9001;
		upcoming.tvChannel = "O2 TV";
		// Each row sets its own views: the upcoming row has a live feed id and a TV channel, the
		// played row a period score, so a reused row must drop what the earlier match set.
		played.periodScore = "(1:0)";
		MatchListAdapter adapter = new MatchListAdapter(Harness.context(), new ArrayList<MatchInfo>(Arrays.asList(upcoming, played, unknownTime)));
		ListView parent = new ListView(Harness.context());
		// The upcoming match's row is the one handed back as convertView for the other two
		// positions.
		View row = adapter.getView(0, null, parent);
		for (int i = 1; i < 3; i++) {
			// The texts a recycled row shows must equal those of a row built fresh for the same
			// position.
			assertEquals(Harness.shown(adapter.getView(i, null, parent)), Harness.shown(adapter.getView(i, row, parent)));
		}
	}

	/**
	 * Builds a home club 1 against away club 2 match at the given time; a null score stands for a
	 * match without a result.
	 */
	static MatchInfo match(long time, String score) {
		MatchInfo m = new MatchInfo();
		m.teamHome = MyApp.getClubById(1);
		m.teamAway = MyApp.getClubById(2);
		m.date = new Date(time);
		m.score = score;
		return m;
	}

	/** Clicks the player's row and returns the player's id. */
	static int pick(ListView players, int position) {
		// The item is read from the adapter at the same position that was clicked, so both refer
		// to one player.
		click(players, position);
		return ((PlayerVoteInfo.Player) players.getAdapter().getItem(position)).id;
	}

	static Fragment content(HomescreenActivity home) {
		// The screen's current fragment is whichever one fills content_frame.
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static void click(ListView list, int position) {
		// The adapter builds a row view and supplies the item id, so the click carries what a real
		// tap on that row would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		Harness.settle();
	}

	static ListFragment tab(HomescreenActivity home, int id) {
		// Tab fragments are found by their container id, such as R.id.tab_current or
		// R.id.tab_past.
		return (ListFragment) home.getSupportFragmentManager().findFragmentById(id);
	}

	static String ids(ListAdapter adapter) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every item is assumed to be a MatchInfo; the cast fails for any other adapter.
			s.append(((MatchInfo) adapter.getItem(i)).id).append(' ');
		}
		// trim drops the trailing space; an empty adapter gives an empty string.
		return s.toString().trim();
	}
}
