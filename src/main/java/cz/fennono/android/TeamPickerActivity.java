/*
 * Lists the league's clubs. The club tapped is stored as the int club_id in the default
 * preferences, and the activity returns RESULT_OK.
 */
package cz.fennono.android;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

import cz.fennono.android.adapter.ClubAdapter;
import cz.fennono.android.entity.Club;

public class TeamPickerActivity extends SherlockListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.team_picker_title);
		setListAdapter(new ClubAdapter(this, MyApp.CLUB_LIST));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Club club = (Club) l.getItemAtPosition(position);

		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putInt("club_id", club.id).apply();

		setResult(RESULT_OK);
		finish();
	}
}
