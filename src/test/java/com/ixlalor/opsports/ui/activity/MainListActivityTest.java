/*
 * Checks the launcher's bottom bar switching between the cricket and football lists, and that an
 * open cricket list updates itself when matches are pulled later. The shown helper takes the first
 * fragment in the manager that is not hidden as the one on screen.
 */
package com.ixlalor.opsports.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import com.garberex.appcompat.widget.navigation.COUINavigationView;
import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainListActivityTest extends AppTest {

    @Test
    public void launcherShowsCricketAndSwitchesToFootball() {
        ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
        MainListActivity activity = controller.get();
        COUINavigationView bar = activity.findViewById(R.id.bottomNavigationView);
        // The bar holds exactly two items.
        assertEquals(2, bar.getMenu().size());
        // A fragment is already in the container after setup, before any tap.
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.flContainer));
        // Read before the tap, so the id check afterwards confirms that index 1 is the football
        // item.
        MenuItem football = bar.getMenu().getItem(1);
        // A tap on the football item of the bottom bar goes through COUINavigationItemView.
        ((android.view.ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(R.id.menu_football, football.getItemId());
        assertEquals(true, football.isChecked());
        assertTrue(shown(activity) instanceof com.ixlalor.opsports.football.ui.fragment.FootballListFragment);
        ((android.view.ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first item brings the cricket list back.
        assertTrue(shown(activity) instanceof CricketListFragment);
    }

    /**
     * Fragments are checked in the manager's list order. Returns null when all of them are hidden
     * or there are none.
     */
    private static androidx.fragment.app.Fragment shown(MainListActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void openListRefreshesWhenMatchesArrive() {
        MainListActivity activity = Robolectric.buildActivity(MainListActivity.class).setup().get();
        // No matches have been pulled yet, so the empty-list message shows.
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains(Host.app().getString(R.string.no_matches)));
        // The pull happens while the screen is open, not before it is built.
        Host.pullCricket();
        // The followed teams' tabs and the pulled matches appear without reopening the screen.
        assertTrue(Host.idleUntil(() -> Host.texts(activity.getWindow().getDecorView()).contains("India")
                && !Host.texts(activity.getWindow().getDecorView()).contains(Host.app().getString(R.string.no_matches)), 10000));
    }
}
