/*
 * Defines the names, URIs and SQLite schema for the card store: a channel table and a card table
 * linked by channel id, plus URI builders for cards, channels and their images under one content
 * authority. Nested classes each group the constants for one kind of resource, and every URI is
 * derived from BASE_CONTENT_URI, so the authority and path segments here must agree with whatever
 * code matches incoming URIs. Both tables share created_at and updated_at column names because
 * Cards reuses the Channels constants.
 */
package net.ixlalor.shelf.card;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class CardContract {

    static final String CONTENT_AUTHORITY = "net.ixlalor.shelf.card";

    static final String PATH_CARD = "card";
    static final String PATH_CARD_IMAGE = "card_image";
    static final String PATH_CHANNEL = "channel";
    static final String PATH_CHANNEL_IMAGE = "channel_image";
    /**
     * POST and DELETE are extra path segments that Cards places between the card path and the id,
     * giving card/post/<id> and card/delete/<id>.
     */
    static final String POST = "post";
    static final String DELETE = "delete";

    /**
     * The KEY_ and METHOD_ strings are plain literals with no logic here; changing a value changes
     * the literal seen everywhere the constant is used.
     */
    static final String KEY_RESULT_CODE = "result_code";
    static final String KEY_VERSION = "version";
    static final String KEY_CHANNEL_TOKEN = "channel_token";
    static final String KEY_CHANNEL_ID = "channel_id";
    static final String KEY_CARD_ID ="card_id";
    static final String KEY_TAG = "tag";
    static final String KEY_CALLER_PACKAGE = "caller_package";
    static final String KEY_CARD_DATA = "card_data";
    static final String KEY_CARDS_PER_PAGE = "cards_per_page";
    static final String KEY_CARDS_PAGE = "cards_page";
    static final String KEY_SUPPORTED ="is_supported";
    static final String KEY_SHELF_ENABLED = "is_shelf_enabled";
    static final String KEY_CARD_COUNT_PER_PAGE_GET = "card_count_per_page_get";
    static final String KEY_CARD_COUNT_GET = "card_count_get";
    static final String KEY_CARDS_DELETED = "cards_deleted";
    static final String KEY_CARD_POSTED = "card_posted";

    static final String METHOD_CHECK_SHELF_VERSION = "checkShelfVersion";
    static final String METHOD_POST_CARD_BY_CHANNEL_ID_AND_TAG = "post_card_by_channel_id_and_tag";
    static final String METHOD_GET_CARD_BY_CHANNEL_ID = "get_card_by_channel_id";
    static final String METHOD_GET_CARD_BY_CHANNEL_ID_AND_TAG = "get_card_by_channel_id_and_tag";
    static final String METHOD_DELETE_CARD_BY_CHANNEL_ID_AND_TAG = "delete_card_by_channel_id_and_tag";
    static final String METHOD_CLEAR_CARD_BY_CHANNEL_ID = "clear_card_by_channel_id";
    static final String METHOD_CHECK_CARD_POSTED = "check_card_posted";

    /**
     * Private, so outside code reaches the store only through each resource's CONTENT_URI and
     * builders.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    static final class Channels implements BaseColumns {

        static final String TABLE_NAME = "channel";

        /**
         * Channel type codes; TYPE_CHECK limits the type column to exactly these two values.
         */
        static final int TYPE_VIP = 1;
        static final int TYPE_NORMAL = 2;

        static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_CHANNEL);
        static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_CHANNEL;
        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_CHANNEL;

        static final String COLUMN_TOKEN = "token";
        static final String COLUMN_TYPE = "type";
        static final String COLUMN_ICON = "icon";
        static final String COLUMN_ICON_CHECKSUM = "checksum";
        static final String COLUMN_PROVIDER = "provider";
        static final String COLUMN_CREATED_AT = "created_at";
        static final String COLUMN_UPDATED_AT = "updated_at";

        /**
         * Builds CHECK(type IN (1 , 2)), so inserting a row with type 3 fails with a constraint
         * error.
         */
        private static final String TYPE_CHECK = "CHECK(" + COLUMN_TYPE
                + " IN (" + TYPE_VIP + " , " + TYPE_NORMAL + "))";

        /**
         * Every column but the id has a default, so an insert naming no columns gets token '' and
         * type 2; UNIQUE(token, type) lets one token exist once as VIP and once as normal, but not
         * twice with the same type.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + COLUMN_TOKEN + " TEXT NOT NULL DEFAULT '', "
                + COLUMN_TYPE + " INTEGER " + TYPE_CHECK + " NOT NULL DEFAULT "
                + TYPE_NORMAL + ", "
                + COLUMN_ICON + " TEXT NOT NULL DEFAULT '', "
                + COLUMN_ICON_CHECKSUM + " TEXT NOT NULL DEFAULT '', "
                + COLUMN_PROVIDER + " TEXT NOT NULL DEFAULT '', "
                + COLUMN_CREATED_AT + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_UPDATED_AT + " INTEGER NOT NULL DEFAULT 0, "
                + "UNIQUE(" + COLUMN_TOKEN + ", " + COLUMN_TYPE + "))";

        static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        static Uri buildChannelUri(long channelId) {
            return ContentUris.withAppendedId(CONTENT_URI, channelId);
        }
    }

    public static final class Cards implements BaseColumns {

        static final String TABLE_NAME = "card";

        /**
         * Card tags; the schema defaults tag to TAG_PRIMARY, and UNIQUE(channel_id, tag) allows at
         * most one card per tag in each channel.
         */
        static final int TAG_PRIMARY = 0;
        static final int TAG_SECONDARY = 1;

        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_CARD);
        static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_CARD;
        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_CARD;

        static final String COLUMN_CHANNEL_ID = "channel_id";
        /**
         * Reuses the channel column names so both tables use the same timestamp column names.
         */
        static final String COLUMN_CREATED_AT = Channels.COLUMN_CREATED_AT;
        static final String COLUMN_UPDATED_AT = Channels.COLUMN_UPDATED_AT;
        static final String COLUMN_TAG = "tag";
        static final String COLUMN_DATA = "data";

        static final String QUERY_API_KEY = "api_key";
        static final String QUERY_NOTIFY = "notify";

        /**
         * Data defaults to the text '{}', an empty JSON object; ON DELETE CASCADE removes a
         * channel's cards when its row is deleted, provided SQLite foreign-key enforcement is on
         * for the connection.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + COLUMN_CHANNEL_ID + " INTEGER NOT NULL, "
                + COLUMN_TAG + " INTEGER NOT NULL DEFAULT "
                + TAG_PRIMARY + ", "
                + COLUMN_DATA + " TEXT NOT NULL DEFAULT '{}', "
                + COLUMN_CREATED_AT + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_UPDATED_AT + " INTEGER NOT NULL DEFAULT 0, "
                + "UNIQUE(" + COLUMN_CHANNEL_ID + ", " + COLUMN_TAG + "), "
                + "FOREIGN KEY(" + COLUMN_CHANNEL_ID + ")"
                + " REFERENCES " + Channels.TABLE_NAME + "(" + Channels._ID + ")"
                + " ON DELETE CASCADE)";

        static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public static Uri buildCardUri(long cardId) {
            return ContentUris.withAppendedId(CONTENT_URI, cardId);
        }

        static Uri buildPostCardUri(long cardId) {
            return ContentUris.withAppendedId(
                    Uri.withAppendedPath(CONTENT_URI, POST), cardId);
        }

        static Uri buildDeleteCardUri(long cardId) {
            return ContentUris.withAppendedId(
                    Uri.withAppendedPath(CONTENT_URI, DELETE), cardId);
        }
    }

    static final class ChannelImages {

        static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_CHANNEL_IMAGE);
        /**
         * Directory and JPEG types, unlike the cursor types used for table rows.
         */
        static final String CONTENT_TYPE = "vnd.android.document/directory";
        static final String CONTENT_ITEM_TYPE = "image/jpeg";

        /**
         * appendPath encodes the token, so a token containing a slash stays one segment; token abc
         * gives channel_image/abc/icon.
         */
        static Uri buildIconUri(String channelToken) {
            return CONTENT_URI.buildUpon().appendPath(channelToken).appendPath("icon").build();
        }

        static Uri buildImageDirectoryUri(String channelToken) {
            return CONTENT_URI.buildUpon().appendPath(channelToken).build();
        }
    }

    static final class CardImages {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_CARD_IMAGE);
        static final String CONTENT_TYPE = "vnd.android.document/directory";
        static final String CONTENT_ITEM_TYPE = "image/jpeg";

        /**
         * The directory segment combines channel id and tag, so channel 3, tag 1, image 2 gives
         * card_image/channel_3_tag_1/2, inside the directory buildImageDirectoryUri(3, 1) returns.
         */
        static Uri buildImageUri(long channelId, int tag, int imageUriId) {
            final String name = "channel_" + channelId + "_tag_" + tag;

            return CONTENT_URI.buildUpon()
                    .appendPath(name)
                    .appendPath(String.valueOf(imageUriId))
                    .build();
        }

        static Uri buildImageDirectoryUri(long channelId, int tag) {
            final String name = "channel_" + channelId + "_tag_" + tag;

            return CONTENT_URI.buildUpon()
                    .appendPath(name)
                    .build();
        }
    }
}
