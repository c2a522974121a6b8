/*
 * Receives the save result: a string resource id, plus the saved path on success.
 */
package cn.prilatia.wallpager.function.img.glide.download;

import androidx.annotation.StringRes;

public interface GlideSaveLocalListener {
    void onSaveLocalSuccess(@StringRes int tip, String arg);

    void onSaveLocalFail(@StringRes int tip);
}
