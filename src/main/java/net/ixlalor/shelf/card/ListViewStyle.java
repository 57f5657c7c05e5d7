/*
 * A list card of at most six items. Each item has a subtitle, optional content and action, and an
 * optional icon image. Compose-time upload walks the items in order, writes each uploaded URL into
 * item.icon, and stops at the first failure.
 */
package net.ixlalor.shelf.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewStyle extends Card.Style {
    public static class Item {
        public String icon;
        public String content;
        public String subtitle;
        public Card.Action action; // optional
        private transient Image image;

        public Item(String subtitle) {
            this(null, subtitle, null, null);
        }

        public Item(String subtitle, Card.Action action) {
            this(null, subtitle, null, action);
        }

        public Item(String subtitle, String content) {
            this(null, subtitle, content, null);
        }

        public Item(String subtitle, String content, Card.Action action) {
            this(null, subtitle, content, action);
        }

        /**
         * Null arguments leave the matching field null. The Image is kept transient, and only its
         * uploaded URL reaches the icon field.
         */
        public Item(Image icon, String subtitle, String content, Card.Action action) {
            if (icon != null) {
                this.image = icon;
            }
            if (subtitle != null) {
                this.subtitle = subtitle;
            }
            if (content != null) {
                this.content = content;
            }
            if (action != null) {
                this.action = action;
            }
        }
    }

    private static final String TAG = ListViewStyle.class.getSimpleName();
    public List<Item> items;

    public ListViewStyle() {
        super(ListViewStyle.class.getSimpleName());
        items = new ArrayList<>();
    }

    public ListViewStyle addItem(Item item) {
        // The cap is six items. The seventh addItem call throws with the current count of 6.
        if (items.size() >= 6) {
            String msg = String.format(Locale.getDefault(),
                    "Exceeding max item number (current: %d)",
                    items.size());
            throw new InvalidParameterException(msg);
        }
        items.add(item);
        return this;
    }

    @Override
    protected int onComposeJson(final Context context, final long cardId, final int cardIndex) {
        // An empty list is rejected only at compose time, not when the style is built.
        if (items.isEmpty()) {
            throw new InvalidParameterException("Parameter 'items' must not be empty");
        }

        int count = 0;
        for (Item item : items) {
            if (item.image == null) {
                continue;
            }

            // The index counts only items that have an image. For example, if items 0 and 2 have
            // images, they upload with indices 0 and 1.
            final int index = count++;
            final Uri uri = CardContract.CardImages.buildImageUri(cardId, cardIndex, index);
            Image.Upload uploadInfo = item.image.upload(new Image.Uploader() {
                @Override
                public String upload(Bitmap bitmap) {
                    return ImageUploader.uploadBitmap(context, uri, bitmap);
                }
            });

            // Any nonzero code ends the loop, including 10. Earlier items keep their URLs and
            // later ones get none.
            if (uploadInfo.code != 0) {
                Log.d(TAG, "Failed to upload icon image for item #" + index);
                return uploadInfo.code;
            }
            // icon is set only after a successful upload.
            item.icon = uploadInfo.url;
        }

        return 0;
    }
}
