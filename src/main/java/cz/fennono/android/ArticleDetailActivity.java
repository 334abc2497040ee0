/*
 * Shows one article in ArticleDetailFragment. The article comes as the "article_info" parcel, and
 * the home button acts as back.
 */
package cz.fennono.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.entity.Article;
import cz.fennono.android.fragment.ArticleDetailFragment;

public class ArticleDetailActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_match_detail);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// After recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			Article article = getIntent().getParcelableExtra("article_info");
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, ArticleDetailFragment.newInstance(article)).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false;

		// Home just goes back; every other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			retval = true;
		} else
			retval = super.onOptionsItemSelected(item);

		return retval;
	}
}
