/*
 * Gson adapter that stores an ImageContentStyle.ImageStyle as the string from its toString and
 * reads it back. read compares that string with the toString of HUGE, MEDIUM and SMALL. A JSON
 * null maps to a Java null in both directions.
 */
package net.ixlalor.shelf.card.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.ixlalor.shelf.card.ImageContentStyle;

public class ImageStyleAdapter extends TypeAdapter<ImageContentStyle.ImageStyle> {
    @Override
    public void write(JsonWriter out, ImageContentStyle.ImageStyle value) throws IOException {
        if(value == null) {
            out.nullValue();
            return;
        }

        // read matches on these same toString values, so a change to the enum's toString affects
        // both directions together.
        out.value(value.toString());
    }

    @Override
    public ImageContentStyle.ImageStyle read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        ImageContentStyle.ImageStyle style = null;
        String str = in.nextString();
        // A string that matches none of the three, e.g. "LARGE", yields null rather than an
        // exception.
        if (str.equals(ImageContentStyle.ImageStyle.HUGE.toString())) {
            style = ImageContentStyle.ImageStyle.HUGE;
        } else if (str.equals(ImageContentStyle.ImageStyle.MEDIUM.toString())) {
            style = ImageContentStyle.ImageStyle.MEDIUM;
        } else if (str.equals(ImageContentStyle.ImageStyle.SMALL.toString())) {
            style = ImageContentStyle.ImageStyle.SMALL;
        }

        return style;
    }
}
