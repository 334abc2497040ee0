/*
 * An activity with a right drawer that fragments fill with their own menu entries and listener.
 * Passing null data empties and locks the drawer.
 */
package cz.fennono.android;

import android.widget.AdapterView;

import cz.fennono.android.entity.RightMenuItem;

import java.util.ArrayList;

public interface RightMenuActivityInterface extends BaseActivityIface {
	public void setRightMenuData(ArrayList<RightMenuItem> data);

	public void setRightMenuDataListener(AdapterView.OnItemClickListener listener);

	public void toggleRightMenu(boolean open);
}
