/*
 * Uses the preference content provider as another app would, through the ContentResolver. It calls
 * bulkInsert and then query for the user's cricket favourites and for football favourites. It then
 * sets and reads the can-launch flag through call. Each provider call runs on a worker thread
 * through Host.offMain.
 */
package com.ixlalor.opsports.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.dao.UserPreferenceDao;
import com.ixlalor.opsports.model.cricket.Option;

import org.junit.Test;

import java.util.List;

public class PreferenceDataProviderTest extends AppTest {

    /**
     * The user path holds cricket favourites; the football path sits under the same authority.
     */
    private static final Uri USER = Uri.parse("content://com.ixlalor.opsports.provider.PREFERENCE/user");

    @Test
    public void anotherAppSetsAndReadsFavourites() {
        ContentValues india = new ContentValues();
        india.put("_id", "25");
        india.put("name", "India");
        india.put("type", 1);
        // bulkInsert returns the number of inserted rows, here one.
        assertEquals(1, Host.offMain(() -> Host.app().getContentResolver().bulkInsert(USER, new ContentValues[]{india})).intValue());

        // The inserted row is a team, with the logo unset.
        List<Option> saved = new UserPreferenceDao(Host.app()).getUserPreferences();
        // The type put in the values, 1, is read back as a team.
        assertEquals(1, saved.get(0).getType());
        try (Cursor cursor = Host.offMain(() -> Host.app().getContentResolver().query(USER, null, null, null, null))) {
            cursor.moveToFirst();
            assertEquals("25", cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        }

        Uri football = Uri.parse("content://com.ixlalor.opsports.provider.PREFERENCE/football");
        ContentValues arsenal = new ContentValues();
        arsenal.put("id", 1001L);
        arsenal.put("name", "Arsenal");
        arsenal.put("leagueId", 1L);
        arsenal.put("logo", 0);
        arsenal.put("type", 2);
        Host.offMain(() -> Host.app().getContentResolver().bulkInsert(football, new ContentValues[]{arsenal}));
        // Waits up to five seconds for football_preference_count in the OpSports preferences to
        // reach 1 before querying.
        Host.idleUntil(() -> Host.app().getSharedPreferences("OpSports", 0).getInt("football_preference_count", 0) == 1, 5000);
        try (Cursor cursor = Host.offMain(() -> Host.app().getContentResolver().query(football, null, null, null, null))) {
            cursor.moveToFirst();
            assertEquals(1001, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        }

        Bundle no = new Bundle();
        // Both call methods carry the flag in a Bundle under key_can_launch_preference.
        no.putBoolean("key_can_launch_preference", false);
        Host.offMain(() -> Host.app().getContentResolver().call(USER, "setCanLaunchPreference", null, no));
        Bundle answer = Host.offMain(() -> Host.app().getContentResolver().call(USER, "getCanLaunchPreference", null, null));
        // The default true makes the assert fail if the key is missing from the answer.
        assertFalse(answer.getBoolean("key_can_launch_preference", true));
    }
}
