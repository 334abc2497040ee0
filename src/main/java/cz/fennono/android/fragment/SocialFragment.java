/*
 * Opens social-network pages in whatever app handles the web address. One static map from button
 * id to page URL drives both the listener wiring and the click handler, so a map entry whose
 * button is in the layout is all a button needs to work.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cz.fennono.android.R;

import java.util.HashMap;

public class SocialFragment extends BaseFragment implements View.OnClickListener {

	protected static final HashMap<Integer, String> urls = new HashMap<Integer, String>();

	static {
		urls.put(R.id.btnFacebook, "https://www.facebook.com/exampleleague/");
		urls.put(R.id.btnTwitter, "https://twitter.com/exampleleague");
		urls.put(R.id.btnYouTube, "https://www.youtube.com/channel/exampleleague");
		urls.put(R.id.btnInstagram, "https://www.instagram.com/exampleleague/");
	}

	protected View mRoot;
	protected Button btnFacebook;
	protected Button btnTwitter;
	protected Button btnGooglePlus;
	protected Button btnYouTube;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mRoot = inflater.inflate(R.layout.fragment_social, null);

		// Only ids that are both in the map and in the layout get a listener; ids with no matching
		// view are skipped.
		for (Integer id : urls.keySet()) {
			Button btn = (Button) mRoot.findViewById(id);
			if (btn != null) {
				btn.setOnClickListener(this);
			}
		}

		return mRoot;
	}

	@Override
	public void onClick(View v) {

		// Views whose id is not in the map are ignored.
		if (urls.containsKey(v.getId())) {
			Intent intDetail = new Intent(Intent.ACTION_VIEW);
			// An ACTION_VIEW intent with a web URI lets the system pick the handling app.
			intDetail.setData(Uri.parse(urls.get(v.getId())));
			startActivity(intDetail);
		}
	}
}
