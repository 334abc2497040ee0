/*
 * Base activity that inflates the shared options menu and, when the layout has a drawer, links
 * that drawer to the action bar home button. initGUI looks for R.id.drawer_layout and builds the
 * ActionBarDrawerToggle only if it finds it. mUseDrawerLeft then decides whether onPostCreate,
 * onConfigurationChanged and the home-button handling touch the toggle. Subclasses must call
 * initGUI after setContentView, because the lookups need the inflated layout. When the left drawer
 * opens or closes, the event is forwarded to activeFragment if it implements BaseFragmentIface.
 */
package cz.fennono.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.fennono.android.fragment.BaseFragmentIface;

public abstract class BaseActivity extends SherlockFragmentActivity implements BaseActivityIface{
    protected ActionBarDrawerToggle mDrawerToggle;
    protected DrawerLayout mDrawerLayout;
    protected View mDrawerLeft, mDrawerRight;
    /**
     * Assigned by subclasses when they swap content; it receives the left-drawer notifications
     * below and may be null.
     */
    protected Fragment activeFragment;
    /**
     * Stays false until initGUI finds a drawer layout, and it guards every use of mDrawerToggle,
     * which is otherwise never created.
     */
    protected boolean mUseDrawerLeft = false; //is left drawer used in current object?

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Every subclass gets the homescreen menu; returning true makes it visible.
        getSupportMenuInflater().inflate(R.menu.homescreen, menu);

        return true;
    }

    protected void initGUI() {
        // A layout without drawer_layout leaves the flag false, so the toggle is never built and
        // the home button falls through to the superclass.
        mUseDrawerLeft = findViewById(R.id.drawer_layout) != null;
        if (mUseDrawerLeft) {
            initDrawerGUI();
        }
    }

    private void initDrawerGUI() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLeft = findViewById(R.id.left_drawer);
        mDrawerRight = findViewById(R.id.right_drawer);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_navigation_drawer, R.string.common_drawer_open, R.string.common_drawer_close) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                // Only the left drawer is reported to the fragment; right-drawer changes just
                // refresh the options menu.
                if (activeFragment != null && view == mDrawerLeft && activeFragment instanceof BaseFragmentIface) {
                    ((BaseFragmentIface) activeFragment).onLeftDrawer(false);
                }
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                if (activeFragment != null && drawerView == mDrawerLeft && activeFragment instanceof BaseFragmentIface) {
                    ((BaseFragmentIface) activeFragment).onLeftDrawer(true);
                }
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Together these make the home icon act as the drawer indicator that the toggle
        // intercepts.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mUseDrawerLeft) mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        if (mUseDrawerLeft) mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True means the item was handled; only the fallback branch asks the superclass.
        boolean retval = true;
        int itemId = item.getItemId();
        // On home, the right drawer is closed first and then the left drawer is toggled. If both
        // are open, both end up closed; if only the right is open, it closes and the left opens.
        if (item.getItemId() == android.R.id.home && mUseDrawerLeft) {
            if (mDrawerLayout.isDrawerOpen(mDrawerRight))
                mDrawerLayout.closeDrawer(mDrawerRight);

            if (mDrawerLayout.isDrawerOpen(mDrawerLeft))
                mDrawerLayout.closeDrawer(mDrawerLeft);
            else {
                mDrawerLayout.openDrawer(mDrawerLeft);
            }
        }else if (itemId == R.id.miSettings) {
            Intent intSettings = new Intent(this, PreferencesActivity.class);
            startActivityForResult(intSettings, HomescreenActivity.REQUEST_SETTINGS);
        } else {
            retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }
}
