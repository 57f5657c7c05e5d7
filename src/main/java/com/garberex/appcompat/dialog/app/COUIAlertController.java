/*
 * Styles an alert dialog as either a centered dialog or a bottom sheet, chosen by whether
 * getDialogType() returns 0 (centered) or anything else (bottom). setupView first wires a
 * cancel-on-click listener to the window content, rounds and tints the parent panel, and makes the
 * window fill the screen with a type-specific gravity and animation. It then passes the list clip
 * flag and hands off to the base class. The overridden setupContent and setupButtons hooks adjust
 * list placement, message alignment, scroll weights and button fonts and colors per type.
 * COUIAlertParams builds choice-list adapters and click handling, and COUIRecyclerListView can
 * clip itself to a path with only the top corners rounded.
 */
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.garberex.appcompat.util.COUIDarkModeUtil;
import com.garberex.appcompat.widget.COUIButtonBarLayout;
import com.garberex.appcompat.widget.ChoiceListAdapter;
import com.garberex.appcompat.widget.ChoiceListCursorAdapter;

import coui.support.appcompat.R;

public class COUIAlertController extends AlertController {
    private static final String SANS_REGULAR = "sans-serif-regular";
    private static final String SANS_MEDIUM = "sans-serif-medium";
    private static final String TAG = "COUIAlertController";
    private Context mContext;
    /**
     * Resolved once in the constructor; it colors only the positive and negative buttons of bottom
     * dialogs.
     */
    private int mButtonColor;
    private static final int BIG_SCREEN_THRESHOLD = 480;
    /**
     * Starts true, so taps on the content area cancel the dialog until
     * setCancelOnTouchOutside(false) removes the listener.
     */
    private boolean isCancelOnTouchOutside = true;


    public COUIAlertController(Context context, AppCompatDialog dialog, Window window) {
        super(context, dialog, window);
        mContext = context;
        // A single attribute is requested, so index 0 below refers to it; the resource color is
        // used when the theme does not define it.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.couiCenterAlertDialogButtonTextColor});
        mButtonColor = typedArray.getColor(0, mContext.getResources().getColor(R.color.coui_bottom_alert_dialog_button_text_color));
        typedArray.recycle();
    }

    @Override
    protected int selectContentView() {
        // Type 0 keeps the base layout; any other type swaps in the bottom-sheet layout.
        return isCenterDialog() ? super.selectContentView() : R.layout.coui_bottom_alert_dialog;
    }

    private void setWindowAttributes() {
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        // Both dimensions are MATCH_PARENT, so the content area spans the whole screen and a click
        // anywhere on it can reach the listener set in setupContentLayoutListener.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isCenterDialog()) {
            layoutParams.windowAnimations = R.style.Animation_COUI_Dialog_Alpha;
            mWindow.setGravity(Gravity.CENTER);
        } else {
            layoutParams.windowAnimations = R.style.Animation_COUI_Dialog;
            mWindow.setGravity(Gravity.BOTTOM);
        }
        mWindow.setAttributes(layoutParams);

