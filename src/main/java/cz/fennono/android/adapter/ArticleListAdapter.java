/*
 * Binds each Article of the list to an item_article row: the picture is loaded from the article's
 * URL, the title is rendered from HTML and the date is formatted for display. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, so the three child views are looked up
 * only when a row is first inflated.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import cz.fennono.android.R;
import cz.fennono.android.entity.Article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * News rows: picture, title and publication date. The constructor touches no view, because the
 * news list builds the adapter on a worker thread.
 */
public class ArticleListAdapter extends ArrayAdapter<Article> {

	/**
	 * Day, month and hour come without leading zeros; this one instance belongs to the adapter and
	 * is used only from getView.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("d. M. yyyy H:mm");

	LayoutInflater inflater;

	public ArticleListAdapter(Context context, ArrayList<Article> data) {
		super(context, R.layout.item_article, data);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			row = inflater.inflate(R.layout.item_article, parent, false);

			holder = new ViewHolder();
			holder.imgPicture = (ImageView) row.findViewById(R.id.imgPicture);
			holder.tvTitle = (TextView) row.findViewById(R.id.tvTitle);
			holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Article article = getItem(position);

		AQuery aq = new AQuery(holder.imgPicture);
		aq.id(holder.imgPicture).image(article.imageUrl);

		holder.tvTitle.setText(Html.fromHtml(article.title));
		// A missing date sets an empty text, so a recycled row never keeps the previous article's
		// date.
		holder.tvDate.setText(article.date == null ? "" : dateFormat.format(article.date));

		return row;
	}

	static class ViewHolder {
		ImageView imgPicture;
		TextView tvTitle;
		TextView tvDate;
	}

}
