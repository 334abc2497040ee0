/*
 * Supplies the pages of a ViewPager from a list of articles. Each page is inflated on demand,
 * filled with picture and title, and added to the container. The page view itself is the key
 * object, which isViewFromObject matches by identity and destroyItem removes. A tap starts
 * ArticleDetailActivity with the page's article as the article_info extra.
 */
package cz.fennono.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import cz.fennono.android.ArticleDetailActivity;
import cz.fennono.android.R;
import cz.fennono.android.entity.Article;

import java.util.ArrayList;

/**
 * Pages of the article pager (picture and title); a tap on a page opens its article.
 */
public class ArticlePagerAdapter extends PagerAdapter {

	Activity mActivity;
	ArrayList<Article> mList;

	public ArticlePagerAdapter(Activity activity, ArrayList<Article> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Article article = mList.get(position);

		// Inflated without attaching, because the page is added to the container explicitly below
		// and must be added only once.
		View page = mActivity.getLayoutInflater().inflate(R.layout.item_article_page, container, false);

		AQuery aq = new AQuery(page);
		aq.id(R.id.imgPicture).image(article.imageUrl);
		aq.id(R.id.tvTitle).text(Html.fromHtml(article.title));

		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intDetail = new Intent(mActivity, ArticleDetailActivity.class);
				intDetail.putExtra("article_info", article);
				mActivity.startActivity(intDetail);
			}
		});

		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
