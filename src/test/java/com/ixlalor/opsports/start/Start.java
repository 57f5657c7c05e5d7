package com.ixlalor.opsports.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.SportCardProvider;
import com.ixlalor.opsports.ui.activity.MainListActivity;

import net.ixlalor.shelf.card.CardHostProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its users run it, with Robolectric as the device: the launcher is opened, and
 * the device and the card host do their part (started screens open, scheduled jobs run, due
 * alarms fire, the card host asks for the card) until nothing is left pending. Then it prints the
 * text the launcher shows, writes a screenshot of it and prints the card the card host holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Host.startServer();
        Host.deviceReady();
        ProviderInfo info = new ProviderInfo();
        info.authority = "net.ixlalor.shelf.card";
        CardHostProvider host = Robolectric.buildContentProvider(CardHostProvider.class).create(info).get();
        String token = Host.app().getString(R.string.shelf_card_token);
        ComponentName provider = new ComponentName(Host.app(), SportCardProvider.class);

        Intent launcher = Intent.makeMainActivity(new ComponentName(Host.app(), MainListActivity.class));
        ActivityController<MainListActivity> main = Robolectric.buildActivity(MainListActivity.class, launcher).setup();
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        screens.add(main);
        CardHostProvider.requestUpdate(Host.app(), provider, token, 0);
        boolean welcomed = false;
        for (int round = 0; round < 10; round++) {
            Host.settle(500);
            if (!welcomed) {
                welcomed = host.show(Host.app(), token, 0);
            }
            boolean busy = openStartedScreens(screens) | Host.runScheduledJobs() > 0
                    | Host.fireAlarmsDueBy(System.currentTimeMillis()) > 0;
            CardHostProvider.requestUpdate(Host.app(), provider, token, 0);
            if (!busy) {
                break;
            }
        }
        // The user comes back to the launcher.
        for (int i = screens.size() - 1; i > 0; i--) {
            screens.get(i).pause().stop();
        }
        main.restart().resume();
        Host.settle(1500);

        View root = main.get().getWindow().getDecorView();
        System.out.println("== The launcher shows:");
        Host.texts(root).forEach(System.out::println);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A system property reaches Robolectric's sandbox, whose own copy of this class main never sees.
        String screenshot = System.getProperty("screenshot", "target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + screenshot);
        System.out.println("== The card host holds:");
        System.out.println(host.getCard(token, 0));
    }

    /**
     * Opens the screens the app started since the last call, as the device would.
     */
    private static boolean openStartedScreens(List<ActivityController<? extends Activity>> screens) {
        boolean opened = false;
        Intent started;
        // Screens started from the application or from an open screen share one queue.
        while ((started = shadowOf(Host.app()).getNextStartedActivity()) != null) {
            android.content.pm.ResolveInfo resolved = Host.app().getPackageManager().resolveActivity(started, 0);
            if (resolved == null || !resolved.activityInfo.packageName.equals(Host.app().getPackageName())) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(resolved.activityInfo.name);
                screens.add(Robolectric.buildActivity(cls, started).setup());
                opened = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return opened;
    }

    /**
     * Argument: where to write the screenshot (default target/launcher.png).
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("screenshot", args[0]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
