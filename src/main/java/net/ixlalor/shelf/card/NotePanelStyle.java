/*
 * Card style with an icon, a content text with its update time, and an optional reminder button.
 * Before its JSON is composed, onComposeJson uploads the icon and the button image through
 * ImageUploader and stores the returned URI strings in the public iconUri fields. The Image fields
 * are transient, so Java and Gson serialization write only those URIs. Setters return this so
 * calls can be chained.
 */
package net.ixlalor.shelf.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.security.InvalidParameterException;

public class NotePanelStyle extends Card.Style {

    /**
     * Set through setIcon and read only by onComposeJson; iconUri is its serialized form.
     */
    private transient Image icon;
    public String iconUri;

    public String content;
    public String updateTime;

    public ActionButton reminderButton;

    public NotePanelStyle() {
        super(NotePanelStyle.class.getSimpleName());
    }

    @Override
    public String toString() {
        return NotePanelStyle.class.getSimpleName() + "[" +
                "icon=" + iconUri + ", content=" + content + ", update=" + updateTime +
                ", button=" + reminderButton + "]";
    }

    @Override
    protected int onComposeJson(Context context, long cardId, int imageIndex) {
        if (icon != null) {
            Image.Upload upload = icon.upload(new Image.Uploader() {
                @Override
                public String upload(Bitmap bitmap) {
                    Uri uri = CardContract.CardImages.buildImageUri(cardId, imageIndex, icon.hashCode());
                    return ImageUploader.uploadBitmap(context, uri, bitmap);
                }
            });
            // The URI is stored before the code is checked, so iconUri is overwritten even when
            // the upload failed.
            iconUri = upload.url;
            int result = upload.code;
            if(result != 0) {
                return result;
            }
        }
        if(reminderButton != null) {
            // A button without an image throws rather than returning a code.
            if(reminderButton.image == null) {
                throw new InvalidParameterException("Parameter 'button icon' must not be empty");
            } else {
                Image.Upload upload = reminderButton.image.upload(new Image.Uploader() {
                    @Override
                    public String upload(Bitmap bitmap) {
                        Uri uri = CardContract.CardImages.buildImageUri(cardId, imageIndex, reminderButton.image.hashCode());
                        return ImageUploader.uploadBitmap(context, uri, bitmap);
                    }
                });
                reminderButton.iconUri = upload.url;
                int result = upload.code;
                if(result != 0) {
                    return result;
                }
            }
        }
        return 0;
    }

    public NotePanelStyle setIcon(Image icon) {
        this.icon = icon;
        return this;
    }

    public NotePanelStyle setContent(String content, String updateTime) {
        this.content = content;
        this.updateTime = updateTime;
        return this;
    }

    public NotePanelStyle setReminder(Image icon, String text, Card.Action action) {
        // Uses black as the button color.
        return setReminder(icon, text, action, Color.BLACK);
    }

    public NotePanelStyle setReminder(Image icon, String text, Card.Action action, int color) {
        this.reminderButton = new ActionButton(icon, text, action, color);
        return this;
    }

    /**
     * Non-static inner class, so each button keeps a reference to its NotePanelStyle.
     */
    public class ActionButton {
        private transient Image image;
        public String iconUri;
        public String text;
        public Card.Action action;
        public int color;

        public ActionButton(Image image, String text, Card.Action action, int color) {
            this.image = image;
            this.text = text;
            this.action = action;
            this.color = color;
        }

        @Override
        public String toString() {
            return ActionButton.class.getSimpleName() + "[" +
                    "icon=" + iconUri + ", text=" + text + ", action=" + action + ", color=" + color + "]";
        }
    }
}
