/*
 * Opens the manage-space screen, checks its confirmation dialog's title, message and cancel label,
 * and confirms. It then expects the favourites screen to start, the preferences to be empty, and
 * the reminder for an unlisted match to be gone. Two reminders are stored first: match 1003, which
 * the pull lists, and 9999, which it does not.
 */
package com.ixlalor.opsports.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.dao.ReminderDao;
import com.ixlalor.opsports.model.Reminder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ManageSpaceActivityTest extends AppTest {

    @Test
    public void confirmingClearsDataAndOpensFavourites() {
        Host.pullCricket();
        ReminderDao reminders = new ReminderDao(Host.app());
        // Both reminders fall one hour ahead, so neither is already past.
        reminders.insertReminder(new Reminder(1003, "India vs England", System.currentTimeMillis() + 3_600_000));
        reminders.insertReminder(new Reminder(9999, "No longer listed", System.currentTimeMillis() + 3_600_000));

        // The dialog appears on setup, without any tap.
        Robolectric.buildActivity(ManageSpaceActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is laid out by COUIAlertController.
        assertEquals(Host.app().getString(com.ixlalor.opsports.R.string.clear_data_dlg_title),
                ((TextView) dialog.findViewById(coui.support.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(Host.app().getString(com.ixlalor.opsports.R.string.clear_data_dlg_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Host.app().getString(com.ixlalor.opsports.R.string.dlg_cancel),
                ((TextView) dialog.findViewById(android.R.id.button2)).getText().toString());
        // button1 is the positive button, which confirms the clearing.
        dialog.findViewById(android.R.id.button1).performClick();
        Host.settle(300);

        // Confirming starts the favourites screen.
        assertEquals(UserPreferenceActivity.class.getName(),
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new com.ixlalor.opsports.dao.UserPreferenceDao(Host.app()).getUserPreferences().isEmpty());
        // Reminders of matches that are no longer listed are gone.
        List<Reminder> left = reminders.getReminders();
        // This passes when every reminder is gone (null) as well as when only 9999's is removed.
        // The test does not require 1003's reminder to stay.
        assertFalse(left != null && left.stream().anyMatch(r -> r.getMatchId() == 9999));
    }
}
