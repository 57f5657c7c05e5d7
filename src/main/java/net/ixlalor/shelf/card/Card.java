/*
 * Builds a displayable card from a style, a title, several kinds of actions, refresh flags and a
 * size, and turns it into JSON with a result code. Instances come only from Builder.build, which
 * checks the size before calling the private constructor, and the constructor then checks the
 * titles of the positive, negative and neutral actions. composeJson first deletes the card's
 * stored images for the given image type. It then lets the style add its own content, uploads each
 * action-button icon and serializes the whole card through CardHelper. Action pairs a cloned
 * Intent with how to fire it, can be flattened to and parsed from a "#@#"-separated string, and
 * can be performed as an activity, service or broadcast.
 */
package net.ixlalor.shelf.card;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import net.ixlalor.shelf.card.result.ComposeJsonResult;

/**
 * Please use the {@link Builder} to instantiate the instance.
 */
public class Card {
    
    /**
     * Tag for the log messages written while Action parses strings and performs intents.
     */
    private static final String TAG = Card.class.getSimpleName();

    /**
     * Do not directly create an instance of {@link Style}.
     * Please use the sub class to define the desired layout of the card.
     */
    public static abstract class Style {
        /**
         * Identifies the style, and is the only field shown by toString.
         */
        public final String type;
        protected Style(String type) { this.type = type; }

        /**
         * The default returns 0, which composeJson treats as success; a subclass that returns any
         * nonzero value stops composition and that value becomes the result code.
         */
        protected int onComposeJson(Context context, long cardId, int imageType) { return 0; }

        @Override
        public String toString() {
            return Style.class.getSimpleName() + "[type=" + type + "]";
        }
    }

    /**
     * Size strings for the card; build accepts only _2_2 and _4_x, so a card sized _2_1 fails
     * there with a RuntimeException.
     */
    public static class Size {
        public static final String _2_1 = "2*1";
        public static final String _2_2 = "2*2";
        public static final String _4_x = "4*x";
    }

    public String title;
    public Style style;
    public Action primaryAction;
    public Action welcomeAction;
    /**
     * Name of the share function.
     */
    public String shareTitle;
    /**
     * Intent for the share function.
     */
    public Action shareAction;
    public Action positiveAction;
    public Action negativeAction;
    public Action neutralAction;
    /**
     * The same list the Builder filled, not a copy; it is null when no button was added, and
     * composeJson then skips the icon uploads.
     */
    public List<Builder.ActionButton> actionList;

    /**
     * Milliseconds as passed to setExpiresAt; it stays 0 when the setter is never called.
     */
    public long expiresAt;
    public boolean refreshable;

    /**
     * Refresh the card when the card is to be visible.
     */
    public boolean refreshOnShow;
    /**
     * Refresh the card when the network connection changes.
     */
    public boolean refreshOnNetworkChanged;

    /**
     * Always _2_2 or _4_x once build succeeds, because build rejects every other value, null
     * included.
     */
    public String cardSize;

    /**
     * The exact array given to setSupportCardSize, or null if it was never called.
     */
    public String[] mSupportedCardSizes;

    public Action customizeCardAction;

    /**
     * A null action passes because it means the action was not set, but a set action with a null
     * or empty title throws. For example, setPositiveAction("", a) succeeds, but build then fails.
     */
    private void validateAction(Action action) {
        if (action == null) {
            return;
        }
        if (TextUtils.isEmpty(action.title)) {
            throw new InvalidParameterException("Parameter 'title' for a text action must not be empty");
        }
    }

    /**
     * Runs from the constructor, so build throws on an untitled positive, negative or neutral
     * action; the primary, welcome, share and customize actions are not checked.
     */
    private void validateActions() {
        validateAction(positiveAction);
        validateAction(negativeAction);
        validateAction(neutralAction);
    }

    /**
     * Returns 500 without a content resolver, the style's nonzero code, an icon upload's nonzero
     * code, 1300 if serialization yields null, or 0 with the JSON. Old images are deleted before
     * anything new is uploaded, so the deletion cannot remove the fresh icons.
     */
    protected ComposeJsonResult composeJson(final Context context, final long cardId, final int imageType) {
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return new ComposeJsonResult(500);
        }

