package net.ixlalor.shelf.card;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.List;

import net.ixlalor.shelf.card.result.ComposeJsonResult;
import net.ixlalor.shelf.card.result.DeleteCardResult;
import net.ixlalor.shelf.card.result.GetCardResult;
import net.ixlalor.shelf.card.result.GetChannelResult;
import net.ixlalor.shelf.card.result.IsCardPostedResult;
import net.ixlalor.shelf.card.result.PostCardResult;
import net.ixlalor.shelf.card.result.Result;

/**
 * Client-side entry point for posting, reading and deleting Shelf cards. Every public operation
 * resolves the channel from its token, checks the caller's package against the channel provider,
 * and then sends a Bundle through ContentResolver.call on CardContract.Cards.CONTENT_URI. Failures
 * before or during the call come back as result codes: 200 for an empty api key, 300 for an
 * unresolved channel, 400 for a cleared context or rejected caller, 500 for no ContentResolver,
 * and 100 for a null or incomplete reply.
 */
public final class CardManager {
    /**
     * The channel token of the channel which the card belongs to.
     */
    public static final String EXTRA_CHANNEL_TOKEN = "channelToken";

    /**
     * Indicate whether the card is at Shelf or detail page
     * <p>The value is boolean:</p>
     * <li>true: The card at the shelf
     * <li>false: The card at detail page
     * <p>The default value is false</p>
     */
    public static final String EXTRA_AT_SHELF = "atShelf";

    /**
     * The resize boolean of card. The default value is false.
     */
    public static final String EXTRA_CARD_RESIZE = "OPShelfLib:card_resize";

    /**
     * The size of the view before it was resized. The default value is an empty string
     */
    public static final String EXTRA_CARD_RESIZE_FROM = "OPShelfLib:card_resize_from";

    /**
     * The size of the view after it was resized. The default value is an empty string
     */
    public static final String EXTRA_CARD_RESIZE_TO = "OPShelfLib:card_resize_to";

    /**
     * Extra key for the card tag, which is TAG_PRIMARY or TAG_SECONDARY. CardProvider reads it
     * with getInt, so a broadcast without it is treated as tag 0, the primary card.
     */
    public static final String EXTRA_CARD_TAG = "tag";

    /**
     * The tag for the primary card.
     */
    public static final int TAG_PRIMARY = 0;

    /**
     * The tag for the secondary card.
     */
    public static final int TAG_SECONDARY = 1;

    /**
     * Indicate that a card has been deleted
     *
     * <p>The target receiver should be the card provider class</p>
     *
     * @see #TAG_PRIMARY
     * @see #TAG_SECONDARY
     */
    public static final String ACTION_CARD_DELETED = "net.ixlalor.shelf.action.CARD_DELETED";

    /**
     * Indicate that a card has been updated
     *
     * <p>The target receiver should be the card provider class</p>
     */
    public static final String ACTION_CARD_UPDATE = "net.ixlalor.shelf.action.CARD_UPDATE";

    /**
     * The specific value that indicate an invalid card id
     */
    public static final long INVALID_CARD_ID = -1;

     /**
     * The shelf version that this lib was built with
     */
    public static final int SHELF_VERSION = 301001; 

    private static final String TAG = CardManager.class.getSimpleName();

    /**
     * Held weakly so the static instance does not keep the Context reachable. Every operation
     * re-reads it and returns 400 once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    private ChannelManager channelManager;

    /**
     * Created lazily by the first getInstance call. Later calls return this same object and ignore
     * their context argument.
     */
    private static CardManager instance;

    /**
     * Out-parameter filled by resolveChannel. Its fields are set only when that call returns
     * success.
     */
    private class ChannelInfo {
        long channelId;
        String channelProvider;
    }

