package net.ixlalor.shelf.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Style built from per-view attributes. Image and background values are held apart and only become
 * url entries in viewMap when the card is composed.
 */
public class CustomStyle extends Card.Style {

    /**
     * Action for user interaction of specific view.
     */
    public static final String LABEL_ACTION = "action";

    /**
     * Transparency of specific view.
     */
    public static final String LABEL_ALPHA = "alpha";

    /**
     * Background of specific view.
     */
    public static final String LABEL_BACKGROUND = "background";

    /**
     * Image of specific view.
     */
    public static final String LABEL_IMAGE = "image";

    /**
     * Resource id of image of specific view.
     * @deprecated
     */
    @Deprecated
    public static final String LABEL_IMAGE_RESOURCE = "image_resource";

    /**
     * Tint color of ImageView.
     */
    public static final String LABEL_IMAGE_TINT = "image_tint";

    /**
     * Asset name of attached animation file.
     */
    public static final String LABEL_LOTTIE_ANIMATION_ASSET_NAME = "lottie_animation_asset_name";

    /**
     * Resource id of raw animation resource of specific view.
     */
    public static final String LABEL_LOTTIE_ANIMATION_RAW_RESOURCE = "lottie_animation_raw_resource";

    /**
     * Animation repeat count of specific view.
     */
    public static final String LABEL_LOTTIE_REPEAT_COUNT = "lottie_repeat_count";

    /**
     * Animation repeat mode of specific view.
     */
    public static final String LABEL_LOTTIE_REPEAT_MODE = "lottie_repeat_mode";

    /**
     * Margins in order of [LEFT, TOP, RIGHT, BOTTOM], separate by ','
     */
    public static final String LABEL_MARGIN_ARRAY = "margin_array";

    /**
     * Measurements of specific view, separate by ',',
     * the first one is width while other is height.
     */
    public static final String LABEL_MEASUREMENT = "measurement";

    /**
     * Pop-up menu for user interaction of specific view.
     */
    public static final String LABEL_MENU = "menu";

    /**
     * Paddings in order of [LEFT, TOP, RIGHT, BOTTOM], separate by ','
     */
    public static final String LABEL_PADDING_ARRAY = "padding_array";

    /**
     * Whether should a view use platform standard ripple effect or not.
     */
    public static final String LABEL_RIPPLE = "ripple";

    /**
     * Text color of specific view.
     */
    public static final String LABEL_TEXT_COLOR = "text_color";

    /**
     * Text content of specific view.
     */
    public static final String LABEL_TEXT_CONTENT = "text_content";

    /**
     * Arguments of the formatted text content, separated by ":::".
     */
    public static final String LABEL_TEXT_CONTENT_FORMATTED_ARGS = "text_content_formatted_args";

    /**
     * Format of the formatted text content.
     */
    public static final String LABEL_TEXT_CONTENT_FORMATTED_RESOURCE_NAME = "text_content_formatted";

    /**
     * Text font of specific view.
     */
    public static final String LABEL_TEXT_FONT = "text_font";

    /**
     * Text size of specific view.
     */
    public static final String LABEL_TEXT_SIZE = "text_size";

    /**
     * Text style of specific view.
     */
    public static final String LABEL_TEXT_STYLE = "text_font_style";

    /**
     * Tool tip of specific view.
     */
    public static final String LABEL_TOOL_TIP = "tool_tip";

    /**
     * Descriptive text for user data consent notification.
     */
    public static final String LABEL_USER_DATA_CONSENT_EXPLANATION = "user_data_consent_explanation";

    /**
     * Preference key for user data consent.
     */
    public static final String LABEL_USER_DATA_CONSENT_PREF_KEY = "user_data_consent_perf_key";

    /**
     * Visibility of specific view.
     */
    public static final String LABEL_VISIBILITY = "visibility";

    /**
     * Size of icon in Launcher.
     */
    public static final String LAUNCHER_ICON_SIZE = "launcher_icon_size";

