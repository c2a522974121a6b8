package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * method signatures, and SDK 35's android-all lacks it, so WallpaperManager fails to load
 * (robolectric/robolectric#11520). This empty class lets it load; nothing calls it.
 */
public final class WallpaperDescription {
}
