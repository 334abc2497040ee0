package cz.fennono.android.fragment;

import cz.fennono.android.entity.RightMenuItem;

import java.util.ArrayList;

public interface RightMenuFragmentInterface {
	/**
	 * getMenuItems
	 *
	 * @return ArrayList<RightMenuItem> - Menu items definition
	 */
	public ArrayList<RightMenuItem> getMenuItems();

	/**
	 * handleRightMenuClick
	 *
	 * @param item - Menu item selected
	 */
	public void handleRightMenuClick(RightMenuItem item);

}