    /**
     * Color of title in Launcher.
     */
    public static final String LAUNCHER_TITLE_COLOR = "launcher_title_color";

    /**
     * Size of title in Launcher.
     */
    public static final String LAUNCHER_TITLE_SIZE = "launcher_title_size";

    public static final String EXTRA_ANCHOR_HEIGHT = "shelf:anchor_height";

    public static final String EXTRA_ANCHOR_POSITION = "shelf:anchor_position";

    public static final String EXTRA_ANCHOR_WIDTH = "shelf:anchor_width";

    public boolean mPartialUpdate;
    public int layoutResourceId;

    /**
     * Keyed by view id. Each inner map holds string values under the LABEL_* keys, and setting the
     * same label twice for a view keeps the last value.
     */
    public Map<Integer, Map<String, String>> viewMap;

    /**
     * Transient, so Gson leaves it out of the json. Each entry is turned into a LABEL_IMAGE url in
     * onComposeJson.
     */
    private transient Map<Integer, Image> imageMap; // images uploaded while composing json

    /**
     * Transient for the same reason. Entries become LABEL_BACKGROUND urls in onComposeJson.
     */
    private transient Map<Integer, Image> backgroundMap; // backgrounds uploaded while composing json

    public CustomStyle() {
        super(CustomStyle.class.getSimpleName());
        layoutResourceId = 0;
        viewMap = new HashMap<>();
        imageMap = new HashMap<>();
        backgroundMap = new HashMap<>();
    }

    /**
     * Creates the inner map on first use, so every setter can write without a null check.
     */
    private Map<String, String> getOrCreateMap(int idRes) {
        Map<String, String> map = viewMap.get(idRes);
        if (map == null) {
            map = new HashMap<>();
            viewMap.put(idRes, map);
        }
        return map;
    }

    /**
     * Each action is flattened to a string, and the whole map is stored as one json string.
     * LinkedHashMap keeps the menu entries in insertion order.
     */
    public CustomStyle addPopupMenu(int idRes, LinkedHashMap<String, Card.Action> actions) {
        LinkedHashMap<String, String> realActions = new LinkedHashMap<>();
        for (Map.Entry<String, Card.Action> entry : actions.entrySet()) {
            realActions.put(entry.getKey(), entry.getValue().flattenToString());
        }
        getOrCreateMap(idRes).put(LABEL_MENU, new Gson().toJson(realActions));
        return this;
    }

    public CustomStyle addToolTip(int idRes, Card.Action action) {
        getOrCreateMap(idRes).put(LABEL_TOOL_TIP, action.flattenToString());
        return this;
    }

    /**
     * Images are uploaded before backgrounds. The first non-zero code stops composing, and entries
     * not yet reached get no url.
     */
    @Override
    protected int onComposeJson(Context context, long cardId, int cardIndex) {
        for (final Map.Entry<Integer, Image> entry : imageMap.entrySet()) {
            // upload related images & abort on error
            Image.Upload uploadInfo = entry.getValue().upload(new Image.Uploader() {
                @Override
                public String upload(Bitmap bitmap) {
                    // The uri is keyed by the Image's hashCode, so views sharing one Image
                    // instance map to the same uri.
                    Uri uri = CardContract.CardImages.buildImageUri(cardId, cardIndex, entry.getValue().hashCode());
                    return ImageUploader.uploadBitmap(context, uri, bitmap);
                }
            });
            // The url is stored before the code is checked, so a failed upload still leaves its
            // null or empty url in the map.
            getOrCreateMap(entry.getKey()).put(LABEL_IMAGE, uploadInfo.url);
            if (uploadInfo.code != 0) {
                return uploadInfo.code;
            }
        }

        for (final Map.Entry<Integer, Image> entry : backgroundMap.entrySet()) {
            // upload related images & abort on error
            Image.Upload uploadInfo = entry.getValue().upload(new Image.Uploader() {
                @Override
                public String upload(Bitmap bitmap) {
                    Uri uri = CardContract.CardImages.buildImageUri(cardId, cardIndex, entry.getValue().hashCode());
                    return ImageUploader.uploadBitmap(context, uri, bitmap);
                }
            });
            getOrCreateMap(entry.getKey()).put(LABEL_BACKGROUND, uploadInfo.url);
            if (uploadInfo.code != 0) {
                return uploadInfo.code;
            }
        }

        return 0;
    }

