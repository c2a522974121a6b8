package cn.prilatia.wallpager.function.img.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor makes GlideApp from this module.
 */
@GlideModule
public final class WallpagerGlideModule extends AppGlideModule {
}
