/*
 * Robolectric tests of entity classes: the rules that turn feed values into enums and display
 * strings, and Parcel round trips of Club, ExtendedPlayerInfo and FormTable. roundTrip writes a
 * value to a Parcel, adds a marker int after it and reads both back, so every round trip also
 * checks that a CREATOR reads exactly the bytes writeToParcel wrote.
 * roundBeginsWithItsEarliestDatedMatch covers MatchRound.getBegin with an undated match among
 * dated ones.
 */
package cz.fennono.android.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import cz.fennono.android.MyApp;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing rules of the feed values and the Parcel round trips the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class EntityTest {

	@Test
	public void feedValuesParseByTheirRules() {
		// Positions 1 to 4 map to goalkeeper through forward; 0 and 5, outside that range, give
		// null.
		assertEquals(PlayerPos.GOALKEEPER, PlayerPos.parseInt(1));
		assertEquals(PlayerPos.FORWARD, PlayerPos.parseInt(4));
		assertNull(PlayerPos.parseInt(0));
		assertNull(PlayerPos.parseInt(5));
		assertEquals(3, PlayerPos.MIDFIELDER.toInt());
		// The four getChar letters in position order must read G, O, Z, Ú.
		assertEquals("GOZÚ", "" + PlayerPos.GOALKEEPER.getChar() + PlayerPos.DEFENDER.getChar()
				+ PlayerPos.MIDFIELDER.getChar() + PlayerPos.FORWARD.getChar());

		assertEquals(FormMatch.WIN, FormMatch.parse("V"));
		assertEquals(FormMatch.DRAW, FormMatch.parse("R"));
		assertEquals(FormMatch.LOSE, FormMatch.parse("P"));
		// Lower-case v is not accepted, so matching is case-sensitive.
		assertNull(FormMatch.parse("v"));
		assertEquals("P", FormMatch.LOSE.toString());

		// The roles referee and assistant show the plain name.
		assertEquals("Karel Novák", new Referee("Karel Novák", "referee").toString());
		assertEquals("Jan Dvořák", new Referee("Jan Dvořák", "assistant").toString());
		assertEquals("(Petr Malý)", new Referee("Petr Malý", "substitute").toString());
		// Any other role, including Referee with a capital R and a null role, shows the name in
		// parentheses.
		assertEquals("(Petr Malý)", new Referee("Petr Malý", "Referee").toString());
		assertEquals("(Petr Malý)", new Referee("Petr Malý", (String) null).toString());

		// The mixed-case FaceBook must still parse, and official maps to WEB.
		assertEquals(SocialNetUrl.Type.FACEBOOK, SocialNetUrl.Type.parse("FaceBook"));
		assertEquals(SocialNetUrl.Type.GPLUS, SocialNetUrl.Type.parse("Google+"));
		assertEquals(SocialNetUrl.Type.WEB, SocialNetUrl.Type.parse("official"));
		assertNull(SocialNetUrl.Type.parse("instagram"));
		// toString of GPLUS is Google + with a space, not the Google+ text it parses from.
		assertEquals("Google +", SocialNetUrl.Type.GPLUS.toString());
		assertEquals(0, SocialNetUrl.Type.WEB.getIcon());
	}

	@Test
	public void clubAndPlayerComeBackFromAParcelWithEveryField() {
		// Club 13 is read from MyApp, sent through a Parcel and compared field by field, logo ids
		// included.
		Club club = roundTrip(MyApp.getClubById(13), Club.CREATOR);
		assertEquals(13, club.id);
		assertEquals("SK Jeřáb Údolí", club.toString());
		assertEquals("Jeřáb", club.shortName);
		assertEquals("JER", club.abbr);
		assertEquals(MyApp.getClubById(13).smallLogoResourceId, club.smallLogoResourceId);
		assertEquals(MyApp.getClubById(13).miniLogoResourceId, club.miniLogoResourceId);
		assertEquals(MyApp.getClubById(13).bigLogoResourceId, club.bigLogoResourceId);

		ExtendedPlayerInfo player = new ExtendedPlayerInfo(107, "Filip", "Štěpánek");
		player.pos = "útočník";
		player.playerPos = PlayerPos.FORWARD;
		player.imageUrl = "http://127.0.0.1/img/photo.png";
		player.club = MyApp.getClubById(1);
		// The player's club travels inside the player's Parcel and must come back with its id and
		// name.
		ExtendedPlayerInfo copy = roundTrip(player, ExtendedPlayerInfo.CREATOR);
		assertEquals(107, copy.id);
		assertEquals("Filip Štěpánek", copy.toString());
		assertEquals("útočník", copy.pos);
		assertEquals(PlayerPos.FORWARD, copy.playerPos);
		assertEquals("http://127.0.0.1/img/photo.png", copy.imageUrl);
		assertEquals(1, copy.club.id);
		assertEquals("FK Lípa Horákov", copy.club.toString());
	}

	/** A round begins with its earliest dated match; a match without a date is skipped. */
	@Test
	public void roundBeginsWithItsEarliestDatedMatch() {
		MatchRound round = new MatchRound();
		// -1 stands for a match without a date; the earliest dated match, at 1000 ms, is listed
		// last.
		for (long time : new long[] { 2000, -1, 1000 }) {
			MatchInfo match = new MatchInfo();
			match.date = time < 0 ? null : new Date(time);
			round.matches.add(match);
		}
		// The undated match is skipped and the earliest time wins over list order.
		assertEquals(new Date(1000), round.getBegin());
	}

	/** A form table comes back from a Parcel with its rows. */
	@Test
	public void formTableComesBackFromAParcel() {
		FormTable table = new FormTable();
		ClubStats row = new ClubStats();
		row.club = MyApp.getClubById(3);
		row.matches = 7;
		row.games[0] = FormMatch.WIN;
		table.data.add(row);
		ClubStats back = roundTrip(table, FormTable.CREATOR).data.get(0);
		// The unset second game must come back null, not a default result.
		assertEquals(Arrays.asList(3, 7, FormMatch.WIN, null), Arrays.asList(back.club.id, back.matches, back.games[0], back.games[1]));
	}

	private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		// a value written after it must still be read in its place
		parcel.writeInt(42);
		parcel.setDataPosition(0);
		T copy = creator.createFromParcel(parcel);
		assertEquals(42, parcel.readInt());
		// The Parcel goes back to its pool once the copy and marker are read.
		parcel.recycle();
		return copy;
	}
}
