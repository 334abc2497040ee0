/*
 * Routes an incoming link to the matching screen. It reads the path segments of the launching
 * intent's data URI and picks a branch by the first segment. It takes the first run of digits in
 * the second segment as a numeric id and starts the detail activity with that id as an extra.
 * Every finishing branch starts its target without an animation and then finishes itself, so this
 * activity does not stay behind in the back stack. An empty path, an unknown first segment or any
 * exception sends the user to the home screen instead.
 */
package cz.fennono.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import cz.fennono.android.entity.Club;
import cz.fennono.android.fragment.ArticleListFragment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriCatchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// get intent data
			Uri data = getIntent().getData();
			// If the intent carries no URI, data is null and this throws, which the outer catch
			// turns into a trip home. A link with only one segment makes params.get(1) throw
			// rather than return null, so that case also ends in the catch.
			List<String> params = data.getPathSegments();

			if (params.size() == 0) {
				// no link
				
				// go home
				startActivity(new Intent(this, HomescreenActivity.class));
				// Passing 0 for both animations makes the hop through this routing activity
				// invisible to the user.
				overridePendingTransition(0, 0);
				finish();

			} else if ("hrac".equals(params.get(0))
					&& params.get(1) != null) {

				// data for player detail
				String playerInfo = params.get(1);

				// get player id (extract from player name)
				Pattern p = Pattern.compile("[0-9]+");
				// Only the first digit run counts, so a segment like "player-name-123" gives 123.
				// With no digits the id stays 0.
				Matcher m = p.matcher(playerInfo);
				int playerid = 0; // default player id
				if (m.find()) {
					// A digit run too long for an int makes Integer.valueOf throw
					// NumberFormatException, which also routes home.
					playerid = Integer.valueOf(m.group());
				}

				Intent intPlayerDetail = new Intent(this, PlayerDetailActivity.class);
				intPlayerDetail.putExtra("player_id", playerid);

				startActivity(intPlayerDetail);

				overridePendingTransition(0, 0);
				finish();

			} else if (("zapas".equals(params.get(0)) || "zapasy".equals(params.get(0))) && params.get(1) != null) {

				// data for match detail
				String matchInfo = params.get(1);

				// get match id (extract from team names)
				Pattern p = Pattern.compile("[0-9]+");
				Matcher m = p.matcher(matchInfo);
				int matchId = 0; // default match id
				if (m.find()) {
					matchId = Integer.valueOf(m.group());
				}

				// prepare intent
				Intent intMatchDetail = new Intent(this, MatchDetailActivity.class);
				// The extracted id goes to the match screen under "match_id". The same regex
				// extraction means a segment like "home-away-42" yields 42.
				intMatchDetail.putExtra("match_id", matchId);

				// URI fragment selects the tab to open
				String uriFragment = data.getFragment();
				// The fragment is the text after '#', so a link ending in "#stats" passes "stats"
				// as the tab. A missing or empty fragment adds no tab extra.
				if (uriFragment != null && uriFragment.length() > 0) {
					intMatchDetail.putExtra("tab", uriFragment);
				}

				startActivity(intMatchDetail);

				overridePendingTransition(0, 0);
				finish();

			} else if ("klub".equals(params.get(0))
					&& params.get(1) != null) {

				// data for club detail
				String clubInfo = params.get(1);

				// get club id (extract from club name)
				Pattern p = Pattern.compile("[0-9]+");
				Matcher m = p.matcher(clubInfo);
				int clubId = 0; // default club id
				if (m.find()) {
					clubId = Integer.valueOf(m.group());
				}

				// get club from singleton global data
				Club club = MyApp.getClubById(clubId);

				// A null result means no club is known for the extracted id, and the user lands on
				// the home screen instead.
				if (club == null) {

					// if we do not have club detail item for club, just go home
					startActivity(new Intent(this, HomescreenActivity.class));

				} else {

					// if we have club detail item, go there
					Intent intClubDetail = new Intent(this, ClubDetailActivity.class);
					// The whole Club object is sent as a Parcelable. If the cast fails, the
					// ClassCastException is caught below and the user goes home.
					intClubDetail.putExtra("club", (Parcelable) club);
					startActivity(intClubDetail);

				}

				// Both club outcomes share one transition override and one finish.
				overridePendingTransition(0, 0);
				finish();

			} else if ("clanek".equals(params.get(0))
					&& params.get(1) != null) {

				// data for article detail
				String articleInfo = params.get(1);

				// get article id (extract from whole article name)
				Pattern p = Pattern.compile("[0-9]+");
				Matcher m = p.matcher(articleInfo);
				int articleId = 0; // default article id
				if (m.find()) {
					articleId = Integer.valueOf(m.group());
				}

				// The news list opens the stored article once its data has loaded; page 2 of the
				// left menu is News.
				getSharedPreferences(ArticleListFragment.PREF_ARTICLE, MODE_PRIVATE).edit()
						.putInt(ArticleListFragment.PREF_ARTICLE, articleId)
						.putLong(ArticleListFragment.PREF_TIME, System.currentTimeMillis()).commit();
				Intent intNews = new Intent(this, HomescreenActivity.class);
				intNews.putExtra("page", 2);
				startActivity(intNews);

				overridePendingTransition(0, 0);
				finish();

			} else {

				// something that we do not know, just go home
				startActivity(new Intent(this, HomescreenActivity.class));
				// Any first segment other than the handled ones ends here.
				overridePendingTransition(0, 0);
				finish();

			}

		} catch (Exception e) {
			
			// something failed, just go home
			startActivity(new Intent(this, HomescreenActivity.class));
			// This catch covers a null URI, a missing second segment and an id that overflows int,
			// all of which send the user home.
			overridePendingTransition(0, 0);
			finish();

		}
	}

}