    /**
     * 从ChannelManager中取出频道信息
     */
    private Result resolveChannel(String channelToken, ChannelInfo channelInfo) {
        // A failure from ChannelManager is returned unchanged. Callers only test isSuccess and map
        // every failure to 300.
        GetChannelResult result = channelManager.getChannel(channelToken);
        if (!result.isSuccess()) {
            return result;
        }

        long channelId = result.getChannelId();
        String channelProvider = result.getChannelProvider();

        // A lookup that succeeds but gives id -1 or an empty provider still counts as a missing
        // channel.
        if (channelId == -1L || TextUtils.isEmpty(channelProvider)) {
            return new Result(300);
        }

        channelInfo.channelId = channelId;
        channelInfo.channelProvider = channelProvider;

        return new Result(0);
    }

    private CardManager(Context context) {
        contextRef = new WeakReference<Context>(context);
        channelManager = ChannelManager.getInstance(context);
    }

    /**
     * Only the application context is stored, so passing an Activity here does not tie the
     * singleton to that Activity.
     */
    public static CardManager getInstance(Context context) {
        if (instance == null) {
            instance = new CardManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Post a card to Shelf app to display
     *
     * @param channelToken the token of the channel that this card belongs to
     * @param card         the card to post
     * @return the result of card post operation
     */
    public PostCardResult post(String channelToken, Card card) {
        // Posts without an api key: callPostCard receives null, the tag is always TAG_PRIMARY and
        // notify is false.
        ChannelInfo channelInfo = new ChannelInfo();
        Result resolveResult = resolveChannel(channelToken, channelInfo);
        if (!resolveResult.isSuccess()) {
            Log.e(TAG, "Channel of token '" + channelToken + "' does not exist.");
            return new PostCardResult(300, INVALID_CARD_ID);
        }

        // The context is checked after channel resolution, so a missing channel reports 300 even
        // when the context is gone.
        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you pass correct context to getInstance()?");
            return new PostCardResult(400, INVALID_CARD_ID);
        }

        // The caller check must pass before the card is serialized or sent to the provider.
        if (!checkCaller(channelInfo.channelProvider, context, channelToken)) {
            return new PostCardResult(400, INVALID_CARD_ID);
        }
        //序列化，转json
        ComposeJsonResult result = card.composeJson(context, channelInfo.channelId, TAG_PRIMARY);
        // The code from composeJson is passed through as is, with no card id.
        if (!result.isSuccess()) {
            Log.e(TAG, "Error showing card, error: " + result.getMessage());
            return new PostCardResult(result.getCode(), INVALID_CARD_ID);
        }
        //开始发card,callPostCard中还包括了处理返回结果封装到Bundle中
        Bundle resultBundle = callPostCard(context, null, channelInfo.channelId,
                channelToken, TAG_PRIMARY, result.getJson(), false);
        // callPostCard always fills both keys, so these reads never fall back to defaults.
        return new PostCardResult(resultBundle.getInt("result_code"), resultBundle.getLong("card_id"));
    }

    /**
     * Post a card to Shelf app to display
     *
     * <p>This is the same as {@link #post(String, Card)} except it takes an extra parameter
     * <code>tag</code>. The tag parameter is used to present some tags of the card. E.g.,
     * the card is the main card of a channel, or the card is some extra cards</p>
     *
     * @param apiKey       the API key of calling application
     * @param channelToken the token of the channel that this card belongs to
     * @param tag          the tag of the card. The tag for different cards in a same channel
     *                     should be different. If there is already a card posted with the same tag,
     *                     the old card will be replaced with the new one
     * @param card         the card to post
     * @return the result of card post operation
     */
    public PostCardResult post(String apiKey, String channelToken, int tag, Card card) {
        // The public overload always asks for notify mode, unlike post(String, Card), which sends
        // false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("notify", true);

        return post(apiKey, channelToken, tag, card, bundle);
    }

    /**
     * Post a card to Shelf app to display
     *
     * <p>This is the same as {@link #post(String, String, int, Card)} except it hides its inner design
     * called <code>notify</code> mode</p>
     *
     * @param apiKey       the API key of calling application
     * @param channelToken the token of the channel that this card belongs to
     * @param tag          the tag of the card. The tag for different cards in a same channel
     *                     should be different. If there is already a card posted with the same tag,
     *                     the old card will be replaced with the new one
     * @param card         the card to post
     * @param bundle       parameter bundle. Currently the <code>notify</code> parameter is inside the bundle
     * @return the result of card post operation
     */
    PostCardResult post(String apiKey, String channelToken, int tag, Card card, Bundle bundle) {
        // The api key is checked before anything else. Channel lookup and caller checks run only
        // with a non-empty key.
        if (TextUtils.isEmpty(apiKey)) {
            Log.e(TAG, "Invalid api key: " + apiKey);
            return new PostCardResult(200, INVALID_CARD_ID);
        }

        ChannelInfo channelInfo = new ChannelInfo();
        Result resolveResult = resolveChannel(channelToken, channelInfo);
        if (!resolveResult.isSuccess()) {
            Log.e(TAG, "Channel of token '" + channelToken + "' does not exist.");
            return new PostCardResult(300, INVALID_CARD_ID);
        }
        
        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you pass correct context to getInstance()?");
            return new PostCardResult(400, INVALID_CARD_ID);
        }

        if (!checkCaller(channelInfo.channelProvider, context, channelToken)) {
            return new PostCardResult(400, INVALID_CARD_ID);
        }
        //序列化，转json
        ComposeJsonResult result = card.composeJson(context, channelInfo.channelId, tag);
        // After serializing, the card is posted with the bundle's "notify" flag. A bundle without
        // that key posts with notify false.
        if (!result.isSuccess()) {
            Log.e(TAG, "Error showing card, error: " + result.getMessage());
            return new PostCardResult(result.getCode(), INVALID_CARD_ID);
        }
        //发
        Bundle resultBundle = callPostCard(context, apiKey, channelInfo.channelId,
                channelToken, tag, result.getJson(), bundle.getBoolean("notify"));
        
        return new PostCardResult(resultBundle.getInt("result_code"), resultBundle.getLong("card_id"));
    }

