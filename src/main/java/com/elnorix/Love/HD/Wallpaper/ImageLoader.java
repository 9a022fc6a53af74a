/*
 * Process-wide asset picture loader. A cache hit returns at once. A miss queues a decode on one
 * background thread, then posts the result to the main thread, where it is cached and set on the
 * view if the view's tag still names that path.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the assets off the UI thread and keeps them in a memory cache.
 */
public class ImageLoader {

	/**
	 * One instance is shared by every screen; getInstance creates it lazily.
	 */
	private static ImageLoader instance;

	private final AssetManager assets;
	/**
	 * LruCache's default sizeOf counts entries, so up to 32 drawables are kept and the least
	 * recently used one is evicted. The field is package-visible so tests can remove or inspect
	 * entries.
	 */
	final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);
	/**
	 * Queued loads run one at a time, in the order they were requested.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		// Only the application's AssetManager is kept, so the singleton holds no reference to the
		// first caller's activity.
		assets = context.getApplicationContext().getAssets();
	}

	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Return the cached picture at once, or null after starting to load it. Once loaded, it is
	 * cached and set on the request's ImageView if the view's tag still names that path.
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadRequest request) {
		BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		// Two misses for the same path before its first load finishes each queue a decode.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Try-with-resources closes the asset stream even when decoding fails.
				try (InputStream is = assets.open(path)) {
					final BitmapDrawable drawable = new BitmapDrawable(request.imageView.getResources(),
							BitmapFactory.decodeStream(is));
					// Cache writes and view updates run on the main looper, where the ImageView
					// may be touched.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							cache.put(path, drawable);
							// A recycled view rebound to another path keeps its newer picture. For
							// example, a view tagged photo_2 ignores a photo_1 load that lands
							// late, though photo_1 is still cached.
							if (request.path.equals(request.imageView.getTag())) {
								request.imageView.setImageDrawable(drawable);
							}
						}
					});
				} catch (IOException e) {
					// A missing asset is only logged. Nothing is cached, so the next call for that
					// path tries again, and the view keeps what it showed.
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
