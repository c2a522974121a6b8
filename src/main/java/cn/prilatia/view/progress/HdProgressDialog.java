/*
 * Shows a dialog with an optional title and message that the user cannot cancel. The strings are
 * stored at construction and applied only in onCreate, where each text view is hidden if its
 * string is null or empty.
 */
package cn.prilatia.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.prilatia.view.R;

public class HdProgressDialog extends Dialog {
    private String mTitle;
    private String mMsg;

    public HdProgressDialog(@NonNull Context context, String title, String msg) {
        super(context, R.style.DialogStyle);
        this.mTitle = title;
        this.mMsg = msg;

    }

    /**
     * The message is set to empty so onCreate hides the message view and only the title shows.
     */
    public HdProgressDialog(@NonNull Context context, String title) {
        super(context, R.style.DialogStyle);
        this.mTitle = title;
        //kong string
        this.mMsg = "";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hd_progress);
        TextView titleTv = findViewById(R.id.title);
        TextView msgTv = findViewById(R.id.message);
        if (TextUtils.isEmpty(mTitle)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(mTitle);
        }
        if (TextUtils.isEmpty(mMsg)) {
            msgTv.setVisibility(View.GONE);
        } else {
            msgTv.setText(mMsg);
        }
        // Neither a touch outside nor the back key closes the dialog, so only a dismiss() call
        // from code removes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
