package net.ixlalor.shelf.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives Shelf's update and delete broadcasts and forwards them to overridable hooks. The hooks
 * here do nothing, so a subclass must override them to react.
 */
public class CardProvider extends BroadcastReceiver {

    /**
     * Updated only by update broadcasts. A delete broadcast leaves the previous value in place.
     */
    private boolean atShelf = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (CardManager.ACTION_CARD_UPDATE.equals(action)) {
            Bundle bundle = intent.getExtras();
            // A broadcast without extras is ignored and no hook is called.
            if (bundle != null) {
                String channelToken = bundle.getString(CardManager.EXTRA_CHANNEL_TOKEN);
                // A missing tag reads as 0, that is TAG_PRIMARY.
                int tag = bundle.getInt(CardManager.EXTRA_CARD_TAG);
                atShelf = bundle.getBoolean(CardManager.EXTRA_AT_SHELF, false);
                boolean resize = bundle.getBoolean(CardManager.EXTRA_CARD_RESIZE, false);
                // A resize broadcast calls onResize instead of onUpdate, never both. A missing
                // size reads as an empty string.
                if (resize) {
                    String resizeFrom = bundle.getString(CardManager.EXTRA_CARD_RESIZE_FROM, "");
                    String resizeTo = bundle.getString(CardManager.EXTRA_CARD_RESIZE_TO, "");

                    onResize(context, CardManager.getInstance(context), channelToken, tag,
                            resizeFrom, resizeTo);
                } else {
                    onUpdate(context, CardManager.getInstance(context), channelToken, tag);
                }
            }
        } else if (CardManager.ACTION_CARD_DELETED.equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String channelToken = bundle.getString(CardManager.EXTRA_CHANNEL_TOKEN);
                int tag = bundle.getInt(CardManager.EXTRA_CARD_TAG);
                onDeleted(context, channelToken, tag);
            }
        }
    }

    /**
     * Called when a card is updated
     *
     * @param context the context
     * @param manager card manager
     * @param channelToken the channel which the updated card belongs to
     * @param tag card tag value
     * @see CardManager#TAG_PRIMARY
     * @see CardManager#TAG_SECONDARY
     */
    public void onUpdate(Context context, CardManager manager, String channelToken, int tag) {

    }

    /**
     * Called when a card is deleted
     *
     * @param context the context
     * @param channelToken the channel which the deleted card belongs to
     * @param tag card tag value
     * @see CardManager#TAG_PRIMARY
     * @see CardManager#TAG_SECONDARY
     */
    public void onDeleted(Context context, String channelToken, int tag) {

    }

    /**
     * Called when a card is resized
     *
     * @param context the context
     * @param manager card manager
     * @param channelToken the channel which the resized card belongs to
     * @param tag card tag value
     * @param resizeFrom View size before resize.
     * @param resizeTo View size after resize.
     * @see CardManager#TAG_PRIMARY
     * @see CardManager#TAG_SECONDARY
     */
    public void onResize(Context context, CardManager manager, String channelToken, int tag,
                         String resizeFrom, String resizeTo) {

    }

    /**
     * Indicate whether the card current state is visible at shelf or detail activity
     *
     * @return whether the state of the changed card is visible
     */
    public final boolean isAtShelf() {
        // Reflects the last update broadcast this receiver instance handled.
        return atShelf;
    }
}
