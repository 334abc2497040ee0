/*
 * Robolectric tests of the app's push receiver and BgDataService: a push broadcast must post a
 * notification whose content intent opens its link through UriCatchActivity, and the background
 * service must store upcoming matches with their stadiums in MatchStadiumTable, read back by the
 * private match query.
 */
package cz.fennono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cz.fennono.android.db.Db;
import cz.fennono.android.db.MatchStadiumTable;
import cz.fennono.android.entity.Club;
import cz.fennono.android.service.BgDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push notification and the background data. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Before
	public void setUp() {
		// Only club 1 is stored here; nothing in these tests reads the server object.
		Harness.api();
		Harness.storeClub(1);
	}

	@Test
	public void pushShowsNotificationThatOpensItsLink() {
		Context context = Harness.context();
		// The RECEIVE action with the app's package as category is the broadcast a GCM message
		// arrives as; the icon extra names club 1.
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("cz.fennono.android")
				.putExtra("title", "Gól!").putExtra("description", "Lípa vede 1:0")
				.putExtra("icon", "club:1").putExtra("url", "sldata://www.league.example/klub/lipa-1"));
		Harness.settle();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Gól!", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Lípa vede 1:0", notification.extras.getString(Notification.EXTRA_TEXT));
		// The club:1 icon must give the notification a large icon.
		assertNotNull(notification.getLargeIcon());

		Intent link = shadowOf(notification.contentIntent).getSavedIntent();
		// Tapping the notification starts UriCatchActivity, which turns the URL into the club
		// screen's intent with that club attached.
		assertEquals(UriCatchActivity.class.getName(), link.getComponent().getClassName());
		Intent club = shadowOf(Harness.start(UriCatchActivity.class, link)).getNextStartedActivity();
		assertEquals(1, ((Club) club.getParcelableExtra("club")).id);
	}

	@Test
	public void backgroundServiceStoresUpcomingMatchesWithStadiums() {
		Harness.start(HomescreenActivity.class, new Intent());
		// Starting the home screen must queue exactly one BgDataService start, which runServices
		// then runs.
		assertEquals(1, Harness.runServices(BgDataService.class));

		Cursor c = match("3054");
		c.moveToFirst();
		assertEquals("FK Javor Lhota - FK Kaštan Nová Ves", c.getString(c.getColumnIndex(MatchStadiumTable.COLUMN_NAME)));
		assertEquals("Stadion V Javorech", c.getString(c.getColumnIndex(MatchStadiumTable.COLUMN_STADIUM_NAME)));
		// Latitude is compared to within 1e-6.
		assertEquals(49.7201, c.getDouble(c.getColumnIndex(MatchStadiumTable.COLUMN_LAT)), 1e-6);
		c.close();
		// finished matches stay out: 3052 was played today
		c = match("3052");
		// Match 3052 was already played, so the service must not have stored it.
		assertEquals(0, c.getCount());
		c.close();
	}

	/**
	 * Looks up a match row by id through a bound parameter, returning every column.
	 */
	private static Cursor match(String id) {
		return Db.getInstance(Harness.context()).getReadableDatabase().query(MatchStadiumTable.TABLE_NAME, null,
				MatchStadiumTable.COLUMN_ID + " = ?", new String[] { id }, null, null, null);
	}
}
