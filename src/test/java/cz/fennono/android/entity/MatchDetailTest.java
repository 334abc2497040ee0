/*
 * Tests how MatchDetail builds its display texts, and checks that MatchInfo and MatchDetail
 * survive a Parcel round trip. The Robolectric runner supplies a working android.os.Parcel on the
 * JVM, so roundTrip can write and read real parcels. The fill and check helpers cover the
 * MatchInfo fields, and they also take a MatchDetail, since MatchDetail is passed wherever a
 * MatchInfo is expected.
 */
package cz.fennono.android.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import cz.fennono.android.MyApp;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {

	/**
	 * Shared players with distinct ids and names, so a swapped home and away side shows up in the
	 * texts, and the id 107 can be checked after parceling.
	 */
	static final PlayerInfo A = new PlayerInfo(107, "Adam", "Novák");
	static final PlayerInfo B = new PlayerInfo(806, "Bohumil", "Svoboda");

	/** The score texts: both numbers of a pair set, or 0:0 when either side has none. */
	@Test
	public void scoreTexts() {
		MatchDetail m = new MatchDetail();
		m.scoreHome = 2;
		m.scoreAway = 1;
		m.periodScoreHome = 1;
		m.periodScoreAway = 0;
		// The score strings are derived here from the four numbers; without this call score and
		// periodScore keep their old values.
		m.updateScores();
		assertEquals("2:1", m.score);
		assertEquals("(1:0)", m.periodScore);

		// One NO_SCORE in a pair blanks the whole pair: scoreHome stays 2, yet the text becomes
		// "0:0", not "2:0".
		m.scoreAway = MatchDetail.NO_SCORE;
		m.periodScoreHome = MatchDetail.NO_SCORE;
		m.updateScores();
		assertEquals("0:0", m.score);
		assertEquals("(0:0)", m.periodScore);
	}

	/** Goal and card texts: home then away, the dash only when both sides have some, cards filtered by type. */
	@Test
	public void goalAndCardTexts() {
		MatchDetail m = new MatchDetail();
		assertFalse(m.hasGoals());
		// An empty match gives an empty string, not null.
		assertEquals("", m.getGoalsAsString());
		m.goalsAway.add(new Goal(B, 30, false));
		// With only away goals there is no leading dash, just "minute. name surname".
		assertEquals("30. Bohumil Svoboda", m.getGoalsAsString());
		m.goalsHome.add(new Goal(A, 12, false));
		m.goalsHome.add(new Goal(A, 45, false));
		assertTrue(m.hasGoals());
		// Home goals come first in the order they were added, joined by ", ", then " – ", then the
		// away goals.
		assertEquals("12. Adam Novák, 45. Adam Novák – 30. Bohumil Svoboda", m.getGoalsAsString());

		m.cardsHome.add(new Card(A, 20, Card.TYPE_YELLOW));
		m.cardsAway.add(new Card(B, 70, Card.TYPE_RED));
		assertTrue(m.hasYellowCards());
		assertTrue(m.hasRedCards());
		assertEquals("20. Adam Novák", m.getYellowCardsAsString());
		assertEquals("70. Bohumil Svoboda", m.getRedCardsAsString());
		m.cardsAway.add(new Card(B, 55, Card.TYPE_YELLOW));
		m.cardsHome.add(new Card(A, 88, Card.TYPE_YELLOW));
		// The red card at 70 is left out of the yellow text, and home cards still come before away
		// cards regardless of minute.
		assertEquals("20. Adam Novák, 88. Adam Novák – 55. Bohumil Svoboda", m.getYellowCardsAsString());

		// Clearing the away list removes the only red card, so hasRedCards turns false and its
		// text becomes empty.
		m.cardsAway.clear();
		assertFalse(m.hasRedCards());
		assertEquals("", m.getRedCardsAsString());
	}

	/** MatchInfo and MatchDetail come back from a Parcel with every field. */
	@Test
	public void parcelRoundTrips() {
		MatchInfo info = new MatchInfo();
		fill(info);
		check(info, roundTrip(info, MatchInfo.CREATOR));

		MatchDetail d = new MatchDetail();
		fill(d);
		d.comment = "<p>Zápis</p>";
		// One own goal and one normal goal, so that isOwn must come back as true and false
		// respectively.
		d.goalsHome.add(new Goal(A, 12, true));
		d.goalsAway.add(new Goal(B, 30, false));
		d.cardsHome.add(new Card(A, 20, Card.TYPE_RED));
		d.cardsAway.add(new Card(B, 55, Card.TYPE_YELLOW));
		d.referees.add(new Referee("Filip Šmíd", "referee"));
		d.referees.add(new Referee("Pavel Koubek", "substitute"));
		d.delegates.add("Aleš Kadlec");
		d.arenaCapacity = 6000;
		d.attendance = 4924;
		d.scoreHome = 2;
		d.periodScoreHome = 1;
		d.scoreAway = 3;
		d.periodScoreAway = 0;
		d.bannerImageUrl = "http://127.0.0.1/img/banner.png";
		d.bannerUrl = "http://127.0.0.1/sponsor";
		d.videoUrl = "http://127.0.0.1/video/3052.mp4";
		d.tip1 = 469;
		d.tip0 = 293;
		d.tip2 = 238;
		d.tipMatchId = 3052;

		MatchDetail back = roundTrip(d, MatchDetail.CREATOR);
		check(d, back);
		assertEquals(d.comment, back.comment);
		assertEquals("12. Adam Novák – 30. Bohumil Svoboda", back.getGoalsAsString());
		assertTrue(back.goalsHome.get(0).isOwn);
		assertFalse(back.goalsAway.get(0).isOwn);
		assertEquals(107, back.goalsHome.get(0).player.id);
		assertEquals("20. Adam Novák", back.getRedCardsAsString());
		assertEquals("55. Bohumil Svoboda", back.getYellowCardsAsString());
		// The "substitute" referee is shown in parentheses after the main referee.
		assertEquals("Filip Šmíd, (Pavel Koubek)", back.getRefereesAsString());
		assertEquals(Arrays.asList("Aleš Kadlec"), back.delegates);
		// The ten ints are distinct and compared as one list, so a read order that differs from
		// the write order fails here.
		assertEquals(Arrays.asList(6000, 4924, 2, 1, 3, 0, 469, 293, 238, 3052),
				Arrays.asList(back.arenaCapacity, back.attendance, back.scoreHome, back.periodScoreHome, back.scoreAway,
						back.periodScoreAway, back.tip1, back.tip0, back.tip2, back.tipMatchId));
		assertEquals(Arrays.asList(d.bannerImageUrl, d.bannerUrl, d.videoUrl),
				Arrays.asList(back.bannerImageUrl, back.bannerUrl, back.videoUrl));

		// unset references come back unset
		MatchDetail empty = roundTrip(new MatchDetail(), MatchDetail.CREATOR);
		// A fresh detail has null references; they must come back as null, not as empty objects.
		assertEquals(Arrays.asList(null, null, null, null, null),
				Arrays.asList(empty.teamHome, empty.teamAway, empty.course, empty.date, empty.videoUrl));
		assertFalse(empty.containsTip());
	}

	/**
	 * Sets every field that check compares, with non-default values.
	 */
	static void fill(MatchInfo m) {
		m.id = 3052;
		m.teamHome = MyApp.getClubById(7);
		m.teamAway = MyApp.getClubById(13);
		// A fixed instant, so the Date comparison after parceling is exact.
		m.date = new Date(1700000000000L);
		m.onlajnyId = 7052;
		m.score = "2:3";
		m.periodScore = "(1:0)";
		m.course = new Bet();
		m.course.course1 = 2.23;
		m.course.courseX = 3.38;
		m.course.course2 = 3.58;
		m.status = MatchInfo.STATUS_OK;
		m.shareUrl = "http://127.0.0.1/zapas/3052";
		m.tvChannel = "Sport Plus";
		m.onlineNow = true;
	}

	/**
	 * The fields are packed into two lists, so one assertion covers all of them and a failure
	 * prints both sides. The home club is compared by toString, abbr and logo id, and the away
	 * club by id.
	 */
	static void check(MatchInfo m, MatchInfo back) {
		assertEquals(Arrays.<Object>asList(m.id, m.teamHome.toString(), m.teamHome.abbr, m.teamHome.bigLogoResourceId,
				m.teamAway.id, m.date, m.onlajnyId, m.score, m.periodScore, m.course.course1, m.course.courseX,
				m.course.course2, m.status, m.shareUrl, m.tvChannel, m.onlineNow),
				Arrays.<Object>asList(back.id, back.teamHome.toString(), back.teamHome.abbr, back.teamHome.bigLogoResourceId,
				back.teamAway.id, back.date, back.onlajnyId, back.score, back.periodScore, back.course.course1,
				back.course.courseX, back.course.course2, back.status, back.shareUrl, back.tvChannel, back.onlineNow));
	}

	static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		try {
			value.writeToParcel(parcel, 0);
			// Rewinds to the start; without this, createFromParcel would read from the end of the
			// written data.
			parcel.setDataPosition(0);
			return creator.createFromParcel(parcel);
		} finally {
			// In finally, so the parcel is recycled even when reading throws.
			parcel.recycle();
		}
	}
}
