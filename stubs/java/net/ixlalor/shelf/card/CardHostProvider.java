// Stand-in for the launcher-side card host: the content provider of authority
// net.ixlalor.shelf.card that keeps channels, cards and their uploaded images (in an in-memory
// SQLite database with the tables of CardContract, images under cacheDir/cardhost), answering the
// card SDK's queries, inserts, updates, deletes, file writes and calls. The static methods do what
// the host does to an app: ask its channel's provider for a card, show the card (performing its
// welcome action), tell the app a card was deleted or the cricket card disabled, and perform an
// action of a posted card as a tap would.
package net.ixlalor.shelf.card;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class CardHostProvider extends ContentProvider {

    /**
     * The card SDK version this host has; apps asking for a newer one are refused.
     */
    public static final int VERSION = 300005;

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL(CardContract.Channels.CREATE_TABLE);
        mDb.execSQL(CardContract.Cards.CREATE_TABLE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDb.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put(CardContract.Channels.COLUMN_CREATED_AT, System.currentTimeMillis());
        long id = mDb.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        values.put(CardContract.Channels.COLUMN_UPDATED_AT, System.currentTimeMillis());
        return mDb.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String first = uri.getPathSegments().get(0);
        if (CardContract.PATH_CHANNEL_IMAGE.equals(first) || CardContract.PATH_CARD_IMAGE.equals(first)) {
            return deleteFiles(file(uri));
        }
        return mDb.delete(table(uri), selection, selectionArgs);
    }

    private static int deleteFiles(File file) {
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += deleteFiles(child);
            }
        }
        return file.delete() && !file.isDirectory() ? count + 1 : count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The stored image of a channel or card image URI.
     */
    public File file(Uri uri) {
        return new File(new File(getContext().getCacheDir(), "cardhost"), uri.getPath());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String first = uri.getPathSegments().get(0);
        if (CardContract.PATH_CHANNEL.equals(first)) {
            return CardContract.Channels.TABLE_NAME;
        }
        if (CardContract.PATH_CARD.equals(first)) {
            return CardContract.Cards.TABLE_NAME;
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        if (CardContract.METHOD_CHECK_SHELF_VERSION.equals(method)) {
            reply.putInt(CardContract.KEY_RESULT_CODE, 0);
            reply.putBoolean(CardContract.KEY_SUPPORTED, VERSION >= extras.getInt(CardContract.KEY_VERSION));
            return reply;
        }
        String channelId = String.valueOf(extras.getLong(CardContract.KEY_CHANNEL_ID));
        String tag = String.valueOf(extras.getInt(CardContract.KEY_TAG));
        try (Cursor channel = mDb.query(CardContract.Channels.TABLE_NAME, null, "_id=? AND token=?",
                new String[]{channelId, extras.getString(CardContract.KEY_CHANNEL_TOKEN)}, null, null, null)) {
            if (!channel.moveToFirst()) {
                reply.putInt(CardContract.KEY_RESULT_CODE, 300);
                return reply;
            }
        }
        String byTag = "channel_id=? AND tag=?";
        String[] byTagArgs = {channelId, tag};
        reply.putInt(CardContract.KEY_RESULT_CODE, 0);
        switch (method) {
            case CardContract.METHOD_POST_CARD_BY_CHANNEL_ID_AND_TAG: {
                ContentValues values = new ContentValues();
                values.put(CardContract.Cards.COLUMN_CHANNEL_ID, channelId);
                values.put(CardContract.Cards.COLUMN_TAG, tag);
                values.put(CardContract.Cards.COLUMN_DATA, extras.getString(CardContract.KEY_CARD_DATA));
                values.put(CardContract.Cards.COLUMN_UPDATED_AT, System.currentTimeMillis());
                mDb.insertWithOnConflict(CardContract.Cards.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                try (Cursor card = mDb.query(CardContract.Cards.TABLE_NAME, new String[]{"_id"}, byTag, byTagArgs, null, null, null)) {
                    card.moveToFirst();
                    reply.putLong(CardContract.KEY_CARD_ID, card.getLong(0));
                }
                break;
            }
            case CardContract.METHOD_GET_CARD_BY_CHANNEL_ID: {
                int perPage = Math.max(10, Math.min(300, extras.getInt(CardContract.KEY_CARDS_PER_PAGE)));
                int page = Math.max(1, extras.getInt(CardContract.KEY_CARDS_PAGE));
                ArrayList<Integer> tags = new ArrayList<>();
                ArrayList<String> data = new ArrayList<>();
                try (Cursor cards = mDb.query(CardContract.Cards.TABLE_NAME, new String[]{"tag", "data"}, "channel_id=?",
                        new String[]{channelId}, null, null, "tag", (page - 1) * perPage + "," + perPage)) {
                    while (cards.moveToNext()) {
                        tags.add(cards.getInt(0));
                        data.add(cards.getString(1));
                    }
                }
                reply.putLong(CardContract.KEY_CARD_COUNT_GET, tags.size());
                reply.putLong(CardContract.KEY_CARD_COUNT_PER_PAGE_GET, perPage);
                reply.putIntegerArrayList(CardContract.KEY_TAG, tags);
                reply.putStringArrayList(CardContract.KEY_CARD_DATA, data);
                break;
            }
            case CardContract.METHOD_GET_CARD_BY_CHANNEL_ID_AND_TAG:
            case CardContract.METHOD_CHECK_CARD_POSTED: {
                try (Cursor card = mDb.query(CardContract.Cards.TABLE_NAME, new String[]{"data"}, byTag, byTagArgs, null, null, null)) {
                    boolean posted = card.moveToFirst();
                    reply.putBoolean(CardContract.KEY_CARD_POSTED, posted);
                    if (posted) {
                        reply.putString(CardContract.KEY_CARD_DATA, card.getString(0));
                    } else if (method.equals(CardContract.METHOD_GET_CARD_BY_CHANNEL_ID_AND_TAG)) {
                        reply.putInt(CardContract.KEY_RESULT_CODE, 300);
                    }
                }
                break;
            }
            case CardContract.METHOD_DELETE_CARD_BY_CHANNEL_ID_AND_TAG:
                reply.putInt(CardContract.KEY_CARDS_DELETED, mDb.delete(CardContract.Cards.TABLE_NAME, byTag, byTagArgs));
                break;
            case CardContract.METHOD_CLEAR_CARD_BY_CHANNEL_ID:
                reply.putInt(CardContract.KEY_CARDS_DELETED, mDb.delete(CardContract.Cards.TABLE_NAME, "channel_id=?", new String[]{channelId}));
                break;
            default:
                reply.putInt(CardContract.KEY_RESULT_CODE, 100);
        }
        return reply;
    }

    /**
     * The card JSON the host holds for a channel and tag, or null.
     */
    public String getCard(String token, int tag) {
        try (Cursor card = mDb.rawQuery("SELECT card.data FROM card JOIN channel ON card.channel_id = channel._id"
                + " WHERE channel.token = ? AND card.tag = ?", new String[]{token, String.valueOf(tag)})) {
            return card.moveToFirst() ? card.getString(0) : null;
        }
    }

    /**
     * The provider component a channel registered, or null.
     */
    public ComponentName getProvider(String token) {
        try (Cursor channel = mDb.query(CardContract.Channels.TABLE_NAME, new String[]{"provider"}, "token=?",
                new String[]{token}, null, null, null)) {
            return channel.moveToFirst() ? ComponentName.unflattenFromString(channel.getString(0)) : null;
        }
    }

    /**
     * Asks a card provider to post the card of a channel and tag, as the host does when it shows it.
     */
    public static void requestUpdate(Context context, ComponentName provider, String token, int tag) {
        context.sendBroadcast(new Intent(CardManager.ACTION_CARD_UPDATE).setComponent(provider)
                .putExtra("channelToken", token).putExtra("tag", tag).putExtra("atShelf", true));
    }

    /**
     * Tells a card provider that the user removed its card.
     */
    public static void cardDeleted(Context context, ComponentName provider, String token, int tag) {
        context.sendBroadcast(new Intent(CardManager.ACTION_CARD_DELETED).setComponent(provider)
                .putExtra("channelToken", token).putExtra("tag", tag));
    }

    /**
     * Tells a card provider that the user turned its cricket card off.
     */
    public static void cricketCardDisabled(Context context, ComponentName provider) {
        context.sendBroadcast(new Intent("net.ixlalor.shelf.action.CRICKET_CARD_DISABLED").setComponent(provider));
    }

    /**
     * Shows a posted card: performs its welcome action, if it has one. Returns whether it had.
     */
    public boolean show(Context context, String token, int tag) {
        String data = getCard(token, tag);
        Card card = data == null ? null : CardHelper.parseCard(data);
        if (card == null || card.welcomeAction == null) {
            return false;
        }
        Card.Action.performAction(context, card.welcomeAction);
        return true;
    }

    /**
     * Performs a flattened action of a posted card as a tap on it would.
     */
    public static void tap(Context context, String flattenedAction) {
        Card.Action.performAction(context, Card.Action.unflattenFromString(flattenedAction));
    }
}
