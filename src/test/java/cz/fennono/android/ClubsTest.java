/*
 * Robolectric tests that drive the home screen, the club detail and the player detail by clicking
 * drawer, menu and list rows. They then check titles, shown texts, started intents and adapter
 * output. setUp calls Harness.api and Harness.storeClub(1) before each test. Every click goes
 * through click, which calls Harness.settle, so the next assertion sees the screen the click led
 * to. Expected strings and counts come from the test data served through Harness.api.
 */
package cz.fennono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cz.fennono.android.adapter.ClubDetailStatsAdapter;
import cz.fennono.android.adapter.FormTableAdapter;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.ClubPlayerStats;
import cz.fennono.android.entity.ClubStats;
import cz.fennono.android.entity.FormMatch;
import cz.fennono.android.entity.PlayerPos;
import cz.fennono.android.entity.RightMenuItem;
import cz.fennono.android.entity.TotalTableItem;
import cz.fennono.android.fragment.ClubDetailContactsFragment;
import cz.fennono.android.fragment.MyClubFragment;
import cz.fennono.android.fragment.PlayerDetailTabMatchPlayer;
import cz.fennono.android.fragment.PlayerDetailTabStatsPlayer;
import cz.fennono.android.fragment.handler.ClubDetailFragmentRightMenuHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My club, tables, clubs and the club's right menu, and player detail. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {

	/**
	 * JUnit runs this before every test, so each test begins from the same API data and the same
	 * stored club.
	 */
	@Before
	public void setUp() {
		Harness.api();
		Harness.storeClub(1);
	}

	@Test
	public void myClubShowsPositionStatsFormMatchesAndArticles() {
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent());
		// Left drawer row 1 opens My club, whose title is then club 1's name.
		click(list(home, R.id.left_drawer), 1);
		assertTrue(content(home, R.id.content_frame) instanceof MyClubFragment);
		assertEquals("FK Lípa Horákov", home.getTitle().toString());
		List<String> texts = Harness.texts(home.findViewById(R.id.content_frame));
		// previous match 3049 (2:4 loss), next 3057, position 16 of 16, form of the last five
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("LIP - TOP", "2:4", "MOD - LIP", "6:13", "28 067")));
		// tvFormPos shows the club's position, here 16 of the 16 clubs.
		assertEquals("16", text(home, R.id.tvFormPos));
		// The five form letters are read from tvM1 to tvM5 and joined in that order.
		assertEquals("PPPVP", text(home, R.id.tvM1) + text(home, R.id.tvM2) + text(home, R.id.tvM3)
				+ text(home, R.id.tvM4) + text(home, R.id.tvM5));
		// The pager under My club holds three pages.
		assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void tablesSwitchInTheRightMenuAndARowOpensTheClub() {
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent());
		// Left drawer row 4 opens the table screen, titled Tabulka.
		click(list(home, R.id.left_drawer), 4);
		assertEquals("Tabulka", home.getTitle().toString());
		// The sum of games over the overall table's rows is kept and compared with the home and
		// away tables later.
		int overall = games(list(home, android.R.id.list));
		click(list(home, android.R.id.list), 0);
		// Clicking the top row starts ClubDetailActivity, and its club extra has id 16.
		Intent club = shadowOf(home).getNextStartedActivity();
		assertEquals(ClubDetailActivity.class.getName(), club.getComponent().getClassName());
		assertEquals(16, ((Club) club.getParcelableExtra("club")).id);

		String[] titles = { "Tabulka", "Tabulka – doma", "Tabulka – venku", "Tabulka formy" };
		// Right drawer rows 1 to 3 switch to the home, away and form tables, and each still lists
		// all 16 clubs.
		for (int i = 1; i < 4; i++) {
			click(list(home, R.id.right_drawer), i);
			assertEquals(titles[i], home.getTitle().toString());
			assertEquals(16, list(home, android.R.id.list).getCount());
			// The form table (i == 3) has no home or away split, so the games check runs only for
			// i 1 and 2. For example, an overall sum of 240 must give 120 in each of the home and
			// away tables.
			if (i < 3) {
				// every match counts once at home and once away
				assertEquals(overall, 2 * games(list(home, android.R.id.list)));
			}
		}
	}

	@Test
	public void clubsOpenTheDetailWithItsRightMenuScreens() throws Exception {
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent());
		// Left drawer row 7 lists the 16 clubs, and the first row opens the detail of club 1.
		click(list(home, R.id.left_drawer), 7);
		assertEquals(16, list(home, android.R.id.list).getCount());
		click(list(home, android.R.id.list), 0);
		// Harness.follow(home) gives the activity the click started, which is cast to
		// ClubDetailActivity.
		ClubDetailActivity club = (ClubDetailActivity) Harness.follow(home);
		assertEquals("FK Lípa Horákov", club.getTitle().toString());
		ListView menu = list(club, R.id.right_drawer);
		// The right menu has seven entries, one for each row of screens, in the same order.
		assertEquals(7, menu.getCount());

		// each entry's title and a text of the club's own data
		String[][] screens = { { "FK Lípa Horákov", "LIP - TOP" }, { "Zprávy", "Lípa – Bříza 0:1: hosté berou tři body" },
				{ "Zápasy – FK Lípa Horákov", "2:4" }, { "Soupiska", "Filip Krejčí" },
				{ "Statistiky hráčů 2018/2019", "630" }, { "Stadion", "Kapacita: 12000 míst" }, { "Sociální sítě", "Twitter" } };
		// Each pass clicks menu entry i and checks the resulting title and one text from that
		// screen.
		for (int i = 0; i < screens.length; i++) {
			click(menu, i);
			assertEquals(screens[i][0], club.getTitle().toString());
			assertTrue(screens[i][1], Harness.texts(club.findViewById(R.id.content)).contains(screens[i][1]));
			if (i == 1) {
				// only the club's three articles, each with its title and date
				assertEquals(6, Harness.texts(club.findViewById(R.id.content)).size());
			}
		}
		// social links and the stadium's map open view intents
		ArrayList<View> twitter = new ArrayList<View>();
		// findViewsWithText collects the views whose text contains Twitter, and the first one is
		// clicked.
		club.findViewById(R.id.content).findViewsWithText(twitter, "Twitter", View.FIND_VIEWS_WITH_TEXT);
		twitter.get(0).performClick();
		// The expected link is the API URL with "/api" removed plus the club's path, so it follows
		// the host that Harness.api serves.
		assertEquals(Harness.api().url().replace("/api", "") + "/twitter/lipa",
				shadowOf(club).getNextStartedActivity().getDataString());
		// Entry 5 is the stadium screen, and its map button starts a geo intent carrying the
		// latitude and longitude.
		click(menu, 5);
		club.findViewById(R.id.btnMap).performClick();
		assertEquals("geo:49.1182,14.0029", shadowOf(club).getNextStartedActivity().getDataString());

		// contacts and tickets through the handler's cases
		AdapterView.OnItemClickListener handler = menu.getOnItemClickListener();
		assertTrue(handler instanceof ClubDetailFragmentRightMenuHandler);
		pick(club, handler, "CONTACTS");
		assertTrue(content(club, R.id.content) instanceof ClubDetailContactsFragment);
		assertEquals("Kontakty", club.getTitle().toString());
		assertTrue(Harness.texts(club.findViewById(R.id.content)).contains("+420 462 126 241"));
		pick(club, handler, "TICKETS");
		assertEquals("Vstupenky", club.getTitle().toString());
		// The tickets page is loaded into the WebView as data, and the shadow returns the last
		// HTML passed in that way.
		String html = shadowOf((WebView) club.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Stadion Na Lipách"));
	}

	/** Leaving the stadium, social, roster, stats and news screens while each load's result still waits does not crash the detail. */
	@Test
	public void leavingClubScreensBeforeTheirLoadsFinish() {
		// The detail starts directly with club 1 in EXTRA_CLUB, without going through the home
		// screen.
		Intent intent = new Intent().putExtra(ClubDetailActivity.EXTRA_CLUB, (Parcelable) MyApp.getClubById(1));
		ClubDetailActivity club = Harness.start(ClubDetailActivity.class, intent);
		ListView menu = list(club, R.id.right_drawer);
		// Entries 5, 6, 3, 4, 1 and 0 are the stadium, social, roster, stats and news screens,
		// then the main screen. Each transaction runs at once without settle, so every screen is
		// replaced while its load is still pending.
		for (int i : new int[] { 5, 6, 3, 4, 1, 0 }) {
			menu.performItemClick(menu, i, 0);
			club.getSupportFragmentManager().executePendingTransactions();
		}
		// Only now do the pending loads finish, after their fragments have left. The detail must
		// survive this and show the main screen's title.
		Harness.settle();
		assertEquals("FK Lípa Horákov", club.getTitle().toString());
	}

	@Test
	public void rosterOpensThePlayerWithProfileStatsAndMatches() {
		Intent intent = new Intent().putExtra(ClubDetailActivity.EXTRA_CLUB, (Parcelable) MyApp.getClubById(1));
		ClubDetailActivity club = Harness.start(ClubDetailActivity.class, intent);
		// Right menu entry 3 opens the roster, and row 7 is the player whose id, 107, the started
		// player intent must carry.
		click(list(club, R.id.right_drawer), 3);
		ListView roster = list(club, R.id.list);
		assertEquals("Filip Štěpánek", roster.getItemAtPosition(7).toString());
		click(roster, 7);
		FragmentActivity player = (FragmentActivity) Harness.follow(club);
		assertEquals(107, player.getIntent().getIntExtra("player_id", 0));
		assertEquals("Filip Štěpánek", player.getTitle().toString());
		assertTrue(Harness.texts(player.findViewById(R.id.content)).containsAll(
				Arrays.asList("útočník", "13. 9. 1991", "177 cm", "69 kg", "cze")));
		// season row: club, games, minutes, goals, assists, yellow and red cards
		PlayerDetailTabStatsPlayer stats = (PlayerDetailTabStatsPlayer) content(player, R.id.tab_stats);
		assertEquals("[2018/2019, FK Lípa Horákov, 7, 630, 2, 0, 4, 0]",
				Harness.texts(stats.getListView().getChildAt(0)).toString());
		((TabHost) player.findViewById(android.R.id.tabhost)).setCurrentTabByTag("matches");
		Harness.settle();
		PlayerDetailTabMatchPlayer matches = (PlayerDetailTabMatchPlayer) content(player, R.id.tab_matches);
		assertEquals(7, matches.getListView().getCount());
		// the loaded card's page can be shared from the action bar
		assertEquals(1, Harness.find(player.getWindow().getDecorView(), ActionMenuView.class).getChildCount());

		// a player whose height and weight the feed leaves empty still gets his profile
		player = Harness.start(PlayerDetailActivity.class, new Intent().putExtra("player_id", 1608));
		assertTrue(Harness.texts(player.findViewById(R.id.content)).containsAll(Arrays.asList("útočník", "10. 3. 2002")));
	}

	/** Recycled rows show what new ones show: a player without a position, a club with fewer than five games played. */
	@Test
	public void recycledStatsAndFormRows() {
		// This ListView only serves as the parent argument for getView.
		ListView parent = new ListView(Harness.context());
		// forward gets a position and newcomer has none, which tests that a recycled row does not
		// keep forward's position.
		ClubPlayerStats forward = new ClubPlayerStats(107, "Filip", "Štěpánek"), newcomer = new ClubPlayerStats(108, "Jan", "Nový");
		forward.playerPos = PlayerPos.FORWARD;
		ClubDetailStatsAdapter stats = new ClubDetailStatsAdapter(Harness.context(), Arrays.asList(forward, newcomer));
		// Row 1 built fresh must show the same texts as row 1 built into the view already used for
		// row 0.
		assertEquals(Harness.shown(stats.getView(1, null, parent)),
				Harness.shown(stats.getView(1, stats.getView(0, null, parent), parent)));

		// full has a result in every form slot. started has only its first two games, which leaves
		// the other slots empty.
		ClubStats full = new ClubStats(), started = new ClubStats();
		full.club = MyApp.getClubById(1);
		Arrays.fill(full.games, FormMatch.WIN);
		started.club = MyApp.getClubById(2);
		started.games[0] = FormMatch.LOSE;
		started.games[1] = FormMatch.DRAW;
		FormTableAdapter form = new FormTableAdapter(Harness.context(), Arrays.asList(full, started));
		View row = form.getView(0, null, parent);
		assertEquals("[1., Lípa, 0, V, V, V, V, V]", Harness.shown(row).toString());
		// Reusing row 0's view for started must blank the last three form slots instead of keeping
		// the V values.
		assertEquals("[2., Buk, 0, P, R, , , ]", Harness.shown(form.getView(1, row, parent)).toString());
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/**
	 * The item click is followed by settle, so loads and fragment changes it starts are done
	 * before the caller asserts.
	 */
	private static void click(ListView list, int position) {
		list.performItemClick(list, position, 0);
		Harness.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the fragment currently in the container with the given id, or null if there is none.
	 */
	private static Fragment content(Activity activity, int id) {
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(id);
	}

	/**
	 * Adds up the games column over every row of a table list, which gives the base for the home
	 * and away check.
	 */
	private static int games(ListView table) {
		int sum = 0;
		for (int i = 0; i < table.getCount(); i++) {
			sum += ((TotalTableItem) table.getItemAtPosition(i)).games;
		}
		return sum;
	}

	/** Calls the handler with a right-menu item holding the named RMenu value, as its list would. */
	private static void pick(Activity activity, AdapterView.OnItemClickListener handler, String key) throws Exception {
		// RMenu is an enum nested in the handler, so it is loaded by its binary name with $.
		Class<?> rmenu = Class.forName(ClubDetailFragmentRightMenuHandler.class.getName() + "$RMenu");
		Object value = null;
		// value becomes the constant whose toString equals key. An unknown key leaves it null.
		for (Object constant : rmenu.getEnumConstants()) {
			if (constant.toString().equals(key)) {
				value = constant;
			}
		}
		// A throwaway list whose adapter holds the single RightMenuItem, so position 0 refers to
		// that item.
		ListView parent = new ListView(activity);
		parent.setAdapter(new ArrayAdapter<RightMenuItem>(activity, R.layout.item_menu,
				Arrays.asList(new RightMenuItem(key, value))));
		// The handler is called with a null view and id 0, as for a click on the only row of that
		// list.
		handler.onItemClick(parent, null, 0, 0);
		Harness.settle();
	}
}
