/*
 * Gson adapter for Card.Action.Operation that writes the operation's toString and reads a string
 * back by checking it against the ACTIVITY, BROADCAST and SERVICE constants in that order. Null is
 * written as JSON null and read back as null.
 */
package net.ixlalor.shelf.card.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.ixlalor.shelf.card.Card;

public class OperationAdapter extends TypeAdapter<Card.Action.Operation> {
    @Override
    public void write(JsonWriter out, Card.Action.Operation value) throws IOException {
        if(value == null) {
            out.nullValue();
            return;
        }

        // The written text must equal a constant's toString for read to recognise it.
        out.value(value.toString());
    }

    @Override
    public Card.Action.Operation read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        Card.Action.Operation operation = null;
        String str = in.nextString();
        // An unmatched string returns null with no log or exception, so an unknown operation reads
        // like a missing one.
        if (str.equals(Card.Action.Operation.ACTIVITY.toString())) {
            operation = Card.Action.Operation.ACTIVITY;
        } else if (str.equals(Card.Action.Operation.BROADCAST.toString())) {
            operation = Card.Action.Operation.BROADCAST;
        } else if (str.equals(Card.Action.Operation.SERVICE.toString())) {
            operation = Card.Action.Operation.SERVICE;
        }

        return operation;
    }
}
