/*
 * Abstract base for list adapters over BaseTableItem rows. It keeps the row layout id and a layout
 * inflater taken from the context, so subclasses can inflate rows in the getView method each must
 * supply.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cz.fennono.android.entity.BaseTableItem;

import java.util.List;

public abstract class BaseTableAdapter extends ArrayAdapter<BaseTableItem> {
	
	protected int layoutId;
	
	protected LayoutInflater mInflater;

	public BaseTableAdapter(Context context, int layoutId, List<BaseTableItem> list) {
		super(context, layoutId, list);
		
		this.layoutId = layoutId;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	abstract public View getView(int position, View convertView, ViewGroup parent);

}
