/*
 * Homepage banner settings, inactive and with null URLs until set.
 */
package cz.fennono.android.entity;

public class HomepageAdsInfo {
	
	public boolean isActive = false;
	public String bannerUrl = null;
	public String bannerImageUrl = null;

}
