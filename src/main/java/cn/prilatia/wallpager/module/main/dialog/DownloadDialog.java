/*
 * Shows a download dialog in DialogStyle that neither the back key nor an outside tap can close,
 * so the caller must dismiss it.
 */
package cn.prilatia.wallpager.module.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.prilatia.wallpager.R;

public class DownloadDialog extends Dialog {
    public DownloadDialog(@NonNull Context context) {
        super(context,R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
