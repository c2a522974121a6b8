/*
 * Source-only int flags recording whether a paged wallpaper list has more data to fetch.
 */
package cn.prilatia.wallpager.network.v4.request.wallpaper.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EnHasNext {
    int NONE = 0;           //没有更多数据了
    int HAS_NEXT = 1;  //还有更多数据

}
