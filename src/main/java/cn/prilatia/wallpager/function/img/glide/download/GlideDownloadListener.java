/*
 * Callbacks for GlideDisplayUtil.download; failures carry a string resource id.
 */
package cn.prilatia.wallpager.function.img.glide.download;

import androidx.annotation.StringRes;

import java.io.File;

public interface GlideDownloadListener {
    void onDownloadStart();

    void onDownloadSuccess(File file);

    void onDownloadFail(@StringRes int result);
}
