package com.elnorix.Love.HD.Wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery83528 extends AndromoActivity implements ItemClickListener {

	/**
	 * Static flags are evaluated once per process and shared by every instance and view holder.
	 */
	private static boolean wallpaperAllowed = !BuildFlags.isWallpaperDisabled();
	private static boolean shareAllowed = true;

	private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	int indexId = -1;
	private int savedIndex = -1;

	/**
	 * Copy a given asset to the pictures folder of the sdcard and return the Uri of the copy.
	 * If a picture by the chosen name already exists, the file name is suffixed by an incremented number.
	 * @param assetIndex The index of the asset to copy.
	 * @param isWallpaper Whether the copy is named as a wallpaper.
	 * @return A "file://" Uri of the copied picture, or null if there is no asset or the copy fails.
	 */
	private Uri saveAssetToPictures(int assetIndex, boolean isWallpaper) {
		String assetPath = getAssetPath(assetIndex);

		Uri picturesUri = null;
		File picturesFile = null;
		if (assetPath != "") {
			/** We have a path. Extract the file name (and the extension separately). */
			final Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String filePath = assetUri.getLastPathSegment();
				String fileExtension = filePath.substring(filePath.lastIndexOf("."));
				String baseName = filePath;
				if (isWallpaper) {
					if (filePath != null && !"".equals(filePath)) {
						fileExtension = filePath.substring(filePath.lastIndexOf("."));

						baseName = "wallpaper";
					} else {
						baseName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (filePath == null || "".equals(filePath)) {
						baseName = "image";
						fileExtension = ".jpg";
					}
				}

				/** Get the Pictures directory. */
				File picturesPath = null;
				// getExternalStoragePublicDirectory exists only from API 8. Both branches resolve
				// to the same subfolder under Pictures.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love HD Wallpaper..");
				} else {
					picturesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love HD Wallpaper..");
				}
				// The folder is created on the first save.
				if (!picturesPath.exists()) {
					picturesPath.mkdirs();
				}
				String targetFilePath = picturesPath.getAbsolutePath();

				if (targetFilePath != null) {
					/** Pictures path found. Pick a file name there that is not taken yet. */
					String picturesFilePath = uniqueFilePath(targetFilePath, baseName, fileExtension);
					if (picturesFilePath != null) {
						picturesUri = Uri.parse(picturesFilePath);
						if (picturesUri != null) {
							picturesFile = new File(picturesUri.getPath());
						}
					}
				}

				if (picturesFile != null) {
					/** Copy the asset to that location. */
					try {
						// If the copy throws, the exception is logged and null is returned.
						copyStream(this.getResources().getAssets().openFd(assetPath), picturesFile);
						/** Force a media scan for the newly written file */
						// The scan broadcast makes the new file visible to MediaStore and gallery
						// apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, picturesUri));
					} catch (IOException e) {
						e.printStackTrace();
						picturesUri = null;
					}
				}
				return picturesUri;
			}
		}
		return null;
	}

	/**
	 * Return a media content URI that can be used with system apps.
	 * @param context A context used by the content resolver.
	 * @param file A reference to the file.
	 * @return An URI to the file
	 */
	private static Uri getMediaUri(Context context, File file) {
		final String path = file.getAbsolutePath();

		/** Attempt to query the media content provider. */
		final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);

		try {
			// Look up an existing MediaStore row by absolute path, so saving the same file again does
			// not add a second row.
			if (cursor != null && cursor.moveToFirst() ) {
				/** If there is already a record, return it quickly. */
				final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				// The content URI is the images collection URI plus the row id, e.g.
				// ".../images/media/42".
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (file.exists()) {
				/** Otherwise, create one only if the file already exists. */
				final ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				// A new row is inserted only for a file that exists on disk.
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				/** The file does not exist, return null. */
				return null;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Return a filepath which is confirmed not to exist (that is, adhering to uniqueness), formatted properly for
	 * returning to a caller (e.g. with "file://" prepended).
	 * @param path The file path where the file is to be looked for.
	 * @param baseName The file's base name (no extension).
	 * @param extension The file extension.
	 * @return A String with the full, unique file path with "file://" prepended.
	 */
	private static String uniqueFilePath(String path, String baseName, String extension) {
		// The first candidate is the bare name, e.g. "wallpaper.jpg". Later candidates append a
		// counter: "wallpaper1.jpg", "wallpaper2.jpg", and so on, until a name is free.
		String fileName = baseName + extension;
		File checkFile = new File(path, fileName);
		int iterations = 0;
		while (checkFile.exists()) {
			iterations++;
			fileName = baseName + iterations + extension;
			checkFile = new File(path, fileName);
		}

		return "file://" + path + File.separator + fileName;
	}

	private static void copyStream(AssetFileDescriptor afd, File targetFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Copy in 8 KB chunks. read() returns -1 only at end of stream, and only the bytes
			// actually read are written.
			final byte[] buffer = new byte[8192];

			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(targetFile));

			int readBytes;
			while ((readBytes = is.read(buffer)) != -1) {
				os.write(buffer, 0, readBytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private String getAssetPath(int assetIndex) {
		String assetPath = "";

		String[] assetArray = getResources().getStringArray(R.array.Gallery83528_photo_files);
		if (assetArray[assetIndex] != "") {
			// The asset folder prefix must match the one used in GalleryAdapter.onBindViewHolder.
			// Positions in photo_files must line up with those in photo_index_files.
			assetPath = "Gallery83528/gallery_0/" + assetArray[assetIndex];
		}
		return assetPath;
	}

	private int pendingPosition;
	int permissionRequestCode;

	private void applyWallpaper(int selectorPosition) {
		if (wallpaperAllowed) {
			/** From Android 2.3 on, or when required, launch the system chooser instead of setting the wallpaper directly. */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ActivityHelper.requiresChooser()) {
				launchSetWallpaperIntent(selectorPosition);
			} else {
				String assetPath = getAssetPath(selectorPosition);
				if (assetPath != "") {
					try {
						// Set the flag before setStream so that WallpaperChangeReceiver sees it
						// when the change broadcast arrives. The flag is cleared on failure, so a
						// later wallpaper change made elsewhere does not show the success toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Write the asset to the Pictures folder, then let the user pick an app to set it as wallpaper through the
	 * system chooser. If no app handles the request, the wallpaper is set directly from the asset.
	 * @param selectorPosition The position of the element selected in the selector view.
	 */
	private void launchSetWallpaperIntent(int selectorPosition) {
		if (wallpaperAllowed) {
			String assetPath = getAssetPath(selectorPosition);
			if (assetPath != "") {
				/** Get the URI to the asset. This will also write the asset to a file on the Pictures folder. */
				Uri picturesUri = saveAssetToPictures(selectorPosition, wallpaperAllowed);

				Uri imageUri = picturesUri == null ? null : getMediaUri(this, new File(picturesUri.getPath()));
				if (imageUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// If no app can handle the chooser, a fallback activity is tried first. If
						// there is none, the wallpaper is set directly from the asset.
						if (ActivityHelper.hasFallbackActivity()) {
							ActivityHelper.openFallbackActivity(this);
						} else {
							try {
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(assetPath);
										try {
											WallpaperManager.getInstance(this).setStream(is);
										} finally {
											is.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
												.show();
									}
								}
							} catch (NullPointerException e1) {
								/** Gracefully bail out */
							}
						}
					}
				}
			}
		}
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int itemWidth = 0;
	private int columnCount = 0;
	private int layoutMode = 1;		// Grid by default

	GalleryAdapter adapter;

	public final static class GalleryAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;

		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int itemWidth, ItemClickListener listener) {
				super(itemView);

				clickListener = listener;
				itemView.setOnClickListener(this);
				// Without an enabled action, no context menu listener is attached, so a long press
				// never opens an empty menu.
				if (wallpaperAllowed || shareAllowed) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Thumbnails are square, with each side set to the tile width computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperAllowed) {
					menu.add(MENU_GROUP_SET_WALLPAPER, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareAllowed) {
					menu.add(MENU_GROUP_SHARE, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		private ImageLoader imageLoader = null;
		int photoArrayId = R.array.Gallery83528_photo_index_files;
		Resources resources;
		String[] photoNames;

		private int itemWidth;
		private ItemClickListener clickListener;

		public GalleryAdapter(Context context, int itemWidth, ItemClickListener listener) {
			super();
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoNames = resources.getStringArray(photoArrayId);

			this.itemWidth = itemWidth;
			clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View entry = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(entry, itemWidth, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
				String photoPathName = "Gallery83528/gallery_0/" + photoNames[position];
				final ImageLoadRequest loadRequest = new ImageLoadRequest(photoViewHolder.thumbnail, photoPathName);
				// The tag records the path this thumbnail is waiting for. It is cleared when the
				// drawable is available at once.
				photoViewHolder.thumbnail.setTag(photoPathName);
				final BitmapDrawable drawable = imageLoader.loadDrawable(photoPathName, loadRequest);
				if (drawable != null) {
					photoViewHolder.thumbnail.setImageDrawable(drawable);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery83528_activity_title);
	}

	private static final int MENU_GROUP_SET_WALLPAPER = 1;
	private static final int MENU_GROUP_SHARE = 3;
	/**
	 * Items in this group are consumed with no action.
	 */
	private static final int MENU_GROUP_GOOGLE_PLUS = 2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean processed = false;

		// The item id holds the adapter position, because onCreateContextMenu passes it as the
		// itemId of menu.add. The group id selects the action.
		final int position = item.getItemId();
		// getAdapterPosition() returns -1 (RecyclerView.NO_POSITION) while a holder's position is
		// unresolved. Entries with that id do nothing here and go to super.
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case MENU_GROUP_SET_WALLPAPER:
					processed = true;
					/** Set the "selected" offset to the index that was long-clicked. */
					if (wallpaperAllowed) {
						/** Make sure we have permission to write on the sdcard. */
						permissionRequestCode = 2;	// Wallpaper
						// Store the position before asking for permission. The answer arrives
						// later in onRequestPermissionsResult, which reads pendingPosition.
						pendingPosition = position;
						int permissionCheck = ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String rationale = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Both dialog buttons share this listener. Only the
										// positive button requests the permission, so Cancel drops
										// the pending wallpaper.
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Gallery83528.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
											// After this point, wait for callback in onRequestPermissionsResult(...)
										}
									}
								};
								AlertDialog dialog = new AlertDialog.Builder(this)
										.setMessage(rationale)
										.setPositiveButton(android.R.string.ok, buttonListener)
										.setNegativeButton(android.R.string.cancel, buttonListener)
										.create();
								dialog.show();
							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
										.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								// After this point, wait for callback in onRequestPermissionsResult(...)
							}
						} else {
							applyWallpaper(pendingPosition);
						}
					}
					break;
				case MENU_GROUP_SHARE:
					processed = true;
					if (shareAllowed) {
						Intent intent = null;
						Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
						// The MIME type is always image/jpeg, whatever the file extension.
						sendIntent.setType("image/jpeg");
						String assetPath = getAssetPath(position);
						if (assetPath != "") {
							// The shared stream is a content URI on the app's FileAssetProvider
							// authority, with the asset path appended.
							sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.elnorix.Love.HD.Wallpaper.provider." +
									"FileAssetProvider/" + assetPath));
							intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
				case MENU_GROUP_GOOGLE_PLUS:
					processed = true;
					break;
			}
		}
		// Groups not handled above, and positions of -1, go to the superclass.
		return processed ? true : super.onContextItemSelected(item);
	}

	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			/** Only report the change if this activity set the wallpaper. */
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:		// Wallpaper
				// An empty grantResults array means the request got no answer. A denial or an
				// empty result leaves the wallpaper unchanged and shows no message.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired across the
		// activity's lifetime.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		/** Resolve the index id if it has not been assigned yet. */
		if (indexId == -1) {
			indexId = IndexResolver.resolveIndexId(this);
		}

		setToolbarTitle(R.string.Gallery83528_activity_title);

		recyclerView = findViewById(R.id.recycler);
		/** The Recycler View will contain Gallery Adapter */
		if (recyclerView != null) {
			/** Before configuring the layout manager on the recycler view, compute the columns we need to fill the
			 * screen. */
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Start from a third of the shorter screen side, so portrait and landscape get the
			// same base tile size. On 1000x1800 this gives min(333, 600) = 333.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Integer division drops the remainder. For 1000 / 333 this gives 3 columns, which
			// would leave a strip at the right edge.
			columnCount = display.getWidth() / itemWidth;
			// If the division had a remainder, add one more column so the tiles cover the full
			// width. For 3 < 3.003, columnCount becomes 4.
			if (columnCount < (double) display.getWidth() / (double) itemWidth) {
				columnCount += 1;
			}
			// Shrink the tiles to fit the final column count exactly, e.g. 1000 / 4 = 250. On
			// 1080x1920 no extra column is added, and the width stays 1080 / 3 = 360.
			itemWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new GalleryAdapter(this, itemWidth, this);

			if (layoutMode == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}
			recyclerView.setAdapter(adapter);
		}
		// Load the content ad.
		final LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdLoader.loadContentAd(this, layout);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Load the content ad.
		final LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdLoader.loadContentAd(this, layout);
	}

	/**
	 * Handle a click on a grid item by opening the photo content screen.
	 *
	 * @param position The adapter position of the clicked item.
	 */
	@Override
	public void onItemClick(int position) {
		try {
			// The content class is found by name. If it is missing, the exception is swallowed and
			// the click does nothing.
			Class theClass = Class.forName("com.elnorix.Love.HD.Wallpaper.Gallery83528_Content");
			Intent intent = new Intent(this, theClass);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing content screen on the back stack instead
			// of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.navigate(this, intent);
		} catch (ClassNotFoundException e) {

		}
	}

}