    public CustomStyle setAction(int idRes, Card.Action action) {
        getOrCreateMap(idRes).put(LABEL_ACTION, action.flattenToString());
        return this;
    }

    public CustomStyle setAlpha(int idRes, float value) {
        getOrCreateMap(idRes).put(LABEL_ALPHA, String.valueOf(value));
        return this;
    }

    public CustomStyle setBackground(int idRes, Image image) {
        // Nothing goes into viewMap until onComposeJson. A later call for the same view replaces
        // the earlier Image.
        backgroundMap.put(idRes, image);
        return this;
    }

    public CustomStyle setImageTint(int idRes, int imgRes, int tintColor) {
        Map<String, String> map = getOrCreateMap(idRes);
        // The tint goes with the deprecated resource label, and the color is stored as its raw int
        // value.
        map.put(LABEL_IMAGE_RESOURCE, String.valueOf(imgRes));
        map.put(LABEL_IMAGE_TINT, String.valueOf(tintColor));
        return this;
    }

    @Deprecated
    public CustomStyle setImageView(int idRes, int imgRes) {
        getOrCreateMap(idRes).put(LABEL_IMAGE_RESOURCE, String.valueOf(imgRes));
        return this;
    }

    public CustomStyle setLottieAnimation(int idRes, int stream) {
        getOrCreateMap(idRes).put(LABEL_LOTTIE_ANIMATION_RAW_RESOURCE, String.valueOf(stream));
        return this;
    }

    public CustomStyle setLottieRepeat(int idRes, int repeatMode, int repeatCount) {
        Map<String, String> map = getOrCreateMap(idRes);
        map.put(LABEL_LOTTIE_REPEAT_MODE, String.valueOf(repeatMode));
        map.put(LABEL_LOTTIE_REPEAT_COUNT, String.valueOf(repeatCount));
        return this;
    }

    public CustomStyle setMargins(int idRes, int left, int top, int right, int bottom) {
        // Stored as "left,top,right,bottom". For example, 8, 4, 8, 4 becomes "8,4,8,4".
        getOrCreateMap(idRes).put(LABEL_MARGIN_ARRAY, String.format(Locale.getDefault(), "%d,%d,%d,%d", left, top, right, bottom));
        return this;
    }

    public CustomStyle setMeasurement(int idRes, int width, int height) {
        // Width comes first, then height. For example, width 100 and height 40 become "100,40".
        getOrCreateMap(idRes).put(LABEL_MEASUREMENT, String.format(Locale.getDefault(), "%d,%d", width, height));
        return this;
    }

    public CustomStyle setPaddings(int idRes, int left, int top, int right, int bottom) {
        getOrCreateMap(idRes).put(LABEL_PADDING_ARRAY, String.format(Locale.getDefault(), "%d,%d,%d,%d", left, top, right, bottom));
        return this;
    }

    public CustomStyle setPartialUpdate(boolean update) {
        this.mPartialUpdate = update;
        return this;
    }

    public CustomStyle setRootLayout(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        return this;
    }

    public CustomStyle setTextColor(int idRes, int rgba) {
        getOrCreateMap(idRes).put(LABEL_TEXT_COLOR, String.valueOf(rgba));
        return this;
    }

    public CustomStyle setTextFont(int idRes, String font) {
        getOrCreateMap(idRes).put(LABEL_TEXT_FONT, font);
        return this;
    }