    //检查调用者的身份，防止非法访问
    private boolean checkCaller(String channelProvider, Context context, String channelToken) {
        // Accepts the caller if its package is one of the two fixed packages, or if the channel
        // provider starts with that package. The provider is a flattened ComponentName, for
        // example "com.example.app/.Provider", which starts with "com.example.app". A rejection is
        // only logged here, and callers turn it into 400.
        String packageName = context.getPackageName();
        if (!packageName.equals("com.ixlalor.opshelf") &&
                !packageName.equals("net.ixlalor.launcher") &&
                !channelProvider.startsWith(packageName)) {
            android.util.Log.e(TAG, "Cannot perform card operation on card belongs to channel of token '" +
                    channelToken + "' from '" + packageName + "' package");
            return false;
        }

        return true;
    }
    //调用渲染端发卡。发卡结果放在Bundle中返回
    private Bundle callPostCard(Context context, String apiKey, long channelId,
                                String channelToken, int tag, String json, boolean notify) {
        // Always returns a Bundle holding both result_code and card_id: 500 when there is no
        // resolver, 100 when the provider replies null, otherwise the provider's values.
        ContentResolver resolver = context.getContentResolver();
        Bundle result = new Bundle();
        if (resolver == null) {
            Log.e(TAG, "Invalid content provider");
            result.putInt("result_code", 500);
            result.putLong("card_id", INVALID_CARD_ID);
            return result;
        }

        // The api key travels as the call's arg string, not in this bundle. The bundle carries the
        // channel id and token, the tag, the JSON and the caller's package.
        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelId);
        bundle.putString("channel_token", channelToken);
        bundle.putInt("tag", tag);
        bundle.putString("card_data", json);
        bundle.putString("caller_package", context.getPackageName());
        bundle.putBoolean("notify", notify);
        //使用provider机制发卡
        Bundle callResult = resolver.call(CardContract.Cards.CONTENT_URI, "post_card_by_channel_id_and_tag",
                apiKey, bundle);
        if (callResult == null) {
            Log.e(TAG, "Invalid result bundle returned");
            result.putInt("result_code", 100);
            result.putLong("card_id", INVALID_CARD_ID);
            return result;
        }

        // A reply without result_code reads as 0, the code resolveChannel uses for success, and a
        // reply without card_id reads as 0.
        int resultCode = callResult.getInt("result_code");
        long cardId = callResult.getLong("card_id");

