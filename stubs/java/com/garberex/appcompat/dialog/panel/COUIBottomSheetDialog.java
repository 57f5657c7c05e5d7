// Stand-in for the vendor UI library's COUIBottomSheetDialog: material's BottomSheetDialog whose
// panel holds a drag handle, the given content and a bar of up to three buttons.
package com.garberex.appcompat.dialog.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {

    /**
     * The sheet's panel: its first child is the drag handle.
     */
    public static class DragableLinearLayout extends LinearLayout {
        private final View mDragView;

        DragableLinearLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mDragView = new View(context);
            mDragView.setBackgroundColor(Color.LTGRAY);
            addView(mDragView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (4 * getResources().getDisplayMetrics().density)));
        }

        public View getDragView() {
            return mDragView;
        }
    }

    private final DragableLinearLayout mPanel;
    private final LinearLayout mButtonBar;
    private boolean mExecuteNavColorAnimAfterDismiss;
    private int mFinalNavColorAfterDismiss;

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        mPanel = new DragableLinearLayout(getContext());
        mButtonBar = new LinearLayout(getContext());
        mButtonBar.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(View view) {
        mPanel.removeAllViews();
        mPanel.addView(mPanel.getDragView());
        mPanel.addView(view);
        mPanel.addView(mButtonBar);
        super.setContentView(mPanel);
    }

    public DragableLinearLayout getDragableLinearLayout() {
        return mPanel;
    }

    /**
     * Buttons with no text are left out.
     */
    public void setBottomButtonBar(boolean vertical, String negative, View.OnClickListener negativeListener,
                                   String neutral, View.OnClickListener neutralListener,
                                   String positive, View.OnClickListener positiveListener) {
        mButtonBar.removeAllViews();
        mButtonBar.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        String[] texts = {negative, neutral, positive};
        View.OnClickListener[] listeners = {negativeListener, neutralListener, positiveListener};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                Button button = new Button(getContext());
                button.setText(texts[i]);
                button.setOnClickListener(listeners[i]);
                mButtonBar.addView(button);
            }
        }
        mButtonBar.setVisibility(mButtonBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        mPanel.requestLayout();
    }

    public void setExecuteNavColorAnimAfterDismiss(boolean execute) {
        mExecuteNavColorAnimAfterDismiss = execute;
    }

    public void setFinalNavColorAfterDismiss(int color) {
        mFinalNavColorAfterDismiss = color;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mExecuteNavColorAnimAfterDismiss && getOwnerActivity() != null) {
            getOwnerActivity().getWindow().setNavigationBarColor(mFinalNavColorAfterDismiss);
        }
    }
}
