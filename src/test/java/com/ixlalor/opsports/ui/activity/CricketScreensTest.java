/*
 * Checks the cricket screens against pulled matches and a live score pull: the launcher list,
 * match details, live updates, the floating score's overlay path and the details bell. Before each
 * test the matches are pulled, the scheduled jobs run and the live score job runs by its id, so
 * scores are stored before any screen opens. Assertions read visible text through Host.texts, and
 * innings headers are found by their Group tag with findInnings.
 */
package com.ixlalor.opsports.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.pojo.Group;
import com.ixlalor.opsports.workers.LiveScoreCardPullerJobScheduler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class CricketScreensTest extends AppTest {

    @Before
    public void pull() throws Exception {
        Host.pullCricket();
        // Runs the jobs the pull scheduled. The live score job is then run by id as well, so
        // scores are stored whether or not it was among them.
        Host.runScheduledJobs();
        Host.runJob(LiveScoreCardPullerJobScheduler.class, AppConstants.JobIds.LIVE_SCORE_PULLER);
        Host.settle(500);
    }

    @Test
    public void launcherListsFollowedMatchesWithTeamTabs() {
        MainListActivity activity = Robolectric.buildActivity(MainListActivity.class).setup().get();
        Host.settle(500);
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        // Both the Recent tab title and the followed team India must be on screen.
        assertTrue(texts.toString(), texts.contains(Host.app().getString(R.string.recent)) && texts.contains("India"));
        // The live score text, which is only present once the live score job has run.
        assertTrue(texts.toString(), texts.contains("212/3*"));
    }

    @Test
    public void detailsShowTheScoreAndInningsOpenAndClose() {
        MatchDetailsActivity activity = Robolectric.buildActivity(MatchDetailsActivity.class,
                new Intent().putExtra("match_id", 1005L)).setup().get();
        Host.settle(500);
        View root = activity.getWindow().getDecorView();
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("301/7"));
        // The innings batted last comes first, open.
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("B Azam"));

        // The first Group-tagged view in depth-first order is the topmost innings header.
        View title = findInnings(root);
        boolean collapsed = ((Group) title.getTag()).isCollapsed();
        // The click toggles the state, so comparing against the value read before the click works
        // whichever way it started.
        title.performClick();
        assertNotEquals(collapsed, ((Group) title.getTag()).isCollapsed());

        RecyclerView details = activity.findViewById(R.id.rvSquadDetails);
        // The closing runs on the animation clock. The earlier innings is listed below, closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("India Innings"));
        // RecyclerView binds only visible positions, so the list is scrolled to the last item
        // before the view-more link is looked up.
        details.scrollToPosition(details.getAdapter().getItemCount() - 1);
        Host.settle(300);
        root.findViewById(R.id.tv_viewMore).performClick();
        // The view-more link starts an ACTION_VIEW activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(Host.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void liveDetailsStarTheBatsmenAtTheCrease() {
        MatchDetailsActivity activity = Robolectric.buildActivity(MatchDetailsActivity.class,
                new Intent().putExtra("match_id", 1001L)).setup().get();
        Host.settle(500);
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        // Both batsmen at the crease carry a star after their names.
        assertTrue(texts.toString(), texts.contains("S Gill*") && texts.contains("V Kohli*"));

        // A live update gives the current innings, listed first, its new score.
        com.ixlalor.opsports.model.cricket.ScoreCardDetails update =
                new com.ixlalor.opsports.dao.CricketDao(Host.app()).getScoreOfMatch(1001L);
        for (com.ixlalor.opsports.model.cricket.InningSquad innings : update.getInningSquads()) {
            // Only the innings whose number equals getCurrInnings is changed, so the check below
            // also proves that the current innings is the one listed first.
            if (innings.getInningNumber() == update.getCurrInnings()) {
                innings.setTeamRuns(999);
            }
        }
        // The whole card travels as the score_card extra. The test does not write it back, so the
        // screen must update from the broadcast alone.
        Host.app().sendBroadcast(new Intent("com.ixlalor.opsports.MATCH_DETAILS_SCORE_RETRIEVE").putExtra("score_card", update));
        Host.settle(300);
        Group current = (Group) findInnings(activity.getWindow().getDecorView()).getTag();
        // The subtitle starts with runs, then a slash. The message shows the actual subtitle if
        // the check fails.
        assertTrue(current.getSubTitle(), current.getSubTitle().startsWith("999/"));
    }

    @Test
    public void liveDetailsOpenTheFloatingScoreOnceTheOverlayIsAllowed() {
        MatchDetailsActivity activity = Robolectric.buildActivity(MatchDetailsActivity.class,
                new Intent().putExtra("match_id", 1001L)).setup().get();
        Host.settle(500);
        // With overlays refused, the options action has to go through the settings screen first.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        activity.findViewById(R.id.ivOptions).performClick();
        // The popup's content view is clicked directly to choose its entry.
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().performClick();
        // The settings screen comes back cancelled, whatever was chosen there.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Permission is granted only after the request, and the result comes back cancelled. The
        // screen must therefore re-check the permission instead of trusting the result code.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        // With a default of 0, a missing floating_card_id extra fails the comparison.
        assertEquals(1001L, shadowOf(Host.app()).getNextStartedService().getLongExtra("floating_card_id", 0));
    }

    @Test
    public void upcomingDetailsShowHeadToHead() {
        MatchDetailsActivity activity = Robolectric.buildActivity(MatchDetailsActivity.class,
                new Intent().putExtra("match_id", 1003L)).setup().get();
        Host.settle(500);
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        // The head-to-head section's heading must be on screen.
        assertTrue(texts.toString(), texts.contains(Host.app().getString(R.string.last_five_matches)));
        // Their last meeting: England 260/9, India 261/4.
        assertTrue(texts.toString(), texts.contains("260/9") && texts.contains("261/4"));
    }

    @Test
    public void detailsBellAddsThenRemovesTheReminder() {
        org.robolectric.android.controller.ActivityController<MatchDetailsActivity> details = Robolectric.buildActivity(
                MatchDetailsActivity.class, new Intent().putExtra("match_id", 1003L)).setup();
        Host.settle(500);
        // For an upcoming match the options icon is the reminder bell.
        details.get().findViewById(R.id.ivOptions).performClick();
        // Without the prompt turned off, the bell goes through the reminder screen's dialog.
        Intent ask = shadowOf(details.get()).getNextStartedActivityForResult().intent;
        // The reminder screen is built from the exact intent the details screen started, so it
        // sees the same extras.
        org.robolectric.android.controller.ActivityController<ReminderInfoActivity> info =
                Robolectric.buildActivity(ReminderInfoActivity.class, ask).setup();
        // button1 is the dialog's positive button. Tapping it sets the result that is handed back
        // below.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Host.settle(300);
        // Robolectric does not pass results between separately built activities, so the code and
        // intent are forwarded by hand.
        shadowOf(details.get()).receiveResult(ask, shadowOf(info.get()).getResultCode(), shadowOf(info.get()).getResultIntent());
        Host.settle(300);
        assertEquals(1003, new com.ixlalor.opsports.dao.ReminderDao(Host.app()).getReminders().get(0).getMatchId());

        details.get().findViewById(R.id.ivOptions).performClick();
        // The second tap removes the reminder asynchronously, so the test polls until the DAO
        // returns null.
        assertTrue(Host.idleUntil(() -> new com.ixlalor.opsports.dao.ReminderDao(Host.app()).getReminders() == null, 5000));
    }

    /**
     * Depth first, parent before children. Returns the first view tagged with a Group, or null
     * when none is found.
     */
    private static View findInnings(View view) {
        if (view.getTag() instanceof Group) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findInnings(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
