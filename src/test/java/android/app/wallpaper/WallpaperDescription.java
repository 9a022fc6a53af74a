package android.app.wallpaper;

/**
 * Empty placeholder for an SDK 36 class that Robolectric's wallpaper shadow names: without it,
 * WallpaperManager can't load on SDK 35.
 */
public final class WallpaperDescription {
}
