// Stand-in for the vendor UI library's fork of the alert controller: lays out a dialog's title,
// message, list and up to three buttons in coui_bottom_alert_dialog. COUIAlertController extends
// it and adjusts the layout through the protected methods and fields below.
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import coui.support.appcompat.R;

public class AlertController {
    protected final AppCompatDialog mDialog;
    protected final Window mWindow;
    protected int mLayoutBackgroundTint = 0xFFFFFFFF;
    protected boolean mIsSingleChoice;
    protected boolean mIsMultiChoice;
    protected CharSequence mTitle;
    protected CharSequence mMessage;
    protected ListView mListView;
    protected ListAdapter mAdapter;
    protected ScrollView mScrollView;
    protected boolean mMessageNeedScroll;
    protected int mMultiChoiceItemLayout = android.R.layout.simple_list_item_multiple_choice;
    protected int mSingleChoiceItemLayout = android.R.layout.simple_list_item_single_choice;
    private final CharSequence[] mButtonText = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mButtonListener = new DialogInterface.OnClickListener[3];

    public AlertController(Context context, AppCompatDialog dialog, Window window) {
        mDialog = dialog;
        mWindow = window;
    }

    public void installContent() {
        mDialog.setContentView(selectContentView());
        setupView();
    }

    protected int selectContentView() {
        return R.layout.coui_bottom_alert_dialog;
    }

    public int getDialogType() {
        return 0;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        mButtonText[-1 - which] = text;
        mButtonListener[-1 - which] = listener;
    }

    public Button getButton(int which) {
        return mWindow.findViewById(new int[]{android.R.id.button1, android.R.id.button2, android.R.id.button3}[-1 - which]);
    }

    protected void setupView() {
        ViewGroup parentPanel = mWindow.findViewById(R.id.parentPanel);
        TextView title = parentPanel.findViewById(R.id.alertTitle);
        title.setText(mTitle);
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        if (mListView != null && mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mListView.setChoiceMode(mIsMultiChoice ? ListView.CHOICE_MODE_MULTIPLE
                    : mIsSingleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        }
        setupContent(parentPanel);
        setupButtons(parentPanel.findViewById(R.id.buttonPanel));
    }

    protected void setupContent(ViewGroup contentPanel) {
        mScrollView = contentPanel.findViewById(R.id.scrollView);
        TextView message = contentPanel.findViewById(android.R.id.message);
        if (mMessage != null) {
            message.setText(mMessage);
        } else {
            mScrollView.setVisibility(View.GONE);
            ViewGroup listPanel = contentPanel.findViewById(R.id.listPanel);
            if (mListView != null) {
                listPanel.addView(mListView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    protected void setupButtons(ViewGroup buttonPanel) {
        int[] ids = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
        boolean any = false;
        for (int i = 0; i < ids.length; i++) {
            Button button = buttonPanel.findViewById(ids[i]);
            if (TextUtils.isEmpty(mButtonText[i])) {
                button.setVisibility(View.GONE);
                continue;
            }
            any = true;
            final int which = -1 - i;
            final DialogInterface.OnClickListener listener = mButtonListener[i];
            button.setText(mButtonText[i]);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(mDialog, which);
                }
                mDialog.dismiss();
            });
        }
        buttonPanel.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public boolean mCancelable = true;
        public CharSequence[] mItems;
        public CharSequence[] mSummaries;
        public boolean[] mCheckedItems;
        public Cursor mCursor;
        public ListAdapter mAdapter;
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public boolean mIsMultiChoice;
        public boolean mIsSingleChoice;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * Only the title, message, three buttons and a plain item list are carried over. Checked
         * items, summaries, the checkbox listener and the label and checked columns are ignored, a
         * cursor alone leaves the adapter null, and items always use simple_list_item_1. The
         * library's params instead build an adapter over the cursor's label column and use the
         * single- or multi-choice item layouts for choice lists.
         */
        public void apply(AlertController dialog) {
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
            if (mItems != null || mCursor != null || mAdapter != null) {
                dialog.mIsMultiChoice = mIsMultiChoice;
                dialog.mIsSingleChoice = mIsSingleChoice;
                dialog.mListView = new RecycleListView(mContext, null);
                dialog.mAdapter = mAdapter != null ? mAdapter : mItems != null
                        ? new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mItems) : null;
            }
        }
    }

    public static class RecycleListView extends ListView {
        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
