/*
 * Club contact data: the address and the three lists start empty, while phone and fax stay null
 * until set.
 */
package cz.fennono.android.entity;

import java.util.ArrayList;

public class ClubContact {
	public String address = "";
	public ArrayList<String> emails = new ArrayList<String>();
	public ArrayList<String> links = new ArrayList<String>();
	public ArrayList<String> coaches = new ArrayList<String>();
	public String phone;
	public String fax;
}
