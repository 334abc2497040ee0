/*
 * Shows the live feed for a match in a WebView with JavaScript enabled. The feed URL is BASE_URL
 * followed by the match's onlajnyId. Links whose host is onlajny.com or one of its subdomains load
 * inside the WebView; any other link opens through an ACTION_VIEW intent.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import com.actionbarsherlock.app.SherlockFragment;

import cz.fennono.android.R;
import cz.fennono.android.entity.MatchDetail;

public class MatchDetailTabOnlajnyFragment extends SherlockFragment {
    
    protected static final String ARG_MATCH_DETAIL = "detail";
    
    protected static final String BASE_URL = "http://light.onlajny.com/match/index/css/synot/id/";
    
    protected WebView wvRoot;
    protected MatchDetail mMatch;
    
    
    public static MatchDetailTabOnlajnyFragment newInstance(MatchDetail mMatch) {
    	MatchDetailTabOnlajnyFragment fragment = new MatchDetailTabOnlajnyFragment();
	
		Bundle args = new Bundle();
		args.putParcelable(ARG_MATCH_DETAIL, mMatch);
		fragment.setArguments(args);
	
		return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// getUrl dereferences this value, so the argument must hold a match.
    	mMatch = (MatchDetail) getArguments().getParcelable(ARG_MATCH_DETAIL);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View root = inflater.inflate(R.layout.fragment_match_detail_tab_onlajny, container, false);
    	
    	wvRoot = (WebView) root.findViewById(R.id.wvData);
    	wvRoot.getSettings().setJavaScriptEnabled(true);
		wvRoot.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    // keep onlajny urls in the web view, open all others in the browser
			    if (isOnlajnyUrl(url)) {
					view.loadUrl(url);
			    } else {
			    	Intent intShowUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    	startActivity(intShowUrl);
			    }
			    
			    // return whether we have overriden default behaviour
			    return true;
			}
		});
    	wvRoot.loadUrl(getUrl());
    	
    	return root;
    }
    
    protected String getUrl() {
    	// For example, an onlajnyId of 123 appends "123" to BASE_URL.
    	return BASE_URL + mMatch.onlajnyId;
    }

    /**
     * A URL with no host, such as a mailto link, counts as outside. The leading dot makes
     * "a.onlajny.com" match and "xonlajny.com" fail.
     */
    private static boolean isOnlajnyUrl(String url) {
    	String host = Uri.parse(url).getHost();
    	if (host == null) {
    		return false;
    	}
    	// Locale.US avoids locale-specific case mapping, such as the Turkish dotless i.
    	host = host.toLowerCase(Locale.US);
    	return host.equals("onlajny.com") || host.endsWith(".onlajny.com");
    }
  
}
