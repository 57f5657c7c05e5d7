/*
 * Gson adapter that stores an Intent as a single string in the intent: URI scheme using toUri, and
 * rebuilds it with parseUri. A JSON null becomes null, and so does a string that cannot be parsed.
 */
package net.ixlalor.shelf.card.adapter;

import android.content.Intent;
import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.URISyntaxException;

public class IntentAdapter extends TypeAdapter<Intent> {
    private static final String TAG = IntentAdapter.class.getSimpleName();

    @Override
    public void write(JsonWriter out, Intent value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // Only what the intent URI format can encode survives the round trip.
        out.value(value.toUri(Intent.URI_INTENT_SCHEME));
    }

    @Override
    public Intent read(JsonReader in) throws IOException {
        if(in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        Intent intent = null;
        String str = in.nextString();
        try {
            intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
        } catch(URISyntaxException e) {
            Log.e(TAG, "Failed to parse uri: " + str);
        }
        return intent;
    }
}
