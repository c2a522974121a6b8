/*
 * Drives MainActivity end to end against the stub server and the test database. Browsing, saving
 * and sharing tests first sync wallpapers the way the splash screen does; each test then builds
 * the activity, clicks its buttons or bottom-panel items, and checks the pager adapter, stored
 * rows, toasts, started intents, the WallpaperManager shadow or the bodies the stub received. Work
 * that crosses threads or the network is waited on with waitUntil, which idles the main looper
 * between short sleeps. The helpers cover launching, granting storage, reaching the adapter and
 * panels, and the two clicks into panel 2.
 */
package cn.prilatia.wallpager.module.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.prilatia.wallpager.AppTestSupport;
import cn.prilatia.wallpager.R;
import cn.prilatia.wallpager.data.profile.ProfileApp;
import cn.prilatia.wallpager.function.db.greendao.dbutil.WallpaperDbUtil;
import cn.prilatia.wallpager.function.screen.AppScreenMamager;
import cn.prilatia.wallpager.module.main.adapter.LoopViewPagerAdapter;
import cn.prilatia.wallpager.module.main.dialog.DescriptionDialog;
import cn.prilatia.wallpager.module.main.view.BottomMenuLayout;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;
import cn.prilatia.wallpager.network.v4.request.wallpaper.manager.WallpaperReqManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

public class MainActivityTest extends AppTestSupport {

    /**
     * setup runs create, start and resume, so the activity is showing when it is returned.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Granting both storage permissions on the application lets a save or share go ahead without a
     * permission request; tests that leave them out meet the request instead.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static LoopViewPagerAdapter adapter(MainActivity activity) {
        return (LoopViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
    }

    /**
     * fl_bottom is the BottomMenuLayout whose panels, numbered 1 to 3 in these tests, are opened
     * with showBottomView and queried with isShow.
     */
    private static BottomMenuLayout panels(MainActivity activity) {
        return activity.findViewById(R.id.fl_bottom);
    }

    /** Opens panel 2 with the more button and clicks one of its items. */
    private static void clickInPanelTwo(MainActivity activity, int id) {
        activity.findViewById(R.id.btn_other_function).performClick();
        activity.findViewById(id).performClick();
    }

    /** Caches the given wallpaper as a save would, then clicks set-wallpaper on panel 3. */
    private static MainActivity setWallpaperFrom(String url) {
        // The URL is stored as the cached wallpaper path before launch, where a save would have
        // put it, and panel 3 is opened directly rather than through a save.
        ProfileApp.getInstance().setCacheWallpaperPath(url);
        MainActivity activity = launch();
        panels(activity).showBottomView(3);
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        return activity;
    }

