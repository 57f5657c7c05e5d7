/*
 * Opens every activity the manifest declares, with cricket data pulled and a match_id extra, and
 * collects each one whose setup throws. Catching Throwable per screen lets the loop try all of
 * them and report every failure together.
 */
package com.ixlalor.opsports.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class AllScreensTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOfTheManifestOpens() throws Exception {
        Host.pullCricket();
        PackageInfo info = Host.app().getPackageManager().getPackageInfo(Host.app().getPackageName(), PackageManager.GET_ACTIVITIES);
        List<String> failed = new ArrayList<>();
        for (ActivityInfo activity : info.activities) {
            // Every screen gets the same long match_id, 1001, which is one of the pulled matches.
            Intent intent = new Intent().setClassName(Host.app(), activity.name).putExtra("match_id", 1001L);
            try {
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(activity.name), intent).setup();
                Host.settle(200);
            } catch (Throwable t) {
                t.printStackTrace();
                failed.add(activity.name + ": " + t);
            }
        }
        // The message lists every failed screen with its exception.
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
