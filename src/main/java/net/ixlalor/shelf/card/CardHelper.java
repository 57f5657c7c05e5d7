/*
 * Converts Card objects to and from JSON with Gson, using underscored keys and custom adapters for
 * Intent, operation and image-style values. composeCard writes a card by its runtime class;
 * parseCard reads into Card, with the factory built once in the static block choosing each
 * Card.Style subclass. Both log and return null on JsonParseException.
 */
package net.ixlalor.shelf.card;

import android.content.Intent;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import net.ixlalor.shelf.card.adapter.ImageStyleAdapter;
import net.ixlalor.shelf.card.adapter.IntentAdapter;
import net.ixlalor.shelf.card.adapter.OperationAdapter;

class CardHelper {

    private static final String TAG = "CardHelper";

    private static final RuntimeTypeAdapterFactory<Card.Style> CARD_STYLE_ADAPTER_FACTORY;
    private static final FieldNamingPolicy FIELD_NAMING_POLICY;

    static {
        // The "type" property in the JSON names the style subclass; registerSubtype(Class) uses
        // the simple class name as the label, so renaming a style class changes which JSON it
        // accepts.
        CARD_STYLE_ADAPTER_FACTORY = RuntimeTypeAdapterFactory.of(Card.Style.class, "type");
        CARD_STYLE_ADAPTER_FACTORY.registerSubtype(BlankStyle.class);
        CARD_STYLE_ADAPTER_FACTORY.registerSubtype(NotePanelStyle.class);
        CARD_STYLE_ADAPTER_FACTORY.registerSubtype(TextContentStyle.class);
        CARD_STYLE_ADAPTER_FACTORY.registerSubtype(ImageContentStyle.class);
        CARD_STYLE_ADAPTER_FACTORY.registerSubtype(ListViewStyle.class);
        CARD_STYLE_ADAPTER_FACTORY.registerSubtype(CustomStyle.class);

        // Maps Java field names to lower-case underscored keys, e.g. imageUrl becomes image_url;
        // both methods use this one policy so keys round-trip.
        FIELD_NAMING_POLICY = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;
    }

    static String composeCard(Card card) {
        try {
            return new GsonBuilder()
                    .setFieldNamingPolicy(FIELD_NAMING_POLICY)
                    .registerTypeAdapter(Intent.class, new IntentAdapter())
                    .registerTypeAdapter(Card.Action.Operation.class, new OperationAdapter())
                    .registerTypeAdapter(ImageContentStyle.ImageStyle.class, new ImageStyleAdapter())
                    .create()
                    .toJson(card, card.getClass());
        } catch (JsonParseException e) {
            Log.e(TAG, "composing card failed: " + e.toString());
            return null;
        }
    }

    /**
     * Callers get null for text Gson rejects, so the result must be checked before use.
     */
    static Card parseCard(String data) {
        try {
            return new GsonBuilder()
                    .setFieldNamingPolicy(FIELD_NAMING_POLICY)
                    .registerTypeAdapterFactory(CARD_STYLE_ADAPTER_FACTORY)
                    .registerTypeAdapter(Intent.class, new IntentAdapter())
                    .registerTypeAdapter(Card.Action.Operation.class, new OperationAdapter())
                    .registerTypeAdapter(ImageContentStyle.ImageStyle.class, new ImageStyleAdapter())
                    .create()
                    .fromJson(data, Card.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "parsing card failed: " + e.toString());
            return null;
        }
    }
}
