/*
 * Follows the floating live-score window from start to teardown. A SHOW_FLOATING_CARD broadcast to
 * ShelfCardActionReceiver for match 1001 must start FloatingCardService. The test then creates and
 * starts that service from the recorded intent and makes the shadow ActivityManager report it as
 * running. It then runs the live score-card job until a window view shows "212/3*". Turning the
 * cricket card off through CardHostProvider must stop the service, and destroying the service must
 * leave no views in the window manager.
 */
package com.ixlalor.opsports.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.app.AppConstants;
import com.ixlalor.opsports.receiver.ShelfCardActionReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

public class FloatingCardServiceTest extends AppTest {

    @Test
    public void liveCardOptionShowsFloatingScoreUntilDismissed() {
        Host.pullCricket();
        ShadowSettings.setCanDrawOverlays(true);
        Host.app().sendBroadcast(new Intent(Host.app(), ShelfCardActionReceiver.class)
                .setAction("com.ixlalor.opsports.SHOW_FLOATING_CARD").putExtra("match_id", 1001L));
        Host.settle(200);
        Intent start = shadowOf(Host.app()).getNextStartedService();
        assertEquals(FloatingCardService.class.getName(), start.getComponent().getClassName());

        // Robolectric only records a started service, so the test builds it from the recorded
        // intent; startCommand passes flags 0 and start id 1.
        ServiceController<FloatingCardService> service = Robolectric.buildService(FloatingCardService.class, start).create().startCommand(0, 1);
        // The device reports the service as running.
        android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
        running.service = start.getComponent();
        shadowOf((android.app.ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(java.util.Collections.singletonList(running));
        // The window follows the live score as it is pulled.
        Host.runJob(LiveScoreCardPullerJobScheduler.class, AppConstants.JobIds.LIVE_SCORE_PULLER);
        // Passing the current texts as the message shows what the windows held if the score never
        // appears.
        assertTrue(overlayTexts().toString(), Host.idleUntil(() -> overlayTexts().contains("212/3*"), 5000));

        // The card host turning the cricket card off stops the window.
        net.ixlalor.shelf.card.CardHostProvider.cricketCardDisabled(Host.app(),
                new android.content.ComponentName(Host.app(), com.ixlalor.opsports.SportCardProvider.class));
        Host.settle(200);
        // Stopping is recorded too, not carried out, so the test reads the stop request and then
        // destroys the service itself.
        assertEquals(FloatingCardService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertTrue(windowViews().isEmpty());
    }

    private static List<View> windowViews() {
        // The window manager's shadow lists the views added to it that have not been removed,
        // which is how the test sees the overlay.
        ShadowWindowManagerImpl windows = Shadow.extract(Host.app().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static List<String> overlayTexts() {
        List<String> texts = new ArrayList<>();
        for (View view : windowViews()) {
            texts.addAll(Host.texts(view));
        }
        return texts;
    }
}
