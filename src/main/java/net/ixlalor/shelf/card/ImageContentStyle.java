/*
 * A card style showing content, a subtitle, an image size choice and one image. At compose time
 * the image is uploaded and its URL is stored in image.
 */
package net.ixlalor.shelf.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.security.InvalidParameterException;

public class ImageContentStyle extends Card.Style {
    public String content;
    public String image;
    public ImageStyle imageStyle;
    public String subtitle;

    public ImageContentStyle() {
        super(ImageContentStyle.class.getSimpleName());
    }

    @Override
    protected int onComposeJson(final Context context, final long cardId, final int cardIndex) {
        // Throws if setImage was never called.
        if(imageSource == null) {
            throw new InvalidParameterException("Parameter 'image' must not be empty");
        }

        Image.Upload uploadInfo = imageSource.upload(new Image.Uploader() {
            @Override
            public String upload(Bitmap bitmap) {
                // Image index 0, since this style carries a single image per card.
                Uri uri = CardContract.CardImages.buildImageUri(cardId, cardIndex, 0);
                return ImageUploader.uploadBitmap(context, uri, bitmap);
            }
        });
        // The URL is stored even when the code signals failure. The code itself is returned to the
        // composer.
        this.image = uploadInfo.url;
        return uploadInfo.code;
    }

    public static enum ImageStyle {
        SMALL,
        MEDIUM,
        HUGE,
    }

    public ImageContentStyle setContent(String txt) {
        this.content = txt;
        return this;
    }

    private transient Image imageSource;

    public ImageContentStyle setImage(Image img) {
        imageSource = img;
        return this;
    }

    public ImageContentStyle setImageStyle(ImageStyle style) {
        this.imageStyle= style;
        return this;
    }

    public ImageContentStyle setSubtitle(String txt) {
        this.subtitle = txt;
        return this;
    }
}
