/*
 * Robolectric tests that drive the gallery screens end to end. They cover thumbnails and spacing,
 * recycled tiles, opening a photo full size, Up, the long-press menu, saving a wallpaper with and
 * without storage permission, the path taken when no app handles the chooser, and sharing through
 * FileAssetProvider. Helpers start the gallery and wait for its async thumbnail loads, build a
 * tile's context menu, and check a saved-and-offered wallpaper against the asset bytes.
 */
package com.elnorix.Love.HD.Wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics decodes real pixels, which shows() needs when it compares bitmaps with sameAs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery83528Test {

	private static final String FOLDER = "Gallery83528/gallery_0/";
	/**
	 * The same array is used to grant the permission and to compare the permissions the gallery
	 * requests.
	 */
	private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the gallery as its host does and waits until every tile shows its thumbnail. */
	static Gallery83528 start() {
		Gallery83528 gallery = Robolectric.buildActivity(Gallery83528.class).setup().get();
		// Only tiles that were laid out are waited on. Each thumbnail finishes on ImageLoader's
		// thread, then on the main looper, which waitFor idles.
		for (int i = 0; i < gallery.recyclerView.getChildCount(); i++) {
			ImageView thumbnail = gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
			waitFor(() -> thumbnail.getDrawable() != null);
		}
		return gallery;
	}

	private static void waitFor(BooleanSupplier done) {
		// This polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each time
		// so posted callbacks run. The final assert fails the test if the condition never holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupted sleep is turned into a test failure.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The context menu that a long press on a tile opens. */
	private static ContextMenu contextMenu(Gallery83528 gallery, int position) {
		// A long press is imitated: createContextMenu fills an off-screen menu through the tile's
		// context-menu listener.
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		gallery.recyclerView.getChildAt(position).createContextMenu(menu);
		return menu;
	}

	private byte[] asset(String name) throws Exception {
		try (InputStream in = app.getAssets().open(FOLDER + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * The asset is decoded and compared pixel by pixel with the bitmap the view shows.
	 */
	private boolean shows(String name, Bitmap bitmap) throws Exception {
		byte[] photo = asset(name);
		return BitmapFactory.decodeByteArray(photo, 0, photo.length).sameAs(bitmap);
	}

	private static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * Asserts that the intent is a chooser with the given title, then returns the intent it wraps.
	 */
	private static Intent chosen(Intent chooser, String title) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Setting a photo as wallpaper: it is saved under the given name, scanned, given a MediaStore row and offered. */
	private void assertSavedAndOffered(Gallery83528 gallery, String photo, String savedName) throws Exception {
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Love HD Wallpaper../" + savedName);
		// The saved file must be a byte-for-byte copy of the asset, not a re-encoded image.
		assertArrayEquals(asset(photo), Files.readAllBytes(saved.toPath()));
		// The most recent broadcast must be the media scan for exactly that file.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
		ShadowContentResolver resolver = shadowOf(app.getContentResolver());
		// The most recent MediaStore insert must record the file's path in the DATA column.
		assertEquals(saved.getAbsolutePath(), resolver.getInsertStatements()
				.get(resolver.getInsertStatements().size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		Intent attach = chosen(shadowOf(gallery).getNextStartedActivity(), gallery.getString(R.string.set_as_chooser_title));
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The attach intent must carry a MediaStore row URI, not a file path.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void galleryShowsATileWithItsOwnThumbnailForEachPhoto() throws Exception {
		Gallery83528 gallery = start();
		assertEquals(gallery.getString(R.string.Gallery83528_activity_title), gallery.getSupportActionBar().getTitle());
		String[] names = gallery.getResources().getStringArray(R.array.Gallery83528_photo_index_files);
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// The 320 px wide display takes 3 tiles of 106 px and a strip, so 4 columns of 80 px.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertEquals(names.length, recycler.getChildCount());
		// The 4 px gap is the right inset of tile 0 plus the left inset of tile 1, 2 px each from
		// GridSpacingDecoration.
		assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
		for (int i = 0; i < names.length; i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// The thumbnail's width matches the 80 px column width.
			assertEquals(80, thumbnail.getLayoutParams().width);
			assertTrue(shows(names[i], bitmapOf(thumbnail)));
		}
	}

	@Test
	public void aRecycledTileKeepsThePhotoItIsBoundTo() {
		Gallery83528 gallery = start();
		ImageLoader loader = ImageLoader.getInstance(gallery);
		// Removing photo_1 from the cache forces a real async load for position 0.
		loader.cache.remove(FOLDER + "photo_1.jpg");
		RecyclerView.ViewHolder tile = gallery.adapter.onCreateViewHolder(gallery.recyclerView, 0);
		// Binding one holder to position 0 and then to 1 imitates recycling. Position 1's photo_2
		// is already cached from start, so it is shown at once. The late photo_1 result must not
		// replace it.
		gallery.adapter.onBindViewHolder(tile, 0);
		gallery.adapter.onBindViewHolder(tile, 1);
		waitFor(() -> loader.cache.get(FOLDER + "photo_1.jpg") != null);
		ImageView thumbnail = tile.itemView.findViewById(R.id.thumbnail);
		assertSame(loader.cache.get(FOLDER + "photo_2.jpg"), thumbnail.getDrawable());
	}

	@Test
	public void tappingAPhotoOpensItFullSize() throws Exception {
		Gallery83528 gallery = start();
		// Clicking tile 1 must start Gallery83528_Content with index_position 1.
		gallery.recyclerView.getChildAt(1).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery83528_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));
		// The started intent is passed on, so the content screen reads the same extra.
		Gallery83528_Content content = Robolectric.buildActivity(Gallery83528_Content.class, intent).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		waitFor(() -> photo.getDrawable() != null);
		// The full-size picture comes from photo_files, not from the thumbnail list.
		assertTrue(shows(content.getResources().getStringArray(R.array.Gallery83528_photo_files)[1], bitmapOf(photo)));
	}

	@Test
	public void upShowsOnlyWhereAParentIsReachableAndLeadsBackToTheGallery() {
		Gallery83528 gallery = start();
		// The gallery reaches no parent, so no Up arrow is shown.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// Built without an intent, the content screen shows position 0. Its parent list names a
		// loadable class, so Up is shown.
		Gallery83528_Content content = Robolectric.buildActivity(Gallery83528_Content.class).setup().get();
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// clickMenuItem with the home id goes through onOptionsItemSelected.
		shadowOf(content).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(content).getNextStartedActivity();
		assertEquals(Gallery83528.class.getName(), up.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The content screen finishes itself after starting its parent.
		assertTrue(content.isFinishing());
	}

	@Test
	public void longPressOffersSetAsWallpaperAndShareForThatPhoto() {
		Gallery83528 gallery = start();
		ContextMenu menu = contextMenu(gallery, 2);
		assertEquals(gallery.getString(R.string.photo_context_menu_title), ((ContextMenuBuilder) menu).getHeaderTitle());
		assertEquals(2, menu.size());
		// Both items carry item id 2, the pressed tile's position, so group ids 1 and 3 are what
		// tell wallpaper and share apart.
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
		assertEquals(2, menu.getItem(0).getItemId());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void setAsWallpaperSavesThePhotoUnderAFreeNameAndOffersTheSetAsChooser() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		int[] closedLookups = {0};
		// Every MediaStore lookup gets a cursor with no rows, so no photo counts as already saved.
		// The close counter checks that each lookup is closed.
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return false;
			}

			@Override
			public void close() {
				closedLookups[0]++;
			}
		});
		Gallery83528 gallery = start();
		// Tile 1's first item sets photo_2 as wallpaper; it is saved as wallpaper.jpg.
		gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(0));
		assertSavedAndOffered(gallery, "photo_2.jpg", "wallpaper.jpg");
		gallery.onContextItemSelected(contextMenu(gallery, 2).getItem(0));
		// wallpaper.jpg now exists, so the next save of photo_3 takes wallpaper1.jpg.
		assertSavedAndOffered(gallery, "photo_3.jpg", "wallpaper1.jpg");
		// Two saves must close exactly two lookup cursors.
		assertEquals(2, closedLookups[0]);
	}

	@Test
	public void withoutPermissionItIsRequestedAndOnlyAGrantSetsTheLongPressedPhoto() throws Exception {
		Gallery83528 gallery = start();
		// Without the permission, tile 2's wallpaper item asks for WRITE with request code 2 and
		// shows no rationale dialog.
		gallery.onContextItemSelected(contextMenu(gallery, 2).getItem(0));
		PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(WRITE, request.requestedPermissions);
		assertNull(ShadowDialog.getLatestDialog());
		// The system permission screen that was started is drained, so the null check below sees
		// only later starts.
		shadowOf(gallery).getNextStartedActivity(); // the system's permission screen
		// A denial must start nothing.
		gallery.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());
		// A grant must finish the pending wallpaper for the long-pressed photo, photo_3.
		gallery.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertSavedAndOffered(gallery, "photo_3.jpg", "wallpaper.jpg");
	}

	@Test
	public void theRationaleDialogRequestsOnOkAndDropsTheWallpaperOnCancel() {
		// With the rationale forced, a dialog must come before any permission request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
		Gallery83528 gallery = start();
		// Cancel runs first and OK second, each after a fresh long press on tile 0. The assertNull
		// in the second pass proves that Cancel requested nothing.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			gallery.onContextItemSelected(contextMenu(gallery, 0).getItem(0));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(gallery.getString(R.string.file_save_permission_request),
					((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			assertNull(shadowOf(gallery).getLastRequestedPermission());
			dialog.getButton(button).performClick();
			// Idling the looper lets the dialog's click handling run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only OK leads to a request, with code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForTheChooserTheWallpaperIsSetFromTheAssetAndItsChangeToastedOnce() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		// checkActivities(true) makes startActivity throw for an intent no app resolves, so the
		// chooser cannot start. The gallery then sets the wallpaper itself.
		shadowOf(app).checkActivities(true);
		Gallery83528 gallery = start();
		gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(0));
		assertTrue(shows("photo_2.jpg", shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
		// No toast is shown yet, because it waits for the wallpaper-changed broadcast.
		assertEquals(0, ShadowToast.shownToastCount());
		// Two change broadcasts must produce a single toast.
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheAssetUriThatTheAppsProviderServes() throws Exception {
		Gallery83528 gallery = start();
		// The second item of tile 1's menu shares photo_2.
		gallery.onContextItemSelected(contextMenu(gallery, 1).getItem(1));
		Intent send = chosen(shadowOf(gallery).getNextStartedActivity(), gallery.getString(R.string.share_using));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared URI is the provider's authority followed by the asset path.
		assertEquals("content://com.elnorix.Love.HD.Wallpaper.provider.FileAssetProvider/" + FOLDER + "photo_2.jpg",
				stream.toString());
		ContentResolver resolver = app.getContentResolver();
		// The resolver routes both calls to FileAssetProvider, so the type and the bytes come from
		// getType and openAssetFile.
		assertEquals("image/jpeg", resolver.getType(stream));
		try (InputStream in = resolver.openInputStream(stream)) {
			assertArrayEquals(asset("photo_2.jpg"), in.readAllBytes());
		}
		// A missing asset must surface as FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(
				Uri.parse("content://com.elnorix.Love.HD.Wallpaper.provider.FileAssetProvider/" + FOLDER + "none.jpg")));
	}
}
