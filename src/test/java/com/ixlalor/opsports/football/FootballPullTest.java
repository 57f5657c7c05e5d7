/*
 * Checks the football pull and the football database's refusal of a file with another schema. The
 * first test reads the shelf matches and live count left by Host.pullFootball. The second writes a
 * foreign file under the database's name and expects opening it to fail.
 */
package com.ixlalor.opsports.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.Host;
import com.ixlalor.opsports.football.db.FootballDatabase;
import com.ixlalor.opsports.football.model.response.ScoreCard;

import org.junit.Test;

import java.util.List;

public class FootballPullTest extends AppTest {

    @Test
    public void pullsStoreTheFollowedLeaguesMatches() {
        FootballDatabase db = Host.pullFootball();
        List<ScoreCard> shelf = Host.offMain(() -> db.footballMatchCacheDAO().getShelfMatches());
        // Arsenal's live match against Chelsea comes first; Barcelona's is not followed.
        assertEquals(5001, shelf.get(0).getProviderId());
        // Exactly one stored match counts as live.
        assertEquals(1, (int) Host.offMain(() -> db.footballMatchCacheDAO().getLiveMatchCount()));
    }

    @Test
    public void openingRejectsADatabaseOfAnotherSchema() {
        java.io.File file = Host.app().getDatabasePath("football_database");
        file.getParentFile().mkdirs();
        // Written with plain SQLite before FootballDatabase is first opened, so Room finds this
        // table and version 2 instead of creating its own file.
        android.database.sqlite.SQLiteDatabase foreign = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        foreign.execSQL("CREATE TABLE article (autoId INTEGER)");
        foreign.setVersion(2);
        foreign.close();
        try {
            Host.offMain(() -> FootballDatabase.getInstance(Host.app()).getOpenHelper().getWritableDatabase());
            fail("a database of another schema was opened");
        } catch (IllegalStateException expected) {
            // offMain wraps the ExecutionException in an IllegalStateException, so the open
            // failure itself is two causes down.
            assertTrue(expected.getCause().getCause().getMessage().contains("invalid schema"));
        }
    }
}
