/*
 * Robolectric tests of the statistics screens in HomescreenActivity and their ranking screens,
 * plus two checks on the lists behind them. The first test walks the left drawer's summaries for
 * players, goalkeepers, coaches and teams and the records page, opening the first list of each and
 * checking its title and leader. Other tests cover a team statistics load ending while the screen
 * is stopped, a PlayerStatsList sent through a Parcel, and a summary row for players with no club.
 * The private helpers menu and click fire item clicks on the drawer and the content list and then
 * settle, so each step sees the finished result.
 */
package cz.fennono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;

import cz.fennono.android.adapter.StatsSumListAdapter;
import cz.fennono.android.entity.ExtendedPlayerInfo;
import cz.fennono.android.entity.PlayerStatsItem;
import cz.fennono.android.entity.TeamStatsItem;
import cz.fennono.android.list.PlayerStatsList;
import cz.fennono.android.list.StatsList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Statistics and records, and PlayerStatsList's Parcel keeping statsType. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	@Before
	public void setUp() {
		Harness.api();
		// The stored club keeps the start from opening the club picker, so the drawer and lists
		// can be used at once.
		Harness.storeClub(1);
	}

	@Test
	public void summariesAndRecordsOpenTheirRankings() {
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent());
		// left menu position, screen title, first list's name, its leader
		String[][] summaries = { { "8", "Statistiky hráčů", "Góly", "Jiří Trnka" },
				{ "9", "Statistiky brankářů", "Vychytané nuly", "Zdeněk Krejčí" },
				{ "10", "Statistiky trenérů", "Zápasy jako hlavní trenér", "Adam Klíma" } };
		// Each row gives the drawer position, the summary title, the first ranking's title and its
		// leader.
		for (String[] summary : summaries) {
			menu(home, Integer.parseInt(summary[0]));
			assertEquals(summary[1], home.getTitle().toString());
			click(home, 0);
			// Tapping the first summary row starts the full ranking, which follow returns.
			Activity ranking = Harness.follow(home);
			assertEquals(summary[2], ranking.getTitle().toString());
			ListView full = (ListView) ranking.findViewById(android.R.id.list);
			// The full ranking must hold more than three rows, more than the summary shows.
			assertTrue(full.getCount() > 3);
			assertEquals(summary[3], ((PlayerStatsItem) full.getItemAtPosition(0)).player.toString());
		}

		menu(home, 11);
		assertEquals("Statistiky týmů", home.getTitle().toString());
		click(home, 0);
		Activity teams = Harness.follow(home);
		assertEquals("Góly", teams.getTitle().toString());
		ListView ranking = (ListView) teams.findViewById(android.R.id.list);
		// The team ranking has 16 rows, with club 4 first.
		assertEquals(16, ranking.getCount());
		assertEquals(4, ((TeamStatsItem) ranking.getItemAtPosition(0)).club.id);

		int[] buttons = { R.id.rec_players, R.id.rec_goalkeepers, R.id.rec_coaches, R.id.rec_teams };
		String[] titles = { "Rekordy hráčů", "Rekordy brankářů", "Rekordy trenérů", "Rekordy týmů" };
		for (int i = 0; i < buttons.length; i++) {
			menu(home, 12);
			// The records page has one button per kind; each switches the screen to that kind's
			// records and title.
			home.findViewById(buttons[i]).performClick();
			Harness.settle();
			assertEquals(titles[i], home.getTitle().toString());
			click(home, 0);
			// Only the started intent is checked; each record opens PlayerStatsDetailActivity.
			Intent detail = shadowOf(home).getNextStartedActivity();
			assertEquals(PlayerStatsDetailActivity.class.getName(), detail.getComponent().getClassName());
		}
	}

	/** Team statistics left before their load ends load on return. */
	@Test
	public void teamStatsLeftWhileLoading() {
		// The load is held so that it ends while the screen is stopped, between pause and restart.
		List<Runnable> held = Harness.hold();
		ActivityController<HomescreenActivity> screen = Robolectric.buildActivity(HomescreenActivity.class,
				new Intent().putExtra("page", 11)).setup();
		screen.pause().stop();
		Harness.release(held);
		screen.restart().resume();
		Harness.settle();
		ListView list = (ListView) screen.get().findViewById(android.R.id.list);
		assertTrue(list.isShown());
		// Each row of the team list is a list whose first item is a TeamStatsItem, hence the two
		// casts.
		assertEquals(4, ((TeamStatsItem) ((List<?>) list.getItemAtPosition(0)).get(0)).club.id);
	}

	@Test
	public void statsListKeepsItsNameAfterTravellingAsAParcel() {
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent());
		menu(home, 12);
		home.findViewById(R.id.rec_players).performClick();
		Harness.settle();
		click(home, 0);
		Intent sent = shadowOf(home).getNextStartedActivity();

		// the system delivers the intent as a Parcel
		Parcel parcel = Parcel.obtain();
		// Writing the intent to a Parcel and reading it back drops the object instances, so the
		// extra arrives as the class's own Parcel form rebuilds it.
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The extras need the app's class loader to unpack PlayerStatsList.
		received.setExtrasClassLoader(PlayerStatsList.class.getClassLoader());

		Activity ranking = Harness.start(PlayerStatsDetailActivity.class, received);
		// The title comes from the rebuilt list, so it shows the stats type survived the Parcel.
		assertEquals("Nejvíce gólů", ranking.getTitle().toString());
		ListView full = (ListView) ranking.findViewById(android.R.id.list);
		// The ranking shows as many rows as the list that was sent.
		assertEquals(((PlayerStatsList) sent.getParcelableExtra("stats")).size(), full.getCount());
		assertEquals("Jiří Trnka", ((PlayerStatsItem) full.getItemAtPosition(0)).player.toString());
	}

	/** A summary row whose players have no club shows them without one. */
	@Test
	public void summaryRowOfPlayersWithoutClub() {
		PlayerStatsList goals = new PlayerStatsList("goals", "stats");
		for (int i = 0; i < 3; i++) {
			// Three players with ids 900–902 and no club, with values 5, 4 and 3.
			goals.add(new PlayerStatsItem(new ExtendedPlayerInfo(900 + i, "Jan", "Volný"), String.valueOf(5 - i)));
		}
		StatsSumListAdapter adapter = new StatsSumListAdapter(Harness.context(), new ArrayList<StatsList>(Arrays.asList(goals)));
		List<String> row = Harness.shown(adapter.getView(0, null, new ListView(Harness.context())));
		// The row shows the list name, the player as initial and surname, and each value.
		assertTrue(row.toString(), row.containsAll(Arrays.asList("Góly", "J. Volný", "5", "4", "3")));
	}

	private static void menu(HomescreenActivity home, int position) {
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		// The ListView itself stands in for the clicked view and 0 for the id, so only the
		// position carries meaning.
		menu.performItemClick(menu, position, 0);
		Harness.settle();
	}

	private static void click(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Same click as menu, here on the screen's content list.
		list.performItemClick(list, position, 0);
		Harness.settle();
	}
}