        // Clear the previous images of the card
        resolver.delete(CardContract.CardImages.buildImageDirectoryUri(cardId, imageType), null, null);

        // Compose the card content
        if (style != null) {
            // A failing style returns before any icon upload, but the card's old images have
            // already been deleted.
            int ret = style.onComposeJson(context, cardId, imageType);
            if (ret != 0) {
                return new ComposeJsonResult(ret);
            }
        }
        if (actionList != null) {
            for (final Builder.ActionButton actionButton : actionList) {
                // A missing icon throws instead of returning a code, so the exception leaves
                // composeJson.
                if (actionButton.icon == null) {
                    throw new InvalidParameterException("Parameter 'icon' of the action button must not be empty");
                }
                // Each bitmap is written to a URI built from the card id, the image type and the
                // icon's hashCode, so two buttons sharing one Image object write to the same URI.
                Image.Upload ret = actionButton.icon.upload(new Image.Uploader() {
                    @Override
                    public String upload(Bitmap image) {
                        Uri uri = CardContract.CardImages.buildImageUri(cardId, imageType, actionButton.icon.hashCode());
                        return ImageUploader.uploadBitmap(context, uri, image);
                    }
                });
                // iconUri is set before the code is checked, so a failed upload still stores its
                // url, and the remaining buttons are not processed.
                actionButton.iconUri = ret.url;
                if (ret.code != 0) {
                    return new ComposeJsonResult(ret.code);
                }
            }
        }
        // Runs last because the serialized card must include the iconUri values that the loop
        // above has just filled in.
        String json = CardHelper.composeCard(this);
        if (json != null) {
            return new ComposeJsonResult(0, json);
        }
        return new ComposeJsonResult(1300);
    }

    @Override
    public String toString() {
        // The buttons' strings are appended back to back with no separator.
        StringBuilder actions = new StringBuilder();
        if (actionList != null) {
            for (Builder.ActionButton btn : actionList) {
                actions.append(btn);
            }
        }

        return Card.class.getSimpleName() +
                "[" +
                "title=" + title +
                ", style=" + style +
                ", primary=" + primaryAction +
                ", positive=" + positiveAction +
                ", negative=" + negativeAction +
                ", neutral=" + neutralAction +
                ", shareTitle=" + shareTitle +
                ", shareAction=" + shareAction +
                ", expire=" + expiresAt +
                ", refreshable=" + refreshable +
                ", refreshOnShow=" + refreshOnShow +
                ", refreshOnNetworkChanged=" + refreshOnNetworkChanged +
                ", actions=" + actions +
                "]";
    }

    /**
     * Fields are copied by reference, so the action list and the size array stay shared with the
     * Builder. validateActions runs last, once every action field is set.
     */
    private Card(Builder builder) {
        title = builder.title;
        style = builder.style;
        primaryAction = builder.primaryAction;
        welcomeAction = builder.welcomeAction;
        shareTitle = builder.shareTitle;
        shareAction = builder.shareAction;
        positiveAction = builder.positiveAction;
        negativeAction = builder.negativeAction;
        neutralAction = builder.neutralAction;
        actionList = builder.actionList;
        expiresAt = builder.expiresAt;
        refreshable = builder.refreshable;
        refreshOnShow = builder.refreshOnShow;
        refreshOnNetworkChanged = builder.refreshOnNetworkChanged;
        cardSize = builder.cardSize;
        mSupportedCardSizes = builder.supportedCardSizes;
        customizeCardAction = builder.customizeCardAction;
        validateActions();
    }

    /**
     * Contains a set of the helper method to instantiate the instance.
     */
    public static class Builder {

        /**
         * Each action button contains an icon, a text and an action.
         */
        public class ActionButton {
            /**
             * Kept only until composeJson uploads it; marked transient so Java serialization skips
             * the bitmap source and keeps only iconUri.
             */
            private transient Image icon;
            public String iconUri;
            public String text;
            public Action action;
            /**
             * ActionButton is an inner class, so every button holds a reference to the Builder
             * that created it.
             */
            public ActionButton(Image icon, String text, Action action) {
                this.icon = icon;
                this.text = text;
                this.action = action;
            }
            @Override
            public String toString() {
                return ActionButton.class.getSimpleName() +
                        "[" +
                        "icon=" + iconUri +
                        ", text=" + text +
                        ", action=" + action +
                        "]";
            }
        }

        private final Style style;
        private String title;
        private Action primaryAction;
        private Action welcomeAction;
        private String shareTitle;
        private Action shareAction;
        private Action positiveAction;
        private Action negativeAction;
        private Action neutralAction;
        private List<ActionButton> actionList;
        private long expiresAt = 0;
        private boolean refreshable = false;
        private boolean refreshOnShow = false;
        private boolean refreshOnNetworkChanged = false;
        /**
         * Defaults to a size that build accepts, so a builder that never calls setSize still
         * builds.
         */
        private String cardSize = Size._4_x;
        private Action customizeCardAction;
        private String[] supportedCardSizes;

        public Builder(final Style style) {
            this.style = style;
        }

        /**
         * Add an action button.
         */
        public Builder addActionButton(Image icon, String text, Action action) {
            // The list is created lazily, so a card with no buttons keeps a null actionList.
            if (actionList == null) {
                actionList = new ArrayList<>();
            }
            actionList.add(new ActionButton(icon, text, action));
            return this;
        }

        /**
         * Example: setSize("2*1") makes this throw, the default "4*x" builds, and setSize(null)
         * also throws because equals on a constant returns false for null.
         */
        public Card build() {
            if (Size._2_2.equals(cardSize) || Size._4_x.equals(cardSize))
                return new Card(this);
            throw new RuntimeException("Invalid card size!");
        }

        public Builder setCustomiseCardAction(Action customizeCardAction) {
            this.customizeCardAction = customizeCardAction;
            return this;
        }

        /**
         * Sets the expiration time for the card.
         */
        public Builder setExpiresAt(long millis) {
            this.expiresAt = millis;
            return this;
        }

        /**
         * The title is written into the Action object passed in, so that caller's object is
         * changed; a null action throws NullPointerException here, not at build time.
         */
        public Builder setNegativeAction(String title, Action action) {
            this.negativeAction = action;
            this.negativeAction.setTitle(title);
            return this;
        }

        public Builder setNeutralAction(String title, Action action) {
            this.neutralAction = action;
            this.neutralAction.setTitle(title);
            return this;
        }

        public Builder setPositiveAction(String title, Action action) {
            this.positiveAction = action;
            this.positiveAction.setTitle(title);
            return this;
        }
        
        public Builder setPrimaryAction(Action action) {
            this.primaryAction = action;
            return this;
        }

        /**
         * Enable the refresh operation on network changes.
         */
        public Builder setRefreshOnNetworkChanged(boolean isEnabled) {
            this.refreshOnNetworkChanged = isEnabled;
            return this;
        }

        /**
         * Enable the refresh operation when the card is shown.
         */
        public Builder setRefreshOnShow(boolean isEnabled) {
            this.refreshOnShow = isEnabled;
            return this;
        }

        /**
         * Allow/disallow to refresh the card by users.
         */
        public Builder setRefreshable(boolean canRefresh) {
            refreshable = canRefresh;
            return this;
        }

        /**
         * Sets the share title and the intent, which is started as an activity.
         */
        public Builder setShareAction(String title, Intent intent) {
            this.shareTitle = title;
            // The share action always starts an activity; the Action constructor clones the
            // intent, so later changes to the caller's intent do not reach the card.
            this.shareAction = new Action(Action.Operation.ACTIVITY, intent);
            return this;
        }

        /**
         * Set size of card
         * @param size  can be {@link Card.Size#_2_2} or
         *              {@link Card.Size#_4_x}.
         */
        public Builder setSize(String size) {
            this.cardSize = size;
            return this;
        }

        /**
         * Stores the varargs array as given; with no arguments it is an empty array, not null.
         */
        public Builder setSupportCardSize(String... sizes) {
            this.supportedCardSizes = sizes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setWelcomeAction(Action action) {
            this.welcomeAction = action;
            return this;
        }

    }

    public static class Action {
        public enum Operation {
            ACTIVITY,
            SERVICE,
            BROADCAST,
        }

        public String title;
        public Operation operation;
        public Intent intent;

        /**
         * Cloning keeps the caller's later edits out of this action; a null intent throws
         * NullPointerException here.
         */
        private Action(Operation op, Intent intent) {
            this.operation = op;
            this.intent = (Intent) intent.clone();
        }

        /**
         * Produces title, operation name and intent URI joined by "#@#", with a null or empty
         * title written as "". A title that itself contains "#@#" shifts the blocks when the
         * string is parsed back.
         */
        public String flattenToString() {
            return (TextUtils.isEmpty(title) ? "" : title) + "#@#" + operation.name() + "#@#" + intent.toUri(Intent.URI_INTENT_SCHEME);
        }

        public static Action unflattenFromString(String str) {
            // String.split keeps leading empty blocks, so an empty title still yields three blocks
            // and is read back as "", not null; blocks past the third are ignored.
            String[] blocks = str.split("#@#");
            if (blocks.length < 3) {
                Log.w(TAG, "Invalid Action string: " + str);
                return null;
            }
            Intent intent = null;
            try {
                // A malformed intent URI is logged and gives null, not an exception.
                intent = Intent.parseUri(blocks[2], Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.e(TAG, "Failed to parse uri: " + blocks[2]);
                return null;
            }
            Action action = null;
            // The operation must match an enum name exactly, including case; any other text
            // returns null.
            if (Operation.ACTIVITY.name().equals(blocks[1])) {
                action = new Action(Operation.ACTIVITY, intent);
            } else if (Operation.BROADCAST.name().equals(blocks[1])) {
                action = new Action(Operation.BROADCAST, intent);
            } else if (Operation.SERVICE.name().equals(blocks[1])) {
                action = new Action(Operation.SERVICE, intent);
            } else {
                // Invalid operation, please use one of the enum in Operation
                return null;
            }
            action.setTitle(blocks[0]);
            return action;
        }

        /**
         * Only ActivityNotFoundException and SecurityException are caught and logged; other
         * exceptions, including a null action, reach the caller.
         */
        public static void performAction(Context ctx, Action action) {
            try {
                switch (action.operation) {
                case ACTIVITY:
                    // The activity is only started when at least one activity resolves, so a
                    // missing target is logged, not thrown.
                    List<ResolveInfo> apps = ctx.getPackageManager()
                            .queryIntentActivities(action.intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (apps.size() > 0) {
                        // The flag lets the start work from a non-activity context, and it stays
                        // on the stored intent, so later flattenToString output includes it.
                        action.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(action.intent);
                    } else {
                        Log.w(TAG, "activity intent is invalid: " + action.intent.toString());
                    }
                    break;
                case SERVICE:
                    // startService returns null when no matching service exists, which is logged,
                    // not thrown.
                    ComponentName svc = ctx.startService(action.intent);
                    if (svc == null) {
                        Log.e(TAG, "Cannot find the service: " + action.intent.toString());
                    }
                    break;
                case BROADCAST:
                    ctx.sendBroadcast(action.intent);
                    break;
                }
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Cannot find the activity: " + action.intent.toString());
                e.printStackTrace();
            } catch (SecurityException e) {
                Log.e(TAG, "Cannot execute the service: " + action.intent.toString());
                e.printStackTrace();
            }
        }

        /**
         * Create an action. Upon triggered, it will start an activity.
         */
        public static Action newActivity(Intent intent) {
            return new Action(Operation.ACTIVITY, intent);
        }

        /**
         * Create an action. Upon triggered, it will send a broadcast.
         */
        public static Action newBroadcast(Intent intent) {
            return new Action(Operation.BROADCAST, intent);
        }

        /**
         * Returns this so that the builder setters and unflattenFromString can chain title
         * assignment.
         */
        public Action setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Create an action. Upon triggered, it will start a service.
         */
        public static Action newService(Intent intent) {
            return new Action(Operation.SERVICE, intent);
        }

        @Override
        public String toString() {
            return Action.class.getSimpleName() +
                    "[" +
                    "title=" + title +
                    ", operation=" + operation.name() +
                    ", intent=" + intent +
                    "]";
        }
    }
}
