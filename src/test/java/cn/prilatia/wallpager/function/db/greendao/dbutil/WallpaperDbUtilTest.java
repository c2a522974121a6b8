/*
 * Stores wallpapers and favourites through WallpaperDbUtil and reads them back after closing and
 * reopening the database, so the assertions see what the file kept and not what the earlier
 * session held in memory.
 */
package cn.prilatia.wallpager.function.db.greendao.dbutil;

import static org.junit.Assert.assertEquals;

import cn.prilatia.wallpager.AppTestSupport;
import cn.prilatia.wallpager.network.v4.beans.FavouriteWallpaperBean;
import cn.prilatia.wallpager.network.v4.beans.WallpaperBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperDbUtilTest extends AppTestSupport {

    private static List<Long> ids(List<WallpaperBean> beans) {
        List<Long> ids = new ArrayList<>();
        for (WallpaperBean bean : beans) {
            ids.add(bean.getId());
        }
        return ids;
    }

    /** Reads from the file anew, as the next start of the app does. */
    private static WallpaperDbUtil restart() throws Exception {
        GreenDaoDbManager.getInstance().getDaoSession().getDatabase().close();
        // The database is closed before the manager is set up again on the current application,
        // and the singletons are renewed so getInstance hands back a util made after the reopen,
        // not the one from before.
        GreenDaoDbManager.init(RuntimeEnvironment.getApplication());
        renewSingletons();
        return WallpaperDbUtil.getInstance();
    }

    @Test
    public void storesFindsAndReplacesWallpapersKeptAcrossARestart() throws Exception {
        WallpaperDbUtil db = WallpaperDbUtil.getInstance();
        db.insertOrReplaceList(Arrays.asList(new WallpaperBean(1, "animal", "l1", true),
                new WallpaperBean(2, "nature", "l2", false), new WallpaperBean(3, "animal", "l3", false)));
        // Id 2 is written again and replaces its row: after the restart there are still three ids,
        // its link is l2b, and id 2 now counts as newest beside id 1, the two whose last argument
        // is true.
        db.insertOrReplace(new WallpaperBean(2, "nature", "l2b", true));

        db = restart();
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(db.loadAll()));
        assertEquals(Arrays.asList(1L, 2L), ids(db.findNewestList()));
        assertEquals(Arrays.asList(1L, 3L), ids(db.findWallpaperByType("animal")));
        assertEquals("l2b", db.findWallpaperById(2).get(0).getLink());
    }

    @Test
    public void favouriteReadsBackOrZeroWhenThereIsNone() throws Exception {
        WallpaperBean bean = new WallpaperBean(5, "other", "l5", false);
        // A wallpaper with no favourite row reads as 0; writing 1 and then 0 for the same
        // wallpaper overwrites the row, and each value survives a restart.
        assertEquals(0, WallpaperDbUtil.getInstance().getFavourite(5));
        WallpaperDbUtil.getInstance().insertOrReplace(new FavouriteWallpaperBean(bean, 1));

        assertEquals(1, restart().getFavourite(5));
        WallpaperDbUtil.getInstance().insertOrReplace(new FavouriteWallpaperBean(bean, 0));
        assertEquals(0, restart().getFavourite(5));
    }
}