        setStatusBarTransparentAndFont();
    }

    private void setStatusBarTransparentAndFont() {
        View decorView = mWindow.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // The status bar is made transparent and system bar backgrounds are drawn by the window,
        // so the full-screen dialog shows through behind the bar.
        mWindow.setStatusBarColor(Color.TRANSPARENT);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (COUIDarkModeUtil.isNightMode(mWindow.getContext())) {
            // In night mode both light-bar flags are cleared so the system icons draw light on the
            // dark background; both branches add LAYOUT_STABLE.
            systemUiVisibility = (systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    private boolean isCenterDialog() {
        return getDialogType() == 0;
    }

    @Override
    protected void setupView() {
        // Cancel the dialog on clicks outside the panel
        setupContentLayoutListener();
        // Set background of Parent Panel
        updateBg();

        setWindowAttributes();

        ListView listView = getListView();
        if (listView instanceof COUIRecyclerListView) {
            COUIRecyclerListView couiListView = (COUIRecyclerListView) listView;
            // Clipping is switched on only for a bottom dialog that has no title and no message,
            // as computed by needClipListView.
            couiListView.setNeedClip(needClipListView());
        }
        super.setupView();
    }

    public void setupContentLayoutListener() {
        if (mDialog == null || mWindow == null) {
            return;
        }
        ViewGroup contentLayout = mWindow.findViewById(android.R.id.content);
        if (contentLayout == null) {
            return;
        }
        // When cancelling is disabled the listener is cleared to null, so an earlier listener set
        // while it was enabled is removed too.
        contentLayout.setOnClickListener(!isCancelOnTouchOutside ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialog) {
                    mDialog.cancel();
                }
            }
        });
    }

    private void updateBg() {
        View parentPanel = mWindow.findViewById(R.id.parentPanel);
        if (parentPanel == null) {
            return;
        }
        final int cornerRadius;
        if (isCenterDialog()) {
            // Only the resource id is captured here; getOutline turns it into pixels each time the
            // outline is requested.
            cornerRadius = R.dimen.alert_dialog_center_corner_radius;
        } else {
            cornerRadius = R.dimen.alert_dialog_bottom_corner_radius;
        }
        parentPanel.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the view's current size, so it follows resizes
                // without being reinstalled.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mContext.getResources().getDimensionPixelOffset(cornerRadius));
            }
        });
        // Clipping to the outline also trims child views at the rounded corners.
        parentPanel.setClipToOutline(true);

        // A tint of 0 is treated as "no tint", and a panel without a background is left alone.
        if (parentPanel.getBackground() != null && mLayoutBackgroundTint != 0) {
            parentPanel.getBackground().setTint(mLayoutBackgroundTint);
        }
    }


    private boolean needClipListView() {
        // A bottom dialog whose list has neither title nor message gets the list's top-rounded
        // clip path.
        return !hasMessage() && !hasTitle() && !isCenterDialog();
    }


    @Override
    protected void setupButtons(ViewGroup buttonPanel) {
        super.setupButtons(buttonPanel);

        // Choice dialogs and other button bar types keep the base styling untouched. The three
        // findViewById results are used without null checks, so all three buttons must exist in
        // the bar.
        if (buttonPanel instanceof COUIButtonBarLayout && !mIsSingleChoice && !mIsMultiChoice) {
            Button positiveButton = (Button) buttonPanel.findViewById(android.R.id.button1);
            Button negativeButton = (Button) buttonPanel.findViewById(android.R.id.button2);
            Button button3 = (Button) buttonPanel.findViewById(android.R.id.button3);
            Typeface typeface;
            float fontSize;
            if (isCenterDialog()) {
                typeface = Typeface.create(SANS_MEDIUM, Typeface.NORMAL);
                // The dimension is read as whole pixels and applied with COMPLEX_UNIT_PX below, so
                // the size is not scaled a second time.
                fontSize = mContext.getResources().getDimensionPixelSize(R.dimen.TD07);
                ((COUIButtonBarLayout) buttonPanel).setVerNegButVerPaddingOffset(0);
            } else {
                typeface = Typeface.create(SANS_REGULAR, Typeface.NORMAL);
                fontSize = mContext.getResources().getDimensionPixelSize(R.dimen.TD09);

                COUIButtonBarLayout layout = (COUIButtonBarLayout) buttonPanel;
                layout.setVerNegButVerPaddingOffset(mContext.getResources().getDimensionPixelSize(R.dimen.alert_dialog_list_last_item_padding_offset));
                // Set force vertical layout
                layout.setForceVertical(true);


                positiveButton.setTextColor(mButtonColor);
                negativeButton.setTextColor(mButtonColor);
                button3.setTextColor(mContext.getResources().getColor(R.color.coui_bottom_alert_dialog_button_warning_color));
            }
            positiveButton.setTypeface(typeface);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

            negativeButton.setTypeface(typeface);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);


            button3.setTypeface(typeface);
            button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    @Override
    protected void setupContent(ViewGroup contentPanel) {
        super.setupContent(contentPanel);

        // Add the ListView
        ViewGroup listPanel = contentPanel.findViewById(R.id.listPanel);
        // This checks only that mMessage is not null, so an empty message still moves the list
        // into listPanel and shows the divider, while hasMessage() would count it as absent.
        if (mMessage != null && listPanel != null && mListView != null) {
            listPanel.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView = contentPanel.findViewById(R.id.coui_alert_dialog_list_divider);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }

        if (isCenterDialog()) {
            if (mMessage != null) {
                relayoutMessageView(contentPanel);
            }
        } else {
            // Bottom dialogs rebalance list and message heights whether or not a list was added
            // above.
            relayoutListAndMessage(listPanel);

            // Only a choice dialog that has both a title and a message gets the extra message
            // styling.
            if ((mIsSingleChoice || mIsMultiChoice) && hasMessage() && hasTitle()) {
                relayoutChoiceMessage(contentPanel);
            }
        }

    }

    private void relayoutChoiceMessage(ViewGroup contentPanel) {
        if (mScrollView != null) {
            mScrollView.setPadding(mScrollView.getPaddingLeft(), mContext.getResources().getDimensionPixelSize(R.dimen.center_dialog_scroll_padding_top), mScrollView.getPaddingRight(),
                    mContext.getResources().getDimensionPixelSize(R.dimen.center_dialog_scroll_padding_bottom));
        }
        TextView messageView = contentPanel.findViewById(android.R.id.message);
        // The cast requires the message view's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) messageView.getLayoutParams();
        layoutParams.setMarginStart(mContext.getResources().getDimensionPixelSize(R.dimen.bottom_choice_dialog_message_margin_start));
        layoutParams.setMarginEnd(mContext.getResources().getDimensionPixelSize(R.dimen.bottom_choice_dialog_message_margin_end));
        messageView.setLayoutParams(layoutParams);
        // The text size is set in raw pixels from a pixel dimension, matching how the button fonts
        // are sized.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.TD07));
        messageView.setTextColor(mContext.getResources().getColor(R.color.coui_alert_dialog_content_text_color));

        // Alignment is still decided after layout, as it is for centered dialogs.
        relayoutMessageView(contentPanel);
    }

    private void relayoutListAndMessage(ViewGroup listPanel) {
        // Only when the message needs scrolling, both panels get height 0 and weight 1, so a
        // LinearLayout splits the free height evenly; for example, 600px left over gives each
        // 300px.
        if (mMessageNeedScroll) {
            if (mScrollView != null) {
                LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                scrollLayoutParams.height = 0;
                scrollLayoutParams.weight = 1.0f;
                mScrollView.setLayoutParams(scrollLayoutParams);
            }

            if (listPanel != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listPanel.getLayoutParams();
                layoutParams.height = 0;
                layoutParams.weight = 1.0f;
                listPanel.setLayoutParams(layoutParams);
            }
        }
    }

    private void relayoutMessageView(ViewGroup contentPanel) {
        TextView messageView = contentPanel.findViewById(android.R.id.message);
        // Alignment waits for layout because getLineCount() is 0 until the TextView has laid out
        // its text.
        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Multi-line messages align to the text start, and a single line is centered.
                if (messageView.getLineCount() > 1) {
                    messageView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else {
                    messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                // Setting the same text again requests a new layout with the chosen alignment.
                messageView.setText(messageView.getText());
                // The listener removes itself, so it runs only once even though setText triggers
                // another layout pass.
                messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private boolean hasMessage() {
        // Both null and empty count as no message.
        return !TextUtils.isEmpty(mMessage);
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(mTitle);
    }

    protected void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        isCancelOnTouchOutside = cancelOnTouchOutside;
        // The listener is re-applied at once so the change also reaches a dialog that is already
        // set up. It does nothing if the dialog, window or content view is missing.
        setupContentLayoutListener();
    }

    public static class COUIAlertParams extends AlertParams {
        /**
         * Name of the cursor column whose values are passed to the cursor adapters as row
         * summaries.
         */
        public String mSummaryColumn;

        public COUIAlertParams(Context context) {
            super(context);
        }

        @Override
        public void apply(AlertController dialog) {
            super.apply(dialog);
            // Runs after the base apply and replaces dialog.mAdapter for choice modes only; when
            // no items, cursor or adapter are set, nothing happens here.
            if (mItems != null || mCursor != null || mAdapter != null) {
                setAdapter(dialog);
            }
        }

        private void setAdapter(final AlertController dialog) {
            if (mIsMultiChoice) {
                if (mCursor == null) {
                    dialog.mAdapter = new ChoiceListAdapter(mContext, dialog.mMultiChoiceItemLayout,
                            mItems, mSummaries, mCheckedItems, true) {
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            // Each time a row is built, its checked flag from mCheckedItems is
                            // pushed to the list. It only ever sets rows checked and never clears
                            // them.
                            if (COUIAlertParams.this.mCheckedItems != null && COUIAlertParams.this.mCheckedItems[position]) {
                                dialog.mListView.setItemChecked(position, true);
                            }
                            return view;
                        }
                    };
                } else {
                    dialog.mAdapter = new ChoiceListCursorAdapter(
                            mContext, mCursor, dialog.mMultiChoiceItemLayout, mLabelColumn,
                            mIsCheckedColumn, mSummaryColumn, mIsMultiChoice) {
                        @Override
                        public void bindView(View view, Context context,
                                Cursor cursor) {
                            super.bindView(view, context, cursor);
                            final int isCheckedIndex = cursor
                                    .getColumnIndexOrThrow(COUIAlertParams.this.mIsCheckedColumn);

                            // A column value of exactly 1 means checked and any other value means
                            // unchecked, so here the list state is set in both directions.
                            // getColumnIndexOrThrow throws IllegalArgumentException if the column
                            // is absent.
                            final boolean isChecked = cursor.getInt(isCheckedIndex) == 1;
                            dialog.mListView.setItemChecked(cursor.getPosition(),
                                    isChecked);
                        }
                    };
                }
            } else if (mIsSingleChoice) {
                final int layout = dialog.mSingleChoiceItemLayout;

                if (mCursor != null) {
                    dialog.mAdapter = new ChoiceListCursorAdapter(
                            mContext, mCursor, layout, mLabelColumn,
                            mSummaryColumn);
                } else if (mAdapter == null) {
                    dialog.mAdapter = new ChoiceListAdapter(
                            mContext, layout, mItems, mSummaries);
                }
            }

            // This listener replaces any item click listener already on the list and is installed
            // only when a checkbox callback exists.
            if (mOnCheckboxClickListener != null) {
                dialog.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        if (mCheckedItems != null) {
                            // Mirroring the list state into mCheckedItems keeps the getView
                            // override above consistent with what the user toggled.
                            mCheckedItems[position] = dialog.mListView
                                    .isItemChecked(position);
                        }
                        mOnCheckboxClickListener.onClick(dialog.mDialog, position, dialog.mListView
                                .isItemChecked(position));
                        // Single-choice lists stop after the callback; only multi-choice rows get
                        // their checkbox state redrawn.
                        if (!mIsMultiChoice) {
                            return;
                        }
                        // 2: checked, 0: unchecked
                        int state = dialog.mListView.isItemChecked(position) ? 2 : 0;
                        // The adapter type is chosen by whether a cursor exists, matching how
                        // setAdapter built it; for example, a checked row with no cursor calls
                        // ChoiceListAdapter.setCheckboxState(2, position, list).
                        if (mCursor == null) {
                            ((ChoiceListAdapter) dialog.mAdapter).setCheckboxState(state, position, dialog.mListView);
                        } else {
                            ((ChoiceListCursorAdapter) dialog.mAdapter).setCheckboxState(state, position, dialog.mListView);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds nothing to ScrollView beyond its three standard constructors.
     */
    public static class FadingScrollView extends ScrollView {
        public FadingScrollView(Context context) {
            super(context);
        }

        public FadingScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FadingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }

    /**
     * A list view that, when told to, clips its drawing to a path with rounded top corners and
     * square bottom corners.
     */
    public static class COUIRecyclerListView extends RecycleListView {
        private boolean mNeedClip;
        private Path mClipPath;
        private int mCornerRadius;
        private RectF mRectF;
        /**
         * Holds x and y radii in corner order top-left, top-right, bottom-right, bottom-left; with
         * a radius of 24 this is {24,24,24,24,0,0,0,0}, which rounds only the top corners.
         */
        private float[] mRadiusArrays;

        public COUIRecyclerListView(Context context) {
            this(context, null);
        }

        public COUIRecyclerListView(Context context, AttributeSet attrs) {
            super(context, attrs);

            mCornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.alert_dialog_bottom_corner_radius);
            mClipPath = new Path();
            mRectF = new RectF();
            mRadiusArrays = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0, 0, 0};
        }

        @Override
        public void draw(Canvas canvas) {
            // Saving and restoring around the draw keeps the clip from affecting anything drawn
            // after this view.
            canvas.save();
            if (mNeedClip) {
                canvas.clipPath(mClipPath);
            }

            super.draw(canvas);

            canvas.restore();
        }

        public void setNeedClip(boolean needClip) {
            // Setting the flag does not invalidate the view, so it takes effect on the next draw.
            mNeedClip = needClip;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The path is rebuilt from the new width and height on every size change, so the clip
            // always matches the view's bounds.
            mClipPath.reset();
            mRectF.set(0, 0, w, h);
            mClipPath.addRoundRect(mRectF, mRadiusArrays, Path.Direction.CW);
        }
    }
}
