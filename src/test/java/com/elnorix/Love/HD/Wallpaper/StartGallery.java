/*
 * Reuses Gallery83528Test.start, so the picture is taken only after every laid-out thumbnail has
 * its drawable. The decor view is drawn into an ARGB_8888 bitmap of the same size and saved as
 * PNG.
 */
package com.elnorix.Love.HD.Wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: builds the launcher screen Gallery83528, makes it visible, lets
 * the thumbnails load and writes what the screen shows to target/gallery.png.
 * Run it with: mvn -q test -Dtest=StartGallery
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGallery {

	@Test
	public void start() throws Exception {
		Gallery83528 gallery = Gallery83528Test.start();
		View screen = gallery.getWindow().getDecorView();
		// createBitmap throws if the decor view was never laid out and has zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
