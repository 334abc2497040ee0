/*
 * Binds Video entities to rows of a layout the caller chooses. It caches each row's views in a
 * ViewHolder tag and loads every preview image from its URL through AQuery. The date view is
 * optional, so the same adapter serves layouts with or without it.
 */
package cz.fennono.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import cz.fennono.android.R;
import cz.fennono.android.entity.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<Video> {

	SimpleDateFormat dateFormat = new SimpleDateFormat("d.M.");
	
	LayoutInflater inflater;
	int layoutResource;
	
	/**
	 * The context must be an Activity, since its layout inflater is taken by a cast. The resource
	 * id is used both for ArrayAdapter and for inflating each row.
	 */
	public VideoAdapter(Context context, int resource, ArrayList<Video> data) {
		super(context, resource, data);
		inflater = ((Activity) context).getLayoutInflater();
		layoutResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = inflater.inflate(layoutResource, null);
			holder = new ViewHolder();
			
			holder.imgPreview = (ImageView) row.findViewById(R.id.imgPreview);
			holder.tvDescription = (TextView) row.findViewById(R.id.tvDescription);
			holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		
		Video video = getItem(position);

		AQuery aq = new AQuery(holder.imgPreview);
		// AQuery fetches the image at video.imageUrl and sets it on the preview view.
		aq.id(holder.imgPreview).image(video.imageUrl);
		
		holder.tvDescription.setText(video.description);
		// findViewById returns null when the chosen layout has no tvDate, so the date is written
		// only if the view exists.
		if (holder.tvDate != null) {
			holder.tvDate.setText(dateFormat.format(video.date));
		}
		
		return row;
		
	}
	
	
	static class ViewHolder {
		ImageView imgPreview;
		TextView tvDescription;
		TextView tvDate;
	}

}
