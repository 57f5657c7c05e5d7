/*
 * Calls the server at base_url directly through the app's API clients, outside any job. The
 * cricket test expects 401 for a token the server never issued, and 200 for one got from getToken.
 * The football test sends an empty hash, then the hash from that reply, and expects 304.
 */
package com.ixlalor.opsports.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixlalor.opsports.AppTest;
import com.ixlalor.opsports.network.api.ICricketApi;
import com.ixlalor.opsports.repository.TokenGenerator;
import com.ixlalor.opsports.football.network.FootballAPIClient;
import com.ixlalor.opsports.Host;

import org.junit.Test;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * The rules of the service the pulls rest on: the token gates the cricket calls, and a client that
 * already has the data's hash gets nothing new.
 */
public class ServiceRulesTest extends AppTest {

    private static RequestBody body(String json) {
        // Every call here posts a JSON body; only its text changes.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void cricketCallsNeedTheSavedToken() throws Exception {
        // Saves a token the server never issued, so the live-matches call is expected to be
        // refused with 401.
        TokenGenerator.getInstance().saveToken(Host.app(), "not-issued");
        assertEquals(401, CricketAPIClient.INSTANCE.getCricketAPI().getLiveMatches(body("{}")).execute().code());

        // A plain JSON client with no extra headers fetches a token for the device, and that token
        // is then saved.
        ICricketApi api = APIClient.getJsonClient(new HashMap<>()).create(ICricketApi.class);
        String token = api.getToken(new com.ixlalor.opsports.model.TokenDetail("device")).execute().body().get("token");
        TokenGenerator.getInstance().saveToken(Host.app(), token);
        assertEquals(200, CricketAPIClient.INSTANCE.getCricketAPI().getLiveMatches(body("{}")).execute().code());
    }

    @Test
    public void knownHashGetsNotModified() throws Exception {
        // An empty hashkeyId gets a full reply, which carries the hash the second call sends back.
        Response<com.ixlalor.opsports.football.model.FootballMatchList> first =
                FootballAPIClient.INSTANCE.getFootballAPIClient().getLiveMatches(body("{\"hashkeyId\":\"\"}")).execute();
        String hash = first.body().getHashKey();
        assertNotNull(hash);
        assertEquals(304, FootballAPIClient.INSTANCE.getFootballAPIClient()
                .getLiveMatches(body("{\"hashkeyId\":\"" + hash + "\"}")).execute().code());
    }
}
