/*
 * Stadium details, with the GPS coordinates kept as strings that default to "0".
 */
package cz.fennono.android.entity;

public class ClubStadiumInfo {
	
	public String name = "";
	public String address = "";
	public int capacity = 0;
	public int openYear = 0;
	public String gpsLat = "0";
	public String gpsLon = "0";
	
	public String imageUrl = "";

}