    public CustomStyle setTextSize(int idRes, int sizeInUnit) {
        getOrCreateMap(idRes).put(LABEL_TEXT_SIZE, String.valueOf(sizeInUnit));
        return this;
    }

    public CustomStyle setTextStyle(int idRes, int typeface) {
        getOrCreateMap(idRes).put(LABEL_TEXT_STYLE, String.valueOf(typeface));
        return this;
    }

    public CustomStyle setTextView(int idRes, String text, int textSize) {
        getOrCreateMap(idRes).put(LABEL_TEXT_CONTENT, text);
        // Size is written through setTextSize, replacing any earlier size for this view.
        setTextSize(idRes, textSize);
        return this;
    }

    public CustomStyle setVisibility(int idRes, int flag) {
        getOrCreateMap(idRes).put(LABEL_VISIBILITY, String.valueOf(flag));
        return this;
    }

    public CustomStyle toggleRippleEffect(int idRes, boolean enable) {
        getOrCreateMap(idRes).put(LABEL_RIPPLE, String.valueOf(enable));
        return this;
    }


    /**
     * Asset name and raw resource use separate labels, so setting one does not clear the other.
     */
    public CustomStyle setLottieAnimation(int idRes, String assetName) {
        getOrCreateMap(idRes).put(LABEL_LOTTIE_ANIMATION_ASSET_NAME, assetName);
        return this;
    }

    /**
     * Shares LABEL_TEXT_COLOR with the int variant, so whichever is called last wins.
     */
    public CustomStyle setTextColor(int idRes, String color) {
        getOrCreateMap(idRes).put(LABEL_TEXT_COLOR, color);
        return this;
    }

    /**
     * The image is uploaded when the card is composed.
     */
    public CustomStyle setImageView(int idRes, Image image) {
        // Replaces any earlier Image for this view. An int resource set through the deprecated
        // setImageView stays under its own label.
        imageMap.put(idRes, image);
        return this;
    }

    public CustomStyle setTextView(int idRes, String text, String size) {
        getOrCreateMap(idRes).put(LABEL_TEXT_CONTENT, text);
        setTextSize(idRes, size);
        return this;
    }

    public CustomStyle setTextSize(int idRes, String size) {
        getOrCreateMap(idRes).put(LABEL_TEXT_SIZE, size);
        return this;
    }

    /**
     * The caller supplies the whole "width,height" string.
     */
    public CustomStyle setMeasurement(int idRes, String size) {
        getOrCreateMap(idRes).put(LABEL_MEASUREMENT, size);
        return this;
    }

    /**
     * @param format   Format of text.
     * @param args     Arguments to fill in to given format, joined by ":::".
     * @param textSize Size of text.
     */
    public CustomStyle setTextView(int idRes, String format, int textSize, String... args) {
        Map<String, String> map = getOrCreateMap(idRes);
        map.put(LABEL_TEXT_CONTENT_FORMATTED_RESOURCE_NAME, format);
        if (args != null) {
            StringJoiner joiner = new StringJoiner(":::");
            for(String param : args) {
                joiner.add(param);
            }
            map.put(LABEL_TEXT_CONTENT_FORMATTED_ARGS, joiner.toString());
        }
        setTextSize(idRes, textSize);
        return this;
    }

    /**
     * @param format   Format of text.
     * @param args     Arguments to fill in to given format, joined by ":::".
     * @param textSize Size of text.
     */
    public CustomStyle setTextView(int idRes, String format, String textSize, String... args) {
        Map<String, String> map = getOrCreateMap(idRes);
        map.put(LABEL_TEXT_CONTENT_FORMATTED_RESOURCE_NAME, format);
        if (args != null) {
            StringJoiner joiner = new StringJoiner(":::");
            for(String param : args) {
                joiner.add(param);
            }
            map.put(LABEL_TEXT_CONTENT_FORMATTED_ARGS, joiner.toString());
        }
        setTextSize(idRes, textSize);
        return this;
    }
}
