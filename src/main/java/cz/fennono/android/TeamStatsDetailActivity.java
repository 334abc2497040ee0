/*
 * Shows the full ranking of one team statistic in TeamStatsDetailFragment, which sets the title.
 * The items come as the serializable list "data".
 */
package cz.fennono.android;

import android.support.v4.app.Fragment;

import cz.fennono.android.entity.TeamStatsItem;
import cz.fennono.android.fragment.TeamStatsDetailFragment;

import java.util.ArrayList;

public class TeamStatsDetailActivity extends DetailActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected Fragment newContent() {
		ArrayList<TeamStatsItem> list = (ArrayList<TeamStatsItem>) getIntent().getSerializableExtra("data");
		return TeamStatsDetailFragment.newInstance(list);
	}
}
