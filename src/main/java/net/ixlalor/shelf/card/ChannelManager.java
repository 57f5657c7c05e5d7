/*
 * Registers shelf card channels in a content provider, using each channel's token as the lookup
 * key. Both public operations go through getChannel, which reads the id, icon checksum and
 * provider of the first row that matches the token. isChannelRegistered turns that row into a
 * yes/no answer. registerChannel either inserts a new row or updates the existing row, after
 * uploading the channel icon. Failures come back as numeric result codes rather than exceptions,
 * except for an empty API key.
 */
package net.ixlalor.shelf.card;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;

import net.ixlalor.shelf.card.result.GetChannelResult;
import net.ixlalor.shelf.card.result.IsChannelRegisteredResult;
import net.ixlalor.shelf.card.result.RegisterChannelResult;
import net.ixlalor.shelf.card.result.Result;

/**
 * Manages registration of shelf card channels.
 */
public class ChannelManager {

    private static final String TAG = ChannelManager.class.getSimpleName();
    /**
     * Returned by getChannel when no row matches the token, and by registerChannel alongside every
     * failure code.
     */
    public static final long INVALID_CHANNEL_ID = -1;
    /**
     * Default checksum used by getChannel when no row is found, and the starting checksum of every
     * Image.Upload.
     */
    public static final long INVALID_ICON_CHECKSUM = 1;

    /**
     * Weakly held, so it can be cleared. Once it is, getChannel and registerChannel return code
     * 400 instead of touching the provider.
     */
    private WeakReference<Context> contextRef;
    /**
     * Created by the first getInstance call and reused afterwards, so context arguments passed to
     * later calls are ignored.
     */
    private static ChannelManager instance;


    private ChannelManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns singleton instance of ChannelManager.
     */
    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            // Storing the application context means the weak reference points at the process-wide
            // context rather than at whatever component the caller passed in.
            instance = new ChannelManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Retrieve Channel with given token.
     * @return Result holding channel id (-1 if it doesn't exist), icon checksum and provider.
     */
    protected GetChannelResult getChannel(String token) {
        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you passed correct context to getInstance()?");
            return new GetChannelResult(400);
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.e(TAG, "Invalid content resolver");
            return new GetChannelResult(500);
        }

        String[] projection = new String[] {"_id", "checksum", "provider"};
        String selection = "token=?";
        String[] selectionArgs = new String[] {token};
        // These defaults survive when no row matches. The result is then code 0 with id -1, the
        // default checksum and a null provider, so "not found" still counts as success.
        long id = INVALID_CHANNEL_ID;
        long checksum = INVALID_ICON_CHECKSUM;
        String provider = null;

        Cursor cursor = null;
        try {
            // Only the first matching row is read. Query exceptions are logged and end in code
            // 500, so callers see a failure rather than "not found".
            cursor = resolver.query(CardContract.Channels.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex("_id"));
                checksum = cursor.getLong(cursor.getColumnIndex("checksum"));
                provider = cursor.getString(cursor.getColumnIndex("provider"));
            }
        } catch (Exception ex) {
            Log.e(TAG, "Failed to query channel id, error: " + ex.getMessage());
            return new GetChannelResult(500);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new GetChannelResult(0, id, checksum, provider);
    }

    /**
     * Check if Channel is already registered.
     */
    public IsChannelRegisteredResult isChannelRegistered(String token) {
        // Failure codes from getChannel are passed through unchanged. A successful lookup counts
        // as registered only when a row exists and its provider is non-empty, so a row with an
        // empty provider reports false.
        GetChannelResult result = getChannel(token);
        if (!result.isSuccess()) {
            return new IsChannelRegisteredResult(result.getCode());
        }
        return new IsChannelRegisteredResult(0, (result.getChannelId() != INVALID_CHANNEL_ID && !TextUtils.isEmpty(result.getChannelProvider())));
    }

    /**
     * Register (or renew) a Channel with given API key.
     * @param apiKey Application's API key.
     * @param channel The Channel instance to register.
     * @return Result holding the channel id.
     */
    public RegisterChannelResult registerChannel(String apiKey, Channel channel) {
        // An empty key throws, unlike the other failures, which return codes.
        if (TextUtils.isEmpty(apiKey)) {
            throw new InvalidParameterException("Parameter 'apiKey' must not be empty.");
        }
        // The API key is stored as the channel's type, which is written to the type column only on
        // the insert path below.
        channel.setType(apiKey);
        return registerChannel(channel);
    }

    /**
     * Register (or renew) a Channel with given token.
     * @param channel The Channel instance to register.
     * @return Result holding the channel id.
     */
    protected RegisterChannelResult registerChannel(Channel channel) {
        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you passed correct context to getInstance()?");
            return new RegisterChannelResult(400, INVALID_CHANNEL_ID);
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.e(TAG, "Invalid content resolver");
            return new RegisterChannelResult(500, INVALID_CHANNEL_ID);
        }

        // The lookup decides between insert and update. If it fails, that code is returned and
        // nothing is written.
        GetChannelResult getChannelResult = getChannel(channel.token);
        if (!getChannelResult.isSuccess()) {
            return new RegisterChannelResult(getChannelResult.getCode(), INVALID_CHANNEL_ID);
        }
        boolean renewChannel = false;
        long channelId = getChannelResult.getChannelId();
        // Only a positive id selects the renew path. The not-found value -1 leads to an insert.
        if (channelId > 0) {
            Log.d(TAG, "Channel (token=%s) already exists." + channel.token);
            // The stored checksum is copied into the channel before uploadIcon runs.
            channel.setIconId(getChannelResult.getChannelIconChecksum()); // update icon id
            renewChannel = true;
        }

        ContentValues values = new ContentValues();
        Result imageResult = channel.uploadIcon(context);
        // Code 0 writes the new icon and its checksum. Code 10 is let through without touching the
        // icon columns. Any other code aborts before the provider is written.
        if (imageResult.getCode() == 0) {
            values.put("icon", channel.icon);
            values.put("checksum", channel.getIconId());
        } else if (imageResult.getCode() != 10) {
            Log.e(TAG, "Failed to upload channel icon, error: " + imageResult.getMessage());
            return new RegisterChannelResult(imageResult.getCode(), INVALID_CHANNEL_ID);
        }

        values.put("provider", channel.provider);

        // A new row also gets its type and token. A renewal only rewrites the icon, checksum and
        // provider of the row keyed by token.
        if (!renewChannel) {
            values.put("type", channel.type);
            values.put("token", channel.token);
            Uri result = resolver.insert(CardContract.Channels.CONTENT_URI, values);
            if (result == null) {
                Log.e(TAG, "Failed to register channel (token=" + channel.token + ")");
                return new RegisterChannelResult(100, INVALID_CHANNEL_ID);
            } else {
                // The new channel id is read from the last path segment of the Uri returned by
                // insert.
                channelId = ContentUris.parseId(result);
            }
        } else {
            String selection = "token=?";
            String[] selectionArgs = {channel.token};
            int count = resolver.update(CardContract.Channels.CONTENT_URI, values, selection, selectionArgs);
            // Exactly one row must be updated. Zero or several matching rows both give code 100.
            if (count != 1) {
                Log.e(TAG, "Something wrong while renew channel (token=" + channel.token + ")");
                return new RegisterChannelResult(100, INVALID_CHANNEL_ID);
            }
        }

        // The icon upload's code is returned even on success. A renewal with an unchanged icon can
        // therefore return code 10 together with a valid channel id.
        return new RegisterChannelResult(imageResult.getCode(), channelId);
    }

}
