/*
 * Checks the whole life of the blocking dialog that HdProgressDialogUtil owns in one activity:
 * showing it with a title, back press leaving it open, hiding it, and that after onRelease a
 * further show only sets the requesting flag.
 */
package cn.prilatia.view.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.prilatia.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HdProgressDialogUtilTest {

    @Test
    public void showsHidesAndReleasesTheBlockingDialog() {
        HdProgressDialogUtil util = new HdProgressDialogUtil(
                Robolectric.buildActivity(AppCompatActivity.class).setup().get());

        util.showProgressDialog("Loading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && util.isRequesting);
        assertEquals("Loading", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Only a title was given, so the message line is expected hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.message).getVisibility());
        // A back press leaves the dialog showing, so it closes only when hidden from code.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        util.hideProgressDialog();
        assertFalse(dialog.isShowing() || util.isRequesting);

        // After release, show still sets isRequesting, but the latest dialog is the same object
        // and it stays hidden, so no new dialog is built or shown.
        util.onRelease();
        util.showProgressDialog();
        assertTrue(util.isRequesting);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }
}
