package com.ixlalor.opsports.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.MenuItem;

import com.garberex.appcompat.widget.navigation.COUINavigationView;
import com.ixlalor.opsports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest {

    @Test
    public void launcherShowsCricketAndSwitchesToFootball() {
        ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
        MainListActivity activity = controller.get();
        COUINavigationView bar = activity.findViewById(R.id.bottomNavigationView);
        assertEquals(2, bar.getMenu().size());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.flContainer));
        MenuItem football = bar.getMenu().getItem(1);
        // A tap on the football item of the bottom bar goes through COUINavigationItemView.
        ((android.view.ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(R.id.menu_football, football.getItemId());
        assertEquals(true, football.isChecked());
    }
}
