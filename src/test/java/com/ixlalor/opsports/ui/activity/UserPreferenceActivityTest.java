/*
 * Checks the team-preference screen over two launches of UserPreferenceActivity. The first launch
 * stores four teams, including id "25". The second launch shows the grid row named India selected;
 * the test unselects it and presses back. That brings up a dialog whose positive button reads
 * save_and_exit, and tapping it removes "25" from the stored preferences. savedIds reads
 * UserPreferenceDao afresh on each call, so the polling lambdas see later writes.
 */
package com.ixlalor.opsports.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.cricket.Option;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class UserPreferenceActivityTest extends AppTest {

    private static List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (Option option : new UserPreferenceDao(Host.app()).getUserPreferences()) {
            ids.add(option.getId());
        }
        return ids;
    }

    @Test
    public void firstLaunchSavesDefaultsAndChangesAreSavedOrAsked() {
        Robolectric.buildActivity(UserPreferenceActivity.class).setup();
        // The save is polled for through idleUntil rather than read once, and the assertion needs
        // idleUntil to report success within its 5000 limit.
        assertTrue(Host.idleUntil(() -> savedIds().contains("25"), 5000));
        assertEquals(4, savedIds().size());

        // A later launch shows the saved teams selected; unselecting India and leaving asks first.
        ActivityController<UserPreferenceActivity> again = Robolectric.buildActivity(UserPreferenceActivity.class).setup();
        Host.settle(500);
        RecyclerView grid = again.get().findViewById(R.id.rvOptions);
        android.view.View india = null;
        // Only rows the RecyclerView has laid out are its children here; if none of them reads
        // "India", india stays null and the isSelected check fails with a NullPointerException.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tvOptionName);
            if (name != null && "India".contentEquals(name.getText())) {
                india = grid.getChildAt(i);
            }
        }
        assertTrue(india.isSelected());
        india.performClick();
        assertFalse(india.isSelected());
        again.get().onBackPressed();
        Host.settle(200);
        // android.R.id.button1 is the platform id of a dialog's positive button.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(Host.app().getString(R.string.save_and_exit),
                ((TextView) ask.findViewById(android.R.id.button1)).getText().toString());
        ask.findViewById(android.R.id.button1).performClick();
        assertTrue(Host.idleUntil(() -> !savedIds().contains("25"), 5000));
    }
}