    /**
     * Compares only the latest toast, unlike ShadowToast.showedToast, which matches any toast
     * shown since the last reset.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseShowsTheNewestCentredEachPageLoadingItsImage() throws Exception {
        // Syncing first means the database already holds the stub's wallpapers when the activity
        // builds its pager.
        syncWallpapers();
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);

        // getTrueCount is the number of real wallpapers, 20 here; a current item above 0 leaves
        // pages before the start to swipe back to.
        assertEquals(20, adapter(activity).getTrueCount());
        assertTrue(pager.getCurrentItem() > 0);
        assertEquals(WallpaperDbUtil.getInstance().findNewestList().get(0), adapter(activity).getCurWallpaperBean());
        assertTrue(pager.getChildCount() > 0);
        // Each built page is waited on until its progress bar is gone, and its image is then
        // expected at the full screen width.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            assertTrue(waitUntil(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE));
            ImageView image = page.findViewById(R.id.image_view);
            assertEquals(AppScreenMamager.getInstance().screenWidth, image.getDrawable().getIntrinsicWidth());
        }
    }

    @Test
    public void swipingForwardStoresTheNextPageOfTheCategoryAndTheLastPageRecentres() throws Exception {
        syncWallpapers();
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        int start = pager.getCurrentItem();

        // Ten forward moves without animation each select a new page, which is what makes the
        // activity fetch and store the next page of the newest category.
        for (int swipe = 1; swipe <= 10; swipe++) {
            pager.setCurrentItem(start + swipe, false);
        }

        // The newest category grows to 26 stored rows and the request manager records page 2 for
        // it; waitUntil covers the round trip to the stub server.
        assertTrue(waitUntil(() -> WallpaperDbUtil.getInstance().findWallpaperByType("newest").size() == 26));
        assertEquals(2, WallpaperReqManager.getInstance().getCurReqPage("newest"));

        pager.setCurrentItem(adapter(activity).getCount() - 1, false);
        assertEquals(start, pager.getCurrentItem()); // the last virtual page recentres the pager
    }

    @Test
    public void typesButtonTogglesPanelOneWhoseCategoriesReloadThePager() throws Exception {
        syncWallpapers();
        MainActivity activity = launch();

        // The types button opens panel 1; its second category item reloads the adapter with 6
        // animal wallpapers, and its first brings back the 20 newest.
        activity.findViewById(R.id.btn_wallpager_types).performClick();
        assertTrue(panels(activity).isShow(1));
        activity.findViewById(R.id.bmv_wallpaper_2).performClick();
        assertEquals(6, adapter(activity).getTrueCount());
        assertEquals("animal", adapter(activity).getCurWallpaperBean().getType());
        activity.findViewById(R.id.bmv_wallpaper_1).performClick();
        assertEquals(20, adapter(activity).getTrueCount());

        Thread.sleep(600); // ClickUtil lets a menu button through once each 500 ms
        // A second press of the types button closes panel 1 again.
        activity.findViewById(R.id.btn_wallpager_types).performClick();
        assertFalse(panels(activity).isShow(1));
    }

    @Test
    public void likeStoresAndPostsTheFavouriteAndShowsWhenThePageIsBuiltAgain() throws Exception {
        syncWallpapers();
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        WallpaperBean bean = adapter(activity).getCurWallpaperBean();

        // instantiateItem builds a page view straight from the adapter, so the test holds a page
        // whose like button belongs to the current wallpaper.
        View page = (View) adapter(activity).instantiateItem(pager, pager.getCurrentItem());
        page.findViewById(R.id.btn_like).performClick();

        // The favourite is stored at once and read without waiting, while the post to the stub
        // server is waited on.
        assertEquals(1, WallpaperDbUtil.getInstance().getFavourite(bean.getId()));
        assertTrue(waitUntil(() -> favouritePosted(bean.getId(), 1)));
        // Building the page again shows the like button selected, matching the stored favourite.
        View rebuilt = (View) adapter(activity).instantiateItem(pager, pager.getCurrentItem());
        assertTrue(rebuilt.findViewById(R.id.btn_like).isSelected());
    }

    /**
     * True when any favourite body the stub server received has this id under data_id and this
     * value under is_favourite; the list's lock is held while it is read.
     */
    private static boolean favouritePosted(long id, int favourite) {
        synchronized (StubServer.FAVOURITES) {
            for (JsonObject body : StubServer.FAVOURITES) {
                if (body.get("data_id").getAsLong() == id && body.get("is_favourite").getAsInt() == favourite) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void saveCopiesTheWallpaperToExternalStorageAndOpensPanelThree() throws Exception {
        syncWallpapers();
        grantStorage();
        MainActivity activity = launch();
        // The success toast is this prefix followed by the saved file's path, which is cut out
        // below.
        String prefix = activity.getString(R.string.da_msg_img_save_path);

        activity.findViewById(R.id.btn_save).performClick();

        // String.valueOf turns a missing toast into the text null, so startsWith never meets a
        // null before the toast arrives.
        assertTrue(waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix)));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        assertEquals(Environment.getExternalStorageDirectory(), saved.getParentFile());
        // The file lands directly in external storage, named by digits with a png ending, and is
        // not empty.
        assertTrue(saved.getName().matches("\\d+\\.png") && saved.length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to index the saved file by its file URI.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        // A finished save opens panel 3 and leaves the save button selected.
        assertTrue(panels(activity).isShow(3));
        assertTrue(activity.findViewById(R.id.btn_save).isSelected());
    }

    @Test
    public void refusedPermissionToastsAndDownloadsNothing() throws Exception {
        syncWallpapers();
        MainActivity activity = launch();

        // Without granted storage the save asks for permission; the test answers that request, by
        // the code the activity sent, with both permissions denied.
        activity.findViewById(R.id.btn_save).performClick();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertTrue(toasted(activity.getString(R.string.p_need_this_permission)));
        // No download happens, so no wallpaper path is cached and the stored path stays empty.
        assertEquals("", ProfileApp.getInstance().getCacheWallpaperPath());
    }

    @Test
    public void failedDownloadShowsTheSnackbar() throws Exception {
        // The only stored wallpaper has an address that fails at the stub server and is marked
        // newest, so the save targets it without a sync.
        WallpaperDbUtil.getInstance().insertOrReplaceList(Collections.singletonList(
                new WallpaperBean(999, "newest", "http://wallpaper.example/img/999.png", true)));
        grantStorage();
        MainActivity activity = launch();

        activity.findViewById(R.id.btn_save).performClick();

        View decor = activity.getWindow().getDecorView();
        // Searching the whole decor view finds the snackbar's text wherever the snackbar was
        // attached.
        assertTrue(waitUntil(() -> decor.findViewById(com.google.android.material.R.id.snackbar_text) != null));
    }

    @Test
    public void setWallpaperDownloadsTheSavedWallpaperAgainAndSetsIt() throws Exception {
        MainActivity activity = setWallpaperFrom("http://wallpaper.example/img/3.png");

        // Panel 3 closes as soon as set-wallpaper is clicked, before the download ends; the toast
        // and the system bitmap come later.
        assertFalse(panels(activity).isShow(3));
        assertTrue(waitUntil(() -> toasted(activity.getString(R.string.ma_system_wallpaper_set))));
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void failedSetWallpaperDownloadToasts() throws Exception {
        MainActivity activity = setWallpaperFrom("http://wallpaper.example/img/999.png");

        // The same flow with a failing address ends in the download-failure toast.
        assertTrue(waitUntil(() -> toasted(activity.getString(R.string.da_error_download_fail))));
    }

    @Test
    public void offlineFailedDownloadToastsOnlyTheConnectionMessage() throws Exception {
        // With no active network, the failed download is expected to be reported by the connection
        // toast alone.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = setWallpaperFrom("http://wallpaper.example/img/999.png");

        String offline = activity.getString(R.string.net_err_check_net_connect);
        assertTrue(waitUntil(() -> ShadowToast.showedToast(offline)));
        Thread.sleep(500); // lets a second report, if any, arrive
        shadowOf(getMainLooper()).idle();
        // Any download-failure toast since the test began fails it, and the connection message
        // must still be the latest one.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.da_error_download_fail)));
        assertTrue(toasted(offline));
    }

    @Test
    public void fileManagerButtonOpensThePickerAndOkClosesPanelThree() {
        MainActivity activity = launch();
        panels(activity).showBottomView(3);

        // The file manager button starts a GET_CONTENT picker; ok then closes panel 3.
        activity.findViewById(R.id.btn_filemanager).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.btn_ok).performClick();
        assertFalse(panels(activity).isShow(3));
    }

    @Test
    public void shareSendsTheCurrentWallpaperThroughTheFileProvider() throws Exception {
        syncWallpapers();
        grantStorage();
        MainActivity activity = launch();

        clickInPanelTwo(activity, R.id.bmv_other_share);

        // The share starts only after the file is fetched, so the started activity is polled with
        // peek, which leaves it in place for the read below.
        assertTrue(waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the image as a content URI from
        // the app's file provider.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("cn.prilatia.wallpager.provider", stream.getAuthority());
    }

    @Test
    public void rateOpensTheAppsMarketPage() {
        MainActivity activity = launch();

        clickInPanelTwo(activity, R.id.bmv_other_score);

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI names the app's own package.
        assertEquals(Uri.parse("market://details?id=cn.prilatia.wallpager"), market.getData());
    }

    @Test
    public void termsShowTheEnglishTextUntilClosed() {
        MainActivity activity = launch();

        clickInPanelTwo(activity, R.id.bmv_other_description);

        // With default settings the dialog's text starts with the English heading, and the close
        // icon dismisses it.
        DescriptionDialog dialog = (DescriptionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString()
                .startsWith("Your Information and Responsibilities"));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The zh qualifier selects the translated resources, so the same dialog starts with the
     * translated heading.
     */
    @Test
    @Config(qualifiers = "zh")
    public void termsShowTheTranslatedTextWhereTheTitleIsChinese() {
        MainActivity activity = launch();

        clickInPanelTwo(activity, R.id.bmv_other_description);

        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith("您的信息与责任"));
    }

    @Test
    public void screensAndButtonsReachTheAnalytics() {
        // setup fires the page-start and resume calls, the types click logs one event, and pause
        // ends the page; the analytics calls are read back from their log tag in exactly this
        // order.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        controller.get().findViewById(R.id.btn_wallpager_types).performClick();
        controller.pause();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            calls.add(item.msg);
        }
        assertEquals(Arrays.asList("onPageStart MainActivity", "onResume MainActivity",
                "onEvent MainActivity_Menu_Type", "onPageEnd MainActivity", "onPause MainActivity"), calls);
    }
}
