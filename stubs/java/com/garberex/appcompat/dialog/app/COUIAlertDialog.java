// Stand-in for the vendor UI library's COUIAlertDialog: an AppCompatDialog laid out by the first
// commit's COUIAlertController.
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

public class COUIAlertDialog extends AppCompatDialog {

    private final COUIAlertController mAlert;

    protected COUIAlertDialog(Context context) {
        super(context);
        mAlert = new COUIAlertController(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.installContent();
    }

    public static class Builder {
        private final COUIAlertController.COUIAlertParams P;

        public Builder(Context context) {
            P = new COUIAlertController.COUIAlertParams(context);
        }

        public Builder setTitle(int titleId) {
            return setTitle(P.mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(P.mContext.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            P.mOnKeyListener = onKeyListener;
            return this;
        }

        public COUIAlertDialog create() {
            COUIAlertDialog dialog = new COUIAlertDialog(P.mContext);
            P.apply(dialog.mAlert);
            dialog.setOnKeyListener(P.mOnKeyListener);
            return dialog;
        }
    }
}
