package cn.prilatia.wallpager.function.system.share;

import android.content.Context;
import android.content.Intent;

/**
 * Starts system pickers.
 */
public class ShareUtil {

    /**
     * Opens the system's file picker.
     */
    public static void openFilePick(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // Limits the choice to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Started without asking for a result, so the chosen file is not returned.
        context.startActivity(intent);
    }
}
