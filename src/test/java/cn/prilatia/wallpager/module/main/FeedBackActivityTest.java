/*
 * Exercises the feedback screen: reaching it from MainActivity's contact item, the rules that
 * enable and reject a submission, the post to the stub server and its thank-you dialog, server
 * errors shown as toasts, the ways out of the screen, and FeedBackDialog on its own.
 */
package cn.prilatia.wallpager.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilatia.wallpager.AppTestSupport;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.module.main.dialog.FeedBackDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class FeedBackActivityTest extends AppTestSupport {

    /**
     * A null intent is accepted, for tests that open the screen directly rather than from
     * MainActivity.
     */
    private static FeedBackActivity launch(Intent intent) {
        return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    private static void fill(FeedBackActivity activity, String email, String feedback) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_feed_back)).setText(feedback);
    }

    @Test
    public void contactOpensFeedbackWhoseSubmissionIsPostedThenThankedAndLeft() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Contact is an item on the panel the more button opens, so both clicks are needed before
        // the feedback screen starts.
        main.findViewById(R.id.btn_other_function).performClick();
        main.findViewById(R.id.bmv_other_contact).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackActivity activity = launch(intent);

        fill(activity, "reader@example.com", "More nature wallpapers, please");
        activity.findViewById(R.id.btn_submit).performClick();

        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FeedBackDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The stub server keeps each body it receives; the last one is this submission, with the
        // two fields under email and content.
        JsonObject posted = StubServer.FEEDBACKS.get(StubServer.FEEDBACKS.size() - 1);
        assertEquals("reader@example.com", posted.get("email").getAsString());
        assertEquals("More nature wallpapers, please", posted.get("content").getAsString());
        // The feedback field is cleared once the thank-you dialog is up, and that dialog's ok
        // button finishes the activity.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_feed_back)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitNeedsTenCharactersAWellFormedEmailAndText() {
        FeedBackActivity activity = launch(null);
        View submit = activity.findViewById(R.id.btn_submit);
        String badEmail = activity.getString(R.string.acc_email);

        // Submit stays disabled until the feedback text reaches ten characters: nine leave it off,
        // ten turn it on, and the email plays no part in enabling it.
        assertFalse(submit.isEnabled());
        fill(activity, "", "123456789");
        assertFalse(submit.isEnabled());
        fill(activity, "", "1234567890");
        assertTrue(submit.isEnabled());

        // The email is checked only on click: an empty one and one with no dotted ending after the
        // at sign both give the same toast.
        submit.performClick();
        assertEquals(badEmail, ShadowToast.getTextOfLatestToast());
        // Clearing the toasts shows that the repeated message comes from the second click, not the
        // first.
        ShadowToast.reset();
        fill(activity, "reader@example", "1234567890");
        submit.performClick();
        assertEquals(badEmail, ShadowToast.getTextOfLatestToast());
        fill(activity, "reader@example.com", "");
        // performClick runs the listener even on a disabled button, so an empty feedback still
        // reaches its own check and toast.
        submit.performClick();
        assertEquals(activity.getString(R.string.acc_feedback_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorToastsItsMessage() throws Exception {
        FeedBackActivity activity = launch(null);

        // Ten spaces pass the length rule and the checks on click, so the request reaches the stub
        // server, whose error message is toasted while the screen stays open.
        fill(activity, "reader@example.com", "          ");
        activity.findViewById(R.id.btn_submit).performClick();

        assertTrue(waitUntil(() -> "email and content are required".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelAndTheTitleBarsBackArrowLeave() {
        FeedBackActivity cancelled = launch(null);
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled.isFinishing());

        FeedBackActivity backed = launch(null);
        backed.findViewById(R.id.iv_per).performClick();
        assertTrue(backed.isFinishing());
    }

    @Test
    public void thanksDialogAppliesItsTextsAndHandsAnOutsideTouchItsOkButton() {
        List<View> reported = new ArrayList<>();
        // setContentRes and addFeedBackDialogCallback both return the dialog, so they chain before
        // show.
        FeedBackDialog dialog = new FeedBackDialog(launch(null)).setContentRes(R.string.fb_title)
                .addFeedBackDialogCallback(reported::add);
        dialog.show();
        TextView ok = dialog.findViewById(R.id.btn_ok);

        assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.setBtnOkRes(R.string.fb_cancel);
        assertEquals("Cancel", ok.getText().toString());
        // A touch outside the dialog is passed to the callback as the ok button, exactly once.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertEquals(List.of(ok), reported);
    }
}
