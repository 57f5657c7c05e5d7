/*
 * Shows the COUI date and time picker bottom sheets in a Robolectric activity, moves each one to a
 * new value, confirms through press, and prints the listeners' output. It asserts nothing, so the
 * test fails only if one of these calls throws. main runs the same class through JUnitCore, which
 * lets it be launched as a plain program.
 */
package com.ixlalor.opsports.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garberex.appcompat.widget.picker.COUIDatePickerBottomSheetDialog;
import com.garberex.appcompat.widget.picker.COUITimePickerBottomSheetDialog;
import com.ixlalor.compat.widget.LockPatternUtilsNative;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The vendor picker dialogs and the lock settings adapter of the first commit, which the app
 * itself does not use: picks a date and a time as a user would and prints what the listeners
 * received, then sets and clears a lock password through LockPatternUtilsNative.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerExample {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so the dialogs have a
        // window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Months are zero-based: the initial 2026, 0, 1 is 1 January. The listener adds one before
        // printing, so confirming 2026, 11, 24 prints "2026-12-24".
        COUIDatePickerBottomSheetDialog.Builder date = new COUIDatePickerBottomSheetDialog.Builder(activity,
                (view, year, month, day) -> System.out.println("date picked: " + year + "-" + (month + 1) + "-" + day),
                2026, 0, 1);
        date.createDialog().show();
        date.updateDate(2026, 11, 24);
        // The OK button is found by the android.R.string.ok label as the activity resolves it, not
        // by id.
        press(date.getBottomSheetDialog().getWindow().getDecorView(), activity.getString(android.R.string.ok));

        COUITimePickerBottomSheetDialog.Builder time = new COUITimePickerBottomSheetDialog.Builder(activity,
                (view, hour, minute) -> System.out.println("time picked: " + hour + ":" + minute), 9, 0, true);
        time.createDialog().show();
        // Hour and minute are concatenated unpadded, so 18, 30 prints "18:30" and 9, 0 would print
        // "9:0".
        time.updateTime(18, 30);
        press(time.getBottomSheetDialog().getWindow().getDecorView(), activity.getString(android.R.string.ok));

        LockPatternUtilsNative lock = new LockPatternUtilsNative(activity);
        // Every lock call passes the same 0 final argument, so all reads and writes refer to the
        // same lock.
        System.out.println("lock secure: " + lock.isSecure(0));
        System.out.println("password saved: " + lock.saveLockPassword("2468", null, 0x20000, 0)
                + ", quality " + lock.getKeyguardStoredPasswordQuality(0) + ", secure " + lock.isSecure(0));
        // The wrong credential is tried before the right one, so the first printed result comes
        // while the lock is still set.
        System.out.println("cleared with a wrong password: " + lock.clearLock("1111".getBytes(StandardCharsets.UTF_8), 0));
        System.out.println("cleared: " + lock.clearLock("2468".getBytes(StandardCharsets.UTF_8), 0)
                + ", secure " + lock.isSecure(0));
    }

    /**
     * Walks the tree depth first and clicks every Button whose text equals the label, not just the
     * first one. A Button that does not match is not a ViewGroup, so the search stops there.
     * contentEquals compares characters only, so styled text still matches.
     */
    private static void press(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PickerExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit status is 0 only when every test passed. Failure traces go to stderr before the
        // exit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
