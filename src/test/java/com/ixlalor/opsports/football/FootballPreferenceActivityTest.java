/*
 * Drives FootballPreferenceActivity on a tall window. Choosing Arsenal and saving must store id
 * 1001. Choosing Chelsea and leaving through the discard button must finish the screen without
 * storing id 1002. Saved choices are read straight from the football database's preference cursor
 * on a worker thread. Grid cells are found by their label text, so a team can only be clicked if
 * its cell is laid out at that moment.
 */
package com.ixlalor.opsports.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.FootballPreference;
import com.ixlalor.opsports.football.ui.activity.FootballPreferenceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A 2000dp tall window lets the grid lay out enough rows that the named teams are already child
 * views when cell looks for them.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class FootballPreferenceActivityTest extends AppTest {

    /**
     * Keeps only the id of each stored preference. The name is left null and the logo 0 because
     * the tests compare ids alone.
     */
    private static List<Long> savedTeams() {
        List<Long> ids = new ArrayList<>();
        for (FootballPreference preference : Host.offMain(() -> {
            FootballDatabase db = FootballDatabase.getInstance(Host.app());
            // The cursor is read and closed on the offMain thread, and only the built list comes
            // back.
            android.database.Cursor cursor = db.footballPreferenceDAO().getFootballPreferencesCursor();
            List<FootballPreference> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(new FootballPreference(cursor.getLong(cursor.getColumnIndexOrThrow("id")), null,
                        cursor.getLong(cursor.getColumnIndexOrThrow("leagueId")), 0, cursor.getInt(cursor.getColumnIndexOrThrow("type"))));
            }
            cursor.close();
            return list;
        })) {
            ids.add(preference.getId());
        }
        return ids;
    }

    /**
     * Scans only the grid's current child views, not its adapter, so a team that is not laid out
     * throws the same AssertionError as a missing one.
     */
    private static View cell(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tvOptionName);
            // contentEquals compares the name with the label's CharSequence, which need not be a
            // String.
            if (label != null && name.contentEquals(label.getText())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void choosingATeamAndSavingStoresItAndLeavingAsksFirst() {
        ActivityController<FootballPreferenceActivity> screen = Robolectric.buildActivity(FootballPreferenceActivity.class).setup();
        // Lets the grid load its options before any cell is searched.
        Host.settle(500);
        RecyclerView grid = screen.get().findViewById(R.id.rvOptions);
        cell(grid, "Arsenal").performClick();
        Host.settle(200);
        screen.get().findViewById(R.id.btnSaveFav).performClick();
        // The stored id may appear only later, so it is polled for up to five seconds.
        assertTrue(Host.idleUntil(() -> savedTeams().contains(1001L), 5000));

        // Choosing another team and leaving asks to save or discard.
        ActivityController<FootballPreferenceActivity> again = Robolectric.buildActivity(FootballPreferenceActivity.class).setup();
        Host.settle(500);
        cell(again.get().findViewById(R.id.rvOptions), "Chelsea").performClick();
        // Leaving with an unsaved choice is expected to open a dialog whose negative button,
        // button2, reads the discard string.
        again.get().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(Host.app().getString(R.string.discard),
                ((TextView) ask.findViewById(android.R.id.button2)).getText().toString());
        ask.findViewById(android.R.id.button2).performClick();
        // Id 1002 is checked once, right after discarding; it is not polled.
        assertTrue(again.get().isFinishing());
        assertTrue(!savedTeams().contains(1002L));
    }
}
