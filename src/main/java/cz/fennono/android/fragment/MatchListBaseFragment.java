/*
 * Abstract base for match-list screens. It sets the activity title from an optional club filter
 * and fills the host's right-side menu with an "all" row followed by every club in
 * MyApp.CLUB_LIST. Picks in that menu swap in a list fragment for all matches or for one club. The
 * host is reached through instanceof checks, so a host that does not implement
 * RightMenuActivityInterface gets no right menu and no title-bar toggle from it. Subclasses can
 * attach mMatchDetailListener to a match list to open MatchDetailActivity.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.HomescreenActivity;
import cz.fennono.android.MatchDetailActivity;
import cz.fennono.android.MyApp;
import cz.fennono.android.R;
import cz.fennono.android.RightMenuActivityInterface;
import cz.fennono.android.entity.Club;
import cz.fennono.android.entity.MatchInfo;
import cz.fennono.android.entity.RightMenuItem;

import java.util.ArrayList;

public abstract class MatchListBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Null means no club filter; onActivityCreated picks the title from it.
     */
    Club mClub = null;
    /**
     * When true, onCreateOptionsMenu hides the filter item.
     */
    boolean leftDrawerShown = false;

    protected AdapterView.OnItemClickListener mMatchDetailListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MatchInfo item = (MatchInfo) parent.getItemAtPosition(position);

            // Rows whose view is disabled open nothing; enabled ones pass the MatchInfo under the
            // extra key "match_info".
            if (view.isEnabled()) {
                Intent intDetail = new Intent(getActivity(), MatchDetailActivity.class);
                intDetail.putExtra("match_info", item);
                startActivity(intDetail);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // nastaveni titulku
        if (mClub == null) {
            getActivity().setTitle(R.string.match_list_headline_all);
        } else {
            getActivity().setTitle(String.format(getString(R.string.match_list_headline_team), mClub.toString()));
        }
        // nastaveni prave nabidky
        if (getActivity() instanceof RightMenuActivityInterface) {
            RightMenuActivityInterface activity = (RightMenuActivityInterface) getActivity();
            // Registers this fragment as the menu's click listener, so menu picks arrive in
            // onItemClick below.
            activity.setRightMenuData(getRightMenuItems());
            activity.setRightMenuDataListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() instanceof RightMenuActivityInterface) {
            RightMenuActivityInterface activity = (RightMenuActivityInterface) getActivity();
            // Clears the data and listener so the activity keeps no reference to the destroyed
            // fragment.
            activity.setRightMenuData(null);
            activity.setRightMenuDataListener(null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.matches_list, menu);

        menu.findItem(R.id.miFilter).setVisible(!leftDrawerShown);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            case R.id.miFilter:
                if (getActivity() instanceof RightMenuActivityInterface) {
                    ((RightMenuActivityInterface) getActivity()).toggleRightMenu();
                }
                // Reported as handled even when the host has no right menu to toggle.
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    protected ArrayList<RightMenuItem> getRightMenuItems() {
        ArrayList<RightMenuItem> data = new ArrayList<RightMenuItem>();
        // The first row carries null data and stands for all clubs; e.g. three clubs in CLUB_LIST
        // give four rows.
        data.add(new RightMenuItem(getString(R.string.match_list_headline_all), null));

        for (Club club : MyApp.CLUB_LIST) {
            data.add(new RightMenuItem(club.toString(), club));
        }

        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RightMenuItem item = (RightMenuItem) parent.getItemAtPosition(position);
        // Null for the "all" row, which selects MatchListFragment below; any other row carries its
        // Club.
        Club club = (Club) item.getData();

        if (getActivity() instanceof HomescreenActivity) {
            HomescreenActivity activity = (HomescreenActivity) getActivity();
            // Closes the right menu before the list fragment is replaced.
            activity.toggleRightMenu();
            
            if (club == null) {
                activity.changeFragmentData(MatchListFragment.newInstance());
            } else {
                activity.changeFragmentData(MatchListClubFragment.newInstance(club));
            }
        }
    }
}