        result.putInt("result_code", resultCode);
        result.putLong("card_id", cardId);

        return result;
    }

    /**
     * Get a card from Shelf app
     *
     * @param channelToken the token of the channel that want to get the card
     * @return the result of the card get operation
     */
    public GetCardResult get(String apiKey, String channelToken) {
        // Shorthand for the first page with 100 cards per page.
        return get(apiKey, channelToken, 1, 100);
    }

    /**
     * Get a card from Shelf app
     *
     * @param apiKey       the API key of calling application
     * @param channelToken the token of the channel that want to get the card
     * @param page         the start page
     * @param cardsPerPage the limit of card count per page, the accepted value is between 10 and 300
     * @return the result of the card get operation
     */
    public GetCardResult get(String apiKey, String channelToken, int page, int cardsPerPage) {

        // Validation runs in the same order as post: api key, channel, context, caller, then
        // resolver.
        if (TextUtils.isEmpty(apiKey)) {
            Log.e(TAG, "Invalid api key: " + apiKey);
            return new GetCardResult(200, 0, 0);
        }
        
        ChannelInfo channelInfo = new ChannelInfo();
        Result resolveResult = resolveChannel(channelToken, channelInfo);
        if (!resolveResult.isSuccess()) {
            Log.e(TAG, "Channel of token '" + channelToken + "' does not exist.");
            return new GetCardResult(300, 0, 0);
        }

        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you pass correct context to getInstance()?");
            return new GetCardResult(400, 0, 0);
        }

        if (!checkCaller(channelInfo.channelProvider, context, channelToken)) {
            return new GetCardResult(400, 0, 0);
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.e(TAG, "Invalid content resolver");
            return new GetCardResult(500, 0, 0);
        }

        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelInfo.channelId);
        bundle.putString("channel_token", channelToken);
        bundle.putString("caller_package", context.getPackageName());

        // cardsPerPage is clamped into 10..300, so 5 becomes 10, 500 becomes 300 and 100 is
        // unchanged. page is passed on without any check.
        if (cardsPerPage < 10) {
            Log.d(TAG, "Per page value(" + cardsPerPage + ") is too small. The accepted per page value is between 10 and 300");
            cardsPerPage = 10;
        } else if (cardsPerPage > 300) {
            Log.d(TAG, "Per page value(" + cardsPerPage + ") is too large. The accepted per page value is between 10 and 300");
            cardsPerPage = 300;
        }

        bundle.putInt("cards_page", page);
        bundle.putInt("cards_per_page", cardsPerPage);
        Bundle callResult = resolver.call(CardContract.Cards.CONTENT_URI,
                "get_card_by_channel_id", apiKey, bundle);
        if (callResult == null) {
            Log.e(TAG, "Invalid result bundle returned");
            return new GetCardResult(100, 0, 0);
        }
        int resultCode = callResult.getInt("result_code");
        // Counts missing from the reply read as 0.
        long countGet = callResult.getLong("card_count_get", 0);
        long countPerPageGet = callResult.getLong("card_count_per_page_get", 0);
        List<Integer> tagList = callResult.getIntegerArrayList("tag");
        List<String> dataList = callResult.getStringArrayList("card_data");

        // Both lists are required. Without them the result is 100, even if result_code reported
        // success.
        if (tagList == null || dataList == null) {
            Log.e(TAG, "Invalid result tag list or data list returned");
            return new GetCardResult(100, 0, 0);
        }
        //把Json String解析成card
        SparseArray<Card> cards = new SparseArray<Card>();
        // Tags and card data are paired by index. Entries that fail to parse are skipped, and a
        // repeated tag keeps the later card because SparseArray replaces an existing key.
        for (int i = 0; i < dataList.size(); i++) {
            Card card = CardHelper.parseCard(dataList.get(i));
            if (card == null) {
                continue;
            }

            cards.append(tagList.get(i), card);
        }

        // The counts are the provider's figures, not cards.size(), so they can differ from the
        // number of cards that parsed.
        return new GetCardResult(resultCode, countGet, countPerPageGet, cards);
    }

    /**
     * Get a card of given channel with given tag
     *
     * @param apiKey       the API key of calling application
     * @param channelToken the token of the channel which want to get the card
     * @param tag          the tag of the card
     * @return the result of the card get operation
     */
    public GetCardResult get(String apiKey, String channelToken, int tag) {
        if (TextUtils.isEmpty(apiKey)) {
            Log.e(TAG, "Invalid api key: " + apiKey);
            return new GetCardResult(200, 0, 0);
        }

        ChannelInfo channelInfo = new ChannelInfo();
        Result resolveResult = resolveChannel(channelToken, channelInfo);
        if (!resolveResult.isSuccess()) {
            Log.e(TAG, "Channel of token '" + channelToken + "' does not exist.");
            return new GetCardResult(300, 0, 0);
        }

        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you pass correct context to getInstance()?");
            return new GetCardResult(400, 0, 0);
        }

        if (!checkCaller(channelInfo.channelProvider, context, channelToken)) {
            return new GetCardResult(400, 0, 0);
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.e(TAG, "Invalid content resolver");
            return new GetCardResult(500, 0, 0);
        }

        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelInfo.channelId);
        bundle.putString("channel_token", channelToken);
        bundle.putInt("tag", tag);
        bundle.putString("caller_package", context.getPackageName());
        //调用get_card_by_channel_id_and_tag
        Bundle callResult = resolver.call(CardContract.Cards.CONTENT_URI,
                "get_card_by_channel_id_and_tag", apiKey, bundle);
        if (callResult == null) {
            Log.e(TAG, "Invalid result bundle returned");
            return new GetCardResult(100, 0, 0);
        }

        int resultCode = callResult.getInt("result_code");
        // Missing card_data gives 100, whatever result_code the provider returned.
        String cardDataStr = callResult.getString("card_data", null);
        if (cardDataStr == null) {
            Log.e(TAG, "Card data unavailable");
            return new GetCardResult(100, 0, 0);
        }

        // A parse failure leaves the array empty but keeps the provider's result code. Both counts
        // are the parsed size, 0 or 1.
        SparseArray<Card> cards = new SparseArray<Card>();
        Card card = CardHelper.parseCard(cardDataStr);
        if (card != null) {
            cards.append(tag, card);
        }

        return new GetCardResult(resultCode, cards.size(), cards.size(), cards);
    }

    /**
     * Clear those cards of a given channel
     * 这里会检查发者身份，如果身份不对不操作
     * <p>All cards including primary and secondary cards will be deleted</p>
     *
     * @param apiKey       the API key of calling application
     * @param channelToken the token of the channel that want to delete all the cards
     * @return the result of the card delete operation
     */
    public DeleteCardResult clear(String apiKey, String channelToken) {
        //检查一系列条件
        if (TextUtils.isEmpty(apiKey)) {
            Log.e(TAG, "Invalid api key: " + apiKey);
            return new DeleteCardResult(200, 0);
        }

        // Removes every card of the channel, all tags included, after the same checks as the other
        // operations.
        ChannelInfo channelInfo = new ChannelInfo();
        Result resolveResult = resolveChannel(channelToken, channelInfo);
        if (!resolveResult.isSuccess()) {
            Log.e(TAG, "Channel of token '" + channelToken + "' does not exist." + channelToken);
            return new DeleteCardResult(300, 0);
        }

        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you pass correct context to getInstance()?");
            return new DeleteCardResult(400, 0);
        }

        if (!checkCaller(channelInfo.channelProvider, context, channelToken)) {
            return new DeleteCardResult(400, 0);
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.e(TAG, "Invalid content resolver");
            return new DeleteCardResult(500, 0);
        }

        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelInfo.channelId);
        bundle.putString("channel_token", channelToken);
        bundle.putString("caller_package", context.getPackageName());
        Bundle callResult = resolver.call(CardContract.Cards.CONTENT_URI,
                "clear_card_by_channel_id", apiKey, bundle);
        if (callResult == null) {
            Log.e(TAG, "Invalid result bundle returned");
            return new DeleteCardResult(100, 0);
        }

        // cards_deleted reads as 0 when the reply does not contain it.
        int resultCode = callResult.getInt("result_code");
        int countDelete = callResult.getInt("cards_deleted", 0);

        return new DeleteCardResult(resultCode, countDelete);
    }

    /**
     * Delete a card of a given channel with given tag
     *
     * @param apiKey       the API key of calling application
     * @param channelToken the token of the channel which want to delete the card
     * @param tag          the tag of the card
     * @return the result of the card delete operation
     */
    public DeleteCardResult delete(String apiKey, String channelToken, int tag) {
        if (TextUtils.isEmpty(apiKey)) {
            Log.e(TAG, "Invalid api key: " + apiKey);
            return new DeleteCardResult(200, 0);
        }

        ChannelInfo channelInfo = new ChannelInfo();
        Result resolveResult =resolveChannel(channelToken, channelInfo);
        if (!resolveResult.isSuccess()) {
            Log.e(TAG, "Channel of token '" + channelToken + "' does not exist.");
            return new DeleteCardResult(300, 0);
        }

        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you pass correct context to getInstance()?");
            return new DeleteCardResult(400, 0);
        }

        if (!checkCaller(channelInfo.channelProvider, context, channelToken)) {
            return new DeleteCardResult(400, 0);
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.e(TAG, "Invalid content resolver");
            return new DeleteCardResult(500, 0);
        }

        // Only the card with this tag is targeted. Other cards of the channel are left alone.
        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelInfo.channelId);
        bundle.putString("channel_token", channelToken);
        bundle.putInt("tag", tag);
        bundle.putString("caller_package", context.getPackageName());
        //通过远程过程调用delete_card_by_channel_id_and_tag方法
        Bundle callResult = resolver.call(CardContract.Cards.CONTENT_URI,
                "delete_card_by_channel_id_and_tag", apiKey, bundle);
        if (callResult == null) {
            Log.e(TAG, "Invalid result bundle returned");
            return new DeleteCardResult(100, 0);
        }
        //获取返回结果，封装在call中传回的。
        int resultCode = callResult.getInt("result_code");
        int countDelete = callResult.getInt("cards_deleted", 0);

        return new DeleteCardResult(resultCode, countDelete);
    }

    /**
     * 判断是否 card被post过
     *
     * @param apiKey       the API key of calling application
     * @param channelToken the token of the channel which the card belongs to
     * @param tag          the tag of the card
     * @return the result of the check
     */
    public IsCardPostedResult isCardPosted(String apiKey, String channelToken, int tag) {
        if (TextUtils.isEmpty(apiKey)) {
            Log.e(TAG, "Invalid api key: " + apiKey);
            return new IsCardPostedResult(200, false);
        }

        ChannelInfo channelInfo = new ChannelInfo();
        Result resolveResult = resolveChannel(channelToken, channelInfo);
        if (!resolveResult.isSuccess()) {
            Log.e(TAG, "Channel of token '%s' does not exist." + channelToken);
            return new IsCardPostedResult(300, false);
        }

        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            Log.e(TAG, "Invalid context. Did you pass correct context to getInstance()?");
            return new IsCardPostedResult(400, false);
        }

        if (!checkCaller(channelInfo.channelProvider, context, channelToken)) {
            return new IsCardPostedResult(400, false);
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.e(TAG, "Invalid content resolver");
            return new IsCardPostedResult(500, false);
        }

        Bundle bundle = new Bundle();
        bundle.putLong("channel_id", channelInfo.channelId);
        bundle.putString("channel_token", channelToken);
        bundle.putString("caller_package", context.getPackageName());
        bundle.putInt("tag", tag);
        //调用check_card_posted方法
        Bundle callResult = resolver.call(CardContract.Cards.CONTENT_URI, "check_card_posted", apiKey, bundle);
        if (callResult == null) {
            Log.e(TAG, "Invalid result bundle returned");
            return new IsCardPostedResult(100, false);
        }

        int resultCode = callResult.getInt("result_code");
        // A reply without card_posted reads as false.
        boolean isPosted = callResult.getBoolean("card_posted");

        return new IsCardPostedResult(resultCode, isPosted);
    }
}
