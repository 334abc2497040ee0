/*
 * Shows a menu of record categories. It sets the activity title on every resume, and each of its
 * four entries swaps the content frame for the matching record fragment. Each swap goes on the
 * back stack, so Back returns to this menu.
 */
package cz.fennono.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.fennono.android.R;

public class StatsAndRecordsFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title in onResume restores it when the user comes back here from a record
        // screen through the back stack.
        this.getActivity().setTitle(this.getString(R.string.menu_rec));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_stats_records, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.rec_players).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragment(StatsSummaryFragment.StatsPlayersRecFragment.class);
            }
        });

        view.findViewById(R.id.rec_goalkeepers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragment(StatsSummaryFragment.StatsGoalkeepersRecFragment.class);
            }
        });

        view.findViewById(R.id.rec_coaches).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragment(StatsSummaryFragment.StatsCoachesRecFragment.class);
            }
        });

        view.findViewById(R.id.rec_teams).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragment(StatsSummaryFragment.StatsTeamsRecFragment.class);
            }
        });
    }

    /**
     * Creates the fragment by reflection through its public no-argument constructor, replaces
     * content_frame with it, and records the transaction on the back stack under the class name. A
     * class lacking an accessible no-argument constructor throws, and the exception is only
     * logged, leaving the screen unchanged.
     */
    private void startFragment(Class<?> clazz) {
        FragmentManager manager = this.getFragmentManager();
        try {
            // The cast expects a support-library Fragment subclass; any other class throws
            // ClassCastException, which these catch blocks do not handle.
            manager.beginTransaction().replace(R.id.content_frame, (Fragment) clazz.newInstance()).addToBackStack(clazz.getName()).commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
