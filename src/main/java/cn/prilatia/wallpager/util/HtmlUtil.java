/*
 * Converts HTML strings or string resources into styled Spanned text, choosing the Html.fromHtml
 * overload available on the running Android version.
 */
package cn.prilatia.wallpager.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.StringRes;

public class HtmlUtil {

    public static Spanned fromHtml(Context context, @StringRes int id) {
        return fromHtml(context.getString(id));
    }

    public static Spanned fromHtml(String html) {
        // From API 24, the overload with flags is used with FROM_HTML_MODE_LEGACY; older versions
        // only offer the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml(html);
        }
    }
}
