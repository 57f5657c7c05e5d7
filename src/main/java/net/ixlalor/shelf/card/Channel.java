package net.ixlalor.shelf.card;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.security.InvalidParameterException;

import net.ixlalor.shelf.card.result.Result;

/**
 * Channel description whose provider is the flattened ComponentName that CardManager's caller
 * check compares against.
 */
public class Channel {

    /**
     * The token that uniquely identify a channel
     */
    public final String token;

    /**
     * The channel provider, the flattened name of the given component
     */
    public final String provider;

    /**
     * The URL of the uploaded icon
     */
    public String icon;

    /**
     * Transient, so default Java serialization leaves it out. After serialization only icon and
     * iconId describe the image.
     */
    private transient Image image;
    /**
     * This is the value for the channel type: 1 or 2.
     * The default value is 2.
     */
    public int type = 2;

    /**
     * Checksum from the last upload, passed back to image.upload on the next one.
     */
    private long iconId;

    /**
     * Construct a channel with given token and image
     *
     * @param channelToken the token name
     * @param image        the channel image
     * @param name         the application component name
     */
    public Channel(String channelToken, Image image, ComponentName name) {
        this.token = channelToken;
        // name must not be null. flattenToString runs before validate, so a null name fails here
        // and not in validate.
        this.provider = name.flattenToString();
        this.image = image;

        validate();
    }

    private void validate() {
        if (TextUtils.isEmpty(token)) {
            throw new InvalidParameterException("Parameter 'name' must not be empty");
        }

        if (image == null) {
            throw new InvalidParameterException("Parameter 'icon' must not be empty");
        }
    }

    Result uploadIcon(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return new Result(500);
        }

        // Before writing the new icon, the uploader deletes the token's image directory, which
        // leaves one icon per token.
        Image.Upload uploadResult = image.upload(new Image.Uploader() {
            @Override
            public String upload(Bitmap bitmap) {
                Uri uri = CardContract.ChannelImages.buildImageDirectoryUri(token);
                contentResolver.delete(uri, null, null);

                uri = CardContract.ChannelImages.buildIconUri(token);
                return ImageUploader.uploadBitmap(context, uri, bitmap);
            }
        }, iconId);

        // Both fields take the upload's values whatever its code is.
        icon = uploadResult.url;
        iconId = uploadResult.checksum;

        return new Result(uploadResult.code);
    }

    void setType(String type) {
        // Any non-empty value, "2" included, gives 1, while null or "" gives 2.
        this.type = TextUtils.isEmpty(type) ? 2 : 1;
    }

    void setIconId(long id) {
        iconId = id;
    }

    long getIconId() {
        return iconId;
    }
}
