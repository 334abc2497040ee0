/*
 * Checks where outside links lead: the social and partner buttons fire ACTION_VIEW intents.
 * UriCatchActivity turns a deep link into an intent for the matching detail screen, taking the id
 * from the number at the end of the path's slug, or into the home screen when the link is unknown,
 * incomplete or missing. setUp starts the API server and stores club 1, so no screen opens the
 * club picker.
 */
package cz.fennono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import cz.fennono.android.entity.Article;
import cz.fennono.android.entity.Club;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The social and partners screens and the deep links through UriCatchActivity. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	@Before
	public void setUp() {
		Harness.api();
		Harness.storeClub(1);
	}

	/**
	 * A null uri gives a VIEW intent with no data at all.
	 */
	private static Activity open(String uri) {
		return Harness.start(UriCatchActivity.class, new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri)));
	}

	/** The intent UriCatchActivity started for the link; it has finished itself. */
	private static Intent route(String uri) {
		// The catcher finishes right after routing, so the routed intent is read from its started
		// activities.
		Activity catcher = open(uri);
		assertTrue(catcher.isFinishing());
		return shadowOf(catcher).getNextStartedActivity();
	}

	@Test
	public void socialAndPartnerButtonsOpenTheirLinks() {
		// Page 14 opens the social screen directly through the page extra.
		HomescreenActivity home = Harness.start(HomescreenActivity.class, new Intent().putExtra("page", 14));
		home.findViewById(R.id.btnFacebook).performClick();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.facebook.com/exampleleague/", view.getDataString());

		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		// Entry 15 is the partners screen.
		menu.performItemClick(menu, 15, 0);
		Harness.settle();
		home.findViewById(R.id.partner_datart).performClick();
		assertEquals("https://datart.cz", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void linksOpenPlayerMatchTabClubAndArticle() {
		Intent player = route("sldata://www.league.example/hrac/filip-stepanek-107");
		assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(107, player.getIntExtra("player_id", 0));

		// The part after # becomes the tab extra; the id is the slug's trailing number, 3052.
		Intent match = route("gldata://www.league.example/zapasy/habr-jerab-3052/#comment");
		assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
		assertEquals(3052, match.getIntExtra("match_id", 0));
		assertEquals("comment", match.getStringExtra("tab"));

		Intent club = route("sldata://www.league.example/klub/buk-2");
		assertEquals(ClubDetailActivity.class.getName(), club.getComponent().getClassName());
		// A club link carries the whole Club parcel, not just its id.
		assertEquals(2, ((Club) club.getParcelableExtra("club")).id);

		// an article link opens the news and then the article, once the list has loaded
		Activity news = Harness.follow(open("sldata://www.league.example/clanek/derby-4015"));
		// The link first opens the all-news list; once that list has loaded, it starts the article
		// itself.
		assertEquals(getString(R.string.news_headline_all), news.getTitle().toString());
		Intent article = shadowOf(news).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(4015, ((Article) article.getParcelableExtra("article_info")).id);
	}

	@Test
	public void unknownOrBrokenLinksGoHome() {
		// Root, an unknown section, a section with no slug, a club id that does not exist, and no
		// link at all.
		for (String uri : Arrays.asList("sldata://www.league.example/", "sldata://www.league.example/tabulka/1",
				"sldata://www.league.example/hrac", "sldata://www.league.example/klub/neznamy-99", null)) {
			assertEquals(uri, HomescreenActivity.class.getName(), route(uri).getComponent().getClassName());
		}
	}

	private static String getString(int id) {
		return Harness.context().getString(id);
	}
}
