/*
 * Holds the full detail of one match on top of what MatchInfo carries: goal and card lists for
 * each side, officials, attendance, numeric scores, banner and video links and tip values. The
 * Parcel constructor reads the MatchInfo part through super(in), then its own fields in exactly
 * the order writeToParcel writes them. Numeric score and tip fields use -1 as the "not set"
 * marker, which updateScores and containsTip test. The *AsString methods filter cards by type,
 * join entries with commas and put a dash between the home and away parts.
 */
package cz.fennono.android.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public class MatchDetail extends MatchInfo implements Parcelable {
	public static final Parcelable.Creator<MatchDetail> CREATOR = new Parcelable.Creator<MatchDetail>() {
		public MatchDetail createFromParcel(Parcel in) {
			return new MatchDetail(in);
		}

		public MatchDetail[] newArray(int size) {
			return new MatchDetail[size];
		}
	};

	/**
	 * Marker for an integer field with no value; every score and tip field starts at it and is
	 * compared against it.
	 */
	public static final int NO_VALUE = -1;
	public static final int NO_SCORE = NO_VALUE;
	public static final int NO_TIP = NO_VALUE;
	/**
	 * Lists start empty rather than null, so the has* and *AsString methods can size and iterate
	 * them without checks; the Parcel constructor replaces them with the deserialized lists.
	 */
	public ArrayList<Goal> goalsHome = new ArrayList<Goal>();
	public ArrayList<Goal> goalsAway = new ArrayList<Goal>();
	public ArrayList<Card> cardsHome = new ArrayList<Card>();
	public ArrayList<Card> cardsAway = new ArrayList<Card>();
	public ArrayList<Referee> referees = new ArrayList<Referee>();
	public ArrayList<String> delegates = new ArrayList<String>();
	public String comment = "";
	public int arenaCapacity;
	public int attendance;
	public int scoreHome = NO_SCORE;
	public int periodScoreHome = NO_SCORE;
	public int scoreAway = NO_SCORE;
	public int periodScoreAway = NO_SCORE;
	public String bannerImageUrl = "";
	public String bannerUrl = "https://www.sponsor.example/";
	/**
	 * The only link left null by default; Parcel's writeString and readString carry null through
	 * unchanged.
	 */
	public String videoUrl = null;
	public int tip1 = NO_TIP;
	public int tip0 = NO_TIP;
	public int tip2 = NO_TIP;
	public int tipMatchId = NO_TIP;

	public MatchDetail() {
		super();
	}

	/**
	 * Must read in the same order writeToParcel writes: MatchInfo fields first, then comment, the
	 * six lists, capacity and attendance, scores, banner links, video link and the four tip
	 * values; a change on one side that is not mirrored on the other misreads every later field.
	 */
	public MatchDetail(Parcel in) {
		super(in);

		comment = in.readString();

		// The lists come back through Java serialization, so these unchecked casts rely on the
		// writer having stored ArrayLists of Goal and Card.
		goalsHome = (ArrayList<Goal>) in.readSerializable();
		goalsAway = (ArrayList<Goal>) in.readSerializable();

		cardsHome = (ArrayList<Card>) in.readSerializable();
		cardsAway = (ArrayList<Card>) in.readSerializable();
		referees = (ArrayList<Referee>) in.readSerializable();
		delegates = (ArrayList<String>) in.readSerializable();

		arenaCapacity = in.readInt();
		attendance = in.readInt();

		scoreHome = in.readInt();
		periodScoreHome = in.readInt();

		scoreAway = in.readInt();
		periodScoreAway = in.readInt();

		bannerImageUrl = in.readString();
		bannerUrl = in.readString();

		videoUrl = in.readString();
		
		tip1 = in.readInt();
		tip0 = in.readInt();
		tip2 = in.readInt();
		tipMatchId = in.readInt();
	}

	public boolean hasGoals() {
		return goalsHome.size() + goalsAway.size() > 0;
	}

	/**
	 * Joins home goals, then away goals, inserting " – " only when both sides are non-empty; home
	 * goals at 12 and 45 with an away goal at 30 give "12. A, 45. B – 30. C", only away goals
	 * start directly with them, and no goals give an empty string.
	 */
	public String getGoalsAsString() {
		StringBuilder sb = new StringBuilder();
		if (goalsHome.size() > 0) {
			sb.append(implodeGoals(goalsHome));
			if (goalsAway.size() > 0) {
				sb.append(" – ");
			}
		}
		if (goalsAway.size() > 0) {
			sb.append(implodeGoals(goalsAway));
		}

		return sb.toString();
	}

	public String getYellowCardsAsString() {
		return getCardsAsString(Card.TYPE_YELLOW);
	}

	public String getRedCardsAsString() {
		return getCardsAsString(Card.TYPE_RED);
	}

	public String getRefereesAsString() {
		return implodeArrayList(referees);
	}

	public String getDelegatesAsString() {
		return implodeArrayList(delegates);
	}

	/**
	 * Same layout as getGoalsAsString, but each side is filtered to the given type first, so the
	 * dash appears only when both filtered lists are non-empty.
	 */
	protected String getCardsAsString(int type) {
		StringBuilder sb = new StringBuilder();

		ArrayList<Card> home = getCards(cardsHome, type);
		ArrayList<Card> away = getCards(cardsAway, type);

		if (home.size() > 0) {
			sb.append(implodeCards(home));
			if (away.size() > 0) {
				sb.append(" – ");
			}
		}
		if (away.size() > 0) {
			sb.append(implodeCards(away));
		}

		return sb.toString();
	}

	public boolean hasYellowCards() {
		return getCards(cardsHome, Card.TYPE_YELLOW).size() + getCards(cardsAway, Card.TYPE_YELLOW).size() > 0;
	}

	public boolean hasRedCards() {
		return getCards(cardsHome, Card.TYPE_RED).size() + getCards(cardsAway, Card.TYPE_RED).size() > 0;
	}

	protected ArrayList<Card> getCards(ArrayList<Card> source, int type) {
		ArrayList<Card> list = new ArrayList<Card>();
		for (Card card : source) {
			Log.d("type", "" + card.type);
			if (card.type == type) {
				list.add(card);
			}
		}
		return list;
	}

	/**
	 * Joins each element's toString with ", " and no trailing separator; an empty list gives an
	 * empty string.
	 */
	protected String implodeArrayList(ArrayList source) {
		StringBuilder sb = new StringBuilder();
		int end = source.size();
		for (int i = 0; i < end; i++) {
			Object item = source.get(i);
			sb.append(item.toString());
			if (i < (end - 1)) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * Each goal becomes its time, ". " and the player's text, so time 23 gives "23. " followed by
	 * the player.
	 */
	protected String implodeGoals(ArrayList<Goal> source) {
		StringBuilder sb = new StringBuilder();
		int end = source.size();
		for (int i = 0; i < end; i++) {
			Goal goal = source.get(i);
			sb.append(goal.time).append(". ").append(goal.player.toString());
			if (i < (end - 1)) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	protected String implodeCards(ArrayList<Card> source) {
		StringBuilder sb = new StringBuilder();
		int end = source.size();
		for (int i = 0; i < end; i++) {
			Card card = source.get(i);
			sb.append(card.time).append(". ").append(card.player.toString());
			if (i < (end - 1)) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * Rebuilds the inherited score texts: scores 2 and 1 give "2:1", period scores 1 and 0 give
	 * "(1:0)", and if either side of a pair is still NO_SCORE that pair falls back to "0:0" or
	 * "(0:0)".
	 */
	public void updateScores() {
		if (scoreHome != NO_SCORE && scoreAway != NO_SCORE)
			score = "" + scoreHome + ":" + scoreAway;
		else
			score = "0:0";

		if (periodScoreHome != NO_SCORE && periodScoreAway != NO_SCORE)
			periodScore = "(" + periodScoreHome + ":" + periodScoreAway + ")";
		else
			periodScore = "(0:0)";
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * A single NO_TIP among the four values, tipMatchId included, makes the whole tip count as
	 * absent.
	 */
	public boolean containsTip() {
		return tip1 != NO_TIP && tip0 != NO_TIP && tip2 != NO_TIP && tipMatchId != NO_TIP;
	}

	/**
	 * MatchInfo's fields go first through super, then this class's fields in the order the Parcel
	 * constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);

		Log.d("comment", comment);
		out.writeString(comment);

		out.writeSerializable(goalsHome);
		out.writeSerializable(goalsAway);

		out.writeSerializable(cardsHome);
		out.writeSerializable(cardsAway);
		out.writeSerializable(referees);
		out.writeSerializable(delegates);

		out.writeInt(arenaCapacity);
		out.writeInt(attendance);

		out.writeInt(scoreHome);
		out.writeInt(periodScoreHome);

		out.writeInt(scoreAway);
		out.writeInt(periodScoreAway);

		out.writeString(bannerImageUrl);
		out.writeString(bannerUrl);
		
		out.writeString(videoUrl);

		out.writeInt(tip1);
		out.writeInt(tip0);
		out.writeInt(tip2);
		out.writeInt(tipMatchId);
	}
}
