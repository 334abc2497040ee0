package cz.fennono.android.fragment;

import cz.fennono.android.BaseActivityIface;

public interface BaseFragmentIface {
	public BaseActivityIface parentActivity=null;

	/**
	 * udalost zobrazeni leveho draweru pri otevreni/zavreni
	 * 
	 * @param show jestli je drawer zobrazeny/otevreny
	 */
	public void onLeftDrawer(boolean show);
	
	/**
	 * udalost zobrazeni praveho draweru pri otevreni/zavreni
	 * 
	 * @param show jestli je drawer zobrazeny/otevreny
	 */
	public void onRightDrawer(boolean show);
	

}
