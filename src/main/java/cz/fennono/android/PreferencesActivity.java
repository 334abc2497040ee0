/*
 * Settings: the user's club (its preference opens TeamPickerActivity) and push notifications on
 * or off. HomescreenActivity applies both when this screen returns. The home button acts as back.
 */
package cz.fennono.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

public class PreferencesActivity extends SherlockPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
		setTitle(R.string.menu_settings);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false;

		// Home just goes back; every other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			retval = true;
		} else
			retval = super.onOptionsItemSelected(item);

		return retval;
	}
}
