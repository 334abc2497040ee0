/*
 * A screen that shows one fragment, built from the launching intent's extras, in R.id.content.
 * The home button acts as back.
 */
package cz.fennono.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public abstract class DetailActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_match_detail);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// After recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content, newContent()).commit();
		}
	}

	/**
	 * The fragment for what the intent's extras name.
	 */
	protected abstract Fragment newContent();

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
