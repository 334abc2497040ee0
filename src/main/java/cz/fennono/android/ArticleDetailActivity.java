/*
 * Shows one article in ArticleDetailFragment. The article comes as the "article_info" parcel.
 */
package cz.fennono.android;

import android.support.v4.app.Fragment;

import cz.fennono.android.entity.Article;
import cz.fennono.android.fragment.ArticleDetailFragment;

public class ArticleDetailActivity extends DetailActivity {

	@Override
	protected Fragment newContent() {
		Article article = getIntent().getParcelableExtra("article_info");
		return ArticleDetailFragment.newInstance(article);
	}
}
