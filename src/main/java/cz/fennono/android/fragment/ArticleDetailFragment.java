/*
 * Shows a single Article: its headline, its HTML body in a WebView, its main picture, and a banner
 * that opens the banner link in another app when tapped. The article arrives through the fragment
 * arguments set by newInstance and is read in onCreate. The views are bound in onViewCreated,
 * where initGUI has to run before initData because initData writes into the views that initGUI
 * finds. The options menu adds a share action that carries the article's share URL and title.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.androidquery.AQuery;

import cz.fennono.android.R;
import cz.fennono.android.entity.Article;

public class ArticleDetailFragment
extends SherlockFragment
{
	protected static final String KEY_ARTICLE = "article";

	private Article mArticle;

	protected TextView mTvHeadline;
	protected WebView mWebPerex;
	protected WebView mWebContent;
	protected ImageView mImgPicture;
	protected ImageView mImgBanner;

	/**
	 * Stores the article in the arguments bundle, which is kept when the fragment is re-created.
	 * On any exception it prints the trace and returns null, so callers must check the result.
	 */
	public static ArticleDetailFragment newInstance(Article article)
	{
		ArticleDetailFragment fragment;
		try
		{
			fragment = new ArticleDetailFragment();
			Bundle args = new Bundle();
			args.putParcelable(KEY_ARTICLE, article);
			fragment.setArguments(args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			fragment = null;
		}

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if(args != null && args.containsKey(KEY_ARTICLE))
		{
			mArticle = args.getParcelable(KEY_ARTICLE);
		}
		else
		{
			// mArticle then stays null. The banner click and the share menu handle that, but
			// initData expects a non-null article.
			Log.e("err", "no article");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_article_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initGUI(view);
		// initGUI sets the view fields that initData then fills, so these two calls must stay in
		// this order.
		initData();
	}

	protected void initGUI(View mRoot)
	{
		mTvHeadline = (TextView) mRoot.findViewById(R.id.tvHeadline);
		mImgPicture = (ImageView) mRoot.findViewById(R.id.imgPicture);
		mWebContent = (WebView) mRoot.findViewById(R.id.webContent);
		// Lets the page first load zoomed out so its content width fits the screen.
		mWebContent.getSettings().setLoadWithOverviewMode(true);
		mImgBanner = (ImageView) mRoot.findViewById(R.id.banner);
		mImgBanner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Launches a viewer only for a non-empty banner URL; startActivity throws
				// ActivityNotFoundException if no app handles the parsed URI.
				if(mArticle != null && mArticle.bannerUrl != null && mArticle.bannerUrl.length() != 0)
				{
					Log.d("URL", mArticle.bannerUrl+"...");
					Intent intView = new Intent(Intent.ACTION_VIEW);
					intView.setData(Uri.parse(mArticle.bannerUrl));
					startActivity(intView);
				}
			}
		});
	}

	protected void initData()
	{
		mTvHeadline.setText(Html.fromHtml(mArticle.title));
		// The fixed base URL resolves relative links and images inside the article body, which is
		// passed as UTF-8 HTML.
		mWebContent.loadDataWithBaseURL("http://www.league.example/",
				mArticle.getText(), "text/html", "utf-8", null);
		AQuery aqImage = new AQuery(mImgPicture);
		aqImage.id(mImgPicture).image(mArticle.imageUrl);
		AQuery aqBanner = new AQuery(mImgBanner);
		// Loads the banner through AQuery, with R.drawable.banner_default as the fallback
		// resource.
		aqBanner.id(mImgBanner).image(mArticle.bannerImageUrl, true, true, 0, R.drawable.banner_default);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.article_detail, menu);

		MenuItem mShare = menu.findItem(R.id.share);
		ShareActionProvider mShareActionProvider = (ShareActionProvider) mShare.getActionProvider();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
		shareIntent.setType("text/plain");
		// The share intent is set even without an article, so the share action stays available but
		// sends no text or subject.
		if(mArticle != null)
		{
			shareIntent.putExtra(Intent.EXTRA_TEXT, mArticle.shareUrl);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, mArticle.title);
		}
		mShareActionProvider.setShareIntent(shareIntent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Hides the action bar icon behind a transparent colour, but only when the host is a
		// SherlockFragmentActivity.
		if(getActivity() instanceof SherlockFragmentActivity)
		{
			SherlockFragmentActivity activity = (SherlockFragmentActivity) getActivity();
			activity.getSupportActionBar().setIcon(android.R.color.transparent);
		}
	}
}
