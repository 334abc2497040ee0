/*
 * Fetches the video feed as JSON one page at a time and maps each item's snippet to a Video with
 * its thumbnail, watch link, title and publish date. The static nextPageToken carries the paging
 * cursor from call to call. A first-page call clears it, and each response replaces it. So a
 * loadMore call continues from whichever response arrived last, for every caller.
 */
package cz.fennono.android.parser;

import cz.fennono.android.entity.Video;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeListParser {

	protected static final String URL = ApiConst.URL + "?hash=YOUR_API_HASH&data_type=videos&season=2019&format=json&limit=";

	/**
	 * Token of the next page, null when there is none.
	 */
	protected static String nextPageToken = null;

	/**
	 * loadMore false loads the first page, true the page after the last one loaded; null on a
	 * network error.
	 */
	public static ArrayList<Video> parse(int count, boolean loadMore) throws JSONException
	{
		ArrayList<Video> videos = new ArrayList<Video>();
		// loadMore false clears the token and requests the first page. loadMore true with no token
		// returns an empty list without any request, which marks the end of the feed.
		if (!loadMore) {
			nextPageToken = null;
		}
		else if (nextPageToken == null) {
			return videos;
		}

		StringBuilder json = new StringBuilder();
		try {
			// With count 10 and a stored token T the query ends "&limit=10&page_token=T"; the
			// first page has no page_token.
			URL url = new URL(URL + count + (loadMore ? "&page_token=" + nextPageToken : ""));
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				json.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		JSONObject root = new JSONObject(json.toString());
		// A response without nextPageToken sets the token to null, so the next loadMore call
		// returns the empty list.
		nextPageToken = root.has("nextPageToken") ? root.getString("nextPageToken") : null;

		// publishedAt is read as a UTC timestamp in the yyyy-MM-ddTHH:mm:ssZ form. Any other form
		// falls back to the current moment.
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		d.setTimeZone(TimeZone.getTimeZone("UTC"));
		JSONArray items = root.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
			String code = snippet.getJSONObject("resourceId").getString("videoId");
			Date date;
			try {
				date = d.parse(snippet.getString("publishedAt"));
			}
			catch (ParseException e) {
				date = new Date();
			}
			videos.add(new Video(
					snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"),
					"http://www.youtube.com/watch?v=" + code,
					snippet.getString("title"),
					date));
		}

		return videos;
	}

}
