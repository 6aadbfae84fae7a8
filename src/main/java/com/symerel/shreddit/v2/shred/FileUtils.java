/*
 * Static helpers for the file browser: size, date, icon and property text for list entries,
 * deletion of files and directory trees with ShredResult codes, a process-wide clipboard with copy
 * and move pasting, delayed list refreshes, locale switching, and intents for sharing, web links
 * and the image picker's app settings. The clipboard list and mode are static fields written by
 * setClipboard and read by canPasteInto and pasteClipboard. Refreshes run later on the activity's
 * main looper. Deletion nests: eraseFiles calls eraseDirectory, which recurses and calls
 * eraseFileReporting per file and eraseFile for the emptied directory.
 */
package com.symerel.shreddit.v2.shred;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.MainActivity;
import com.symerel.shreddit.v2.Options;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.ui.MenuItem2;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.storage.FileEntry;
import com.symerel.shreddit.v2.task.ProgressCallback;
import com.symerel.shreddit.v2.view.ActivityHost;
import com.symerel.shreddit.v2.view.ListRefresher;
import com.symerel.shreddit.v2.view.dialogs.SnackbarHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FileUtils {
	
	private static final String TAG = FileUtils.class.getSimpleName();
	
	private FileUtils() {
		
	}
		
	/**
	 * Not forced, so the refresh happens only if auto refresh is enabled when the timeout expires.
	 */
	public static void scheduleRefresh(final Activity activity, int timeout) {
		scheduleDelayedRefresh(activity, false, timeout);
	}
	
	/**
	 * Sends the link as plain text to the first app whose lowercased package name starts with
	 * com.facebook.katana; when none matches, it opens the web sharer page instead, with the link
	 * appended as its u parameter.
	 */
	public static void shareOnFacebook(Activity activity, String link) {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(android.content.Intent.EXTRA_TEXT, link);
	    PackageManager pm = activity.getPackageManager();
	    List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
	    boolean foundApp = false;
	    for (ResolveInfo info : matches) {
	        if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
	            intent.setPackage(info.activityInfo.packageName);
	            foundApp = true;
	            break;
	        }
	    }

	    if (!foundApp) {
	        String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + link;
	        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
	    }

	    activity.startActivity(intent);
	}
	
	/**
	 * Posts one delayed run on the activity's main looper, timeout in milliseconds; the auto
	 * refresh setting is read when the runnable runs, not when it is scheduled, and force skips
	 * that check.
	 */
	public static void scheduleDelayedRefresh(final Activity activity, final boolean force, int timeout) {
        Handler refreshHandler = new Handler(activity.getMainLooper());
        Runnable audit = new Runnable() {
            @Override
            public void run() {
            	if(force || AppSettings.getInstance().isAutoRefreshEnabled()) {
            		ListRefresher.refresh(false, activity);
            	}
            }
        };
        refreshHandler.postDelayed(audit, timeout);
    }
	
	/**
	 * Hides the soft keyboard shown for the given view.
	 */
	public static void hideKeyboard(View edittext) {
		InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(edittext != null) {
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}
	}

	public static boolean isNullOrEmpty(String value) {
		// Whitespace is not treated as empty: a single space returns false.
		return value == null || value.equals("");
	}
	
	/**
	 * mkdirs also creates missing parents; it returns false when the directory already exists or
	 * cannot be made.
	 */
	public static boolean createDirectory(String parent, CharSequence newdir) {
		// dig parent, create dir
		File newFolder = new File(parent + File.separator + newdir);
		return newFolder.mkdirs();
	}

	/**
	 * Any exception while starting the view intent, such as having no app for the URL, is logged
	 * and gives false.
	 */
	public static boolean openWebLink(Activity activity, String url) {
		boolean result = true;
		
		try {
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
		    activity.startActivity(i);
	 
		} catch (Exception e) {
			Log.e(TAG, " > gotoWebLink() > e = ",e);
		    result = false;
		}
		
		return result;
	}

	
	/**
	 * Returns false and does nothing when no separate picker app is available. Otherwise it opens
	 * the app-details screen for the picker's package and blocks the calling thread for 700 ms. It
	 * then shows a toast chosen by whether the SDK level is above 22. An interrupt during the wait
	 * skips the toast but still returns true.
	 */
	public static boolean openAppSettings(Activity activity) {
		boolean result = true;
		
		if(!isExternalPickerAvailable()) {
			result = false;
		} else {
			String pickerPackage = getImagePickerPackage();
			
			Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pickerPackage));
			myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
			
			activity.startActivity(myAppSettings);
			
			try {
				Thread.sleep(700);
				if(Build.VERSION.SDK_INT > 22)
					Toast.makeText(activity.getApplicationContext(), R.string.IDS_0246, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(activity.getApplicationContext(), R.string.IDS_0245, Toast.LENGTH_LONG).show();
			} catch (InterruptedException e) { }
		}
		
		return result;
	}
	
	private static String getImagePickerPackage() {
		PackageManager pm = App.getContext().getPackageManager();
		Intent fileIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		fileIntent.setType("image/*");
		return fileIntent.resolveActivity(pm).getPackageName();
	}

	public static boolean isExternalPickerAvailable() {
		String pickerPackage = getImagePickerPackage();
		// A resolved package of android or com.android counts as no picker; openAppSettings and
		// showAccessPrompt both branch on this result.
		return !(pickerPackage.equals("android") || pickerPackage.equals("com.android"));
	}



	/**
	 * Inaccessible entries get a localized label, regular files their formatted size and
	 * directories an empty string; exceptions are logged and leave the empty string.
	 */
	public static String getFileSizeText(FileEntry item, Activity activity) {
		String result = "";
		File file = item.getFile();
		try {
			if(com.symerel.shreddit.v2.shred.files.FileUtils.isInaccessible(file)) {
				return activity.getString(R.string.IDS_0192);
			}
			
			if (item.getFile().isFile()) {
				result = com.symerel.shreddit.v2.shred.files.FileUtils.formatSize(item.getSize());
			}
		} catch (Exception e) {
			Log.e(TAG,e.getMessage());
		}
		return result;
	}
	
	/**
	 * Uses the date format from the activity's locale settings; returns an empty string if
	 * formatting throws.
	 */
	public static String getFileDate(FileEntry item, Activity activity) {
		String result = "";
		try {
			result = DateFormat.getDateFormat(activity).format(item.getDate());
		} catch (Exception e) {
			Log.e(TAG,e.getMessage());
		}
		return result;
	}
	
	/**
	 * Branch order matters: inaccessibility is tested before external storage, and both before
	 * writability, so an inaccessible writable directory still gets the system directory icon.
	 */
	public static Drawable getFileIcon(Context context, File file) {
		Drawable result = null;
		if (!file.isFile()) {
			if(com.symerel.shreddit.v2.shred.files.FileUtils.isInaccessible(file)) {
				result = context.getResources().getDrawable(R.mipmap.filetype_sys_dir);
			} else if(com.symerel.shreddit.v2.shred.files.FileUtils.isExternalStorage(file)) {
				result = context.getResources().getDrawable(R.mipmap.filetype_sdcard);
			} else if (file.canWrite()) {
				if (file.isHidden()) {
					result = context.getResources().getDrawable(R.mipmap.filetype_dir_hid);
				} else {
					result = context.getResources().getDrawable(R.mipmap.filetype_dir);
				}
			} else {
				result = context.getResources().getDrawable(R.mipmap.filetype_dir_locked);
			}
		} else {
			String name = file.getName();
			if(com.symerel.shreddit.v2.shred.files.FileUtils.isInaccessible(file)) {
				result = context.getResources().getDrawable(R.mipmap.filetype_sys_file);
			} else if (file.canWrite()) {
				result = context.getResources().getDrawable(R.mipmap.filetype_generic);
			} else {
				result = context.getResources().getDrawable(R.mipmap.filetype_generic_lock);
			}
		}

		return result;
	}

	public static CharSequence[] getFileProperties(FileEntry item,
			Activity activity) {
		CharSequence[] result;
		
		if(com.symerel.shreddit.v2.shred.files.FileUtils.isExternalStorage(item.getFile())) {
			// Stats come from the primary external storage directory, not from the item's own
			// path.
			StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Casting to long before multiplying avoids int overflow: 2,000,000 blocks of 4096
			// bytes is 8,192,000,000 bytes, beyond the int range.
			long free = (long)stats.getAvailableBlocks() * stats.getBlockSize();
			long total = (long)stats.getBlockCount() * stats.getBlockSize();
			result = new CharSequence[] {
					activity.getString(R.string.IDS_0185, com.symerel.shreddit.v2.shred.files.FileUtils.formatSize(total)),
					activity.getString(R.string.IDS_0186, com.symerel.shreddit.v2.shred.files.FileUtils.formatSize(free))
			};
		} else if (item.getFile().isFile()) {
			try {
				List<CharSequence> temp = new ArrayList<>();
				temp.add(activity.getString(R.string.IDS_0181, item.getFile().getAbsolutePath()));
				temp.add(activity.getString(R.string.IDS_0183, DateFormat.getDateFormat(activity).format(item.getDate())));
				temp.add(activity.getString(R.string.IDS_0182, org.apache.commons.io.FileUtils.byteCountToDisplaySize(item.getSize())));
				
				// The activity must be a MainActivity; any other type throws here, and the catch
				// replaces all lines with the single error string. The checksum reads the whole
				// file.
				if(((MainActivity)activity).getSettings().isShowChecksumInProperties()) {
					temp.add(activity.getString(R.string.IDS_0184, org.apache.commons.io.FileUtils.checksumCRC32(item.getFile())));
				}
				
				result = temp.toArray(new CharSequence[temp.size()]);
			} catch (Exception exception) {
				Log.e(TAG,"error while retrieving file properties",exception);

				result = new CharSequence[] {
					activity.getString(R.string.IDS_0104)
				};
			}
		} else {
			result = new CharSequence[] {
					activity.getString(R.string.IDS_0181, item.getFile().getAbsolutePath()),
					activity.getString(R.string.IDS_0183, DateFormat.getDateFormat(activity).format(item.getDate()))
			};
		}
		return result;
	}

	/**
	 * Deletes without overwriting; commons-io forceDelete also removes a directory with its
	 * contents, and any IOException, including one for a missing file, maps to ERASER_FAILED.
	 */
	public static ShredResult eraseFile(File file) {
		ShredResult result = ShredResult.SUCCESS;
		try {
			org.apache.commons.io.FileUtils.forceDelete(file);
		} catch (IOException e) {
			result = ShredResult.ERASER_FAILED;
		}
		return result;
	}
	
	/**
	 * Before deleting, sets the listener's total to the file length and its message to the path.
	 * Media files go through DeviceShredder.deleteMediaFile, whose result is returned as is; other
	 * files are force-deleted.
	 */
	public static ShredResult eraseFileReporting(File file, ProgressCallback listener) {
		ShredResult result = ShredResult.SUCCESS;
		try {
			if(listener != null) {
				listener.setTotal(file.length());
				listener.setMessage(file.getAbsolutePath());
			}

			if(com.symerel.shreddit.v2.shred.files.FileUtils.getMediaType(file).isMedia()) {
				result = DeviceShredder.deleteMediaFile(file);
			} else {
				org.apache.commons.io.FileUtils.forceDelete(file);
			}
		} catch (IOException e) {
			result = ShredResult.ERASER_FAILED;
		}
		return result;
	}

	/**
	 * A path that is not a directory returns SUCCESS without doing anything. If listing fails,
	 * nothing is deleted and ERASER_FAILED is returned. Otherwise children are removed depth first
	 * and the directory itself last through eraseFile. Entries that are neither file nor directory
	 * are skipped.
	 */
	public static ShredResult eraseDirectory(File directory, ProgressCallback listener, CancelToken checkInterrupt) {
		ShredResult result = ShredResult.SUCCESS;
		if (directory.isDirectory()) {
			String[] children = directory.list();
			if(children == null) {
				result = ShredResult.ERASER_FAILED;
			} else {
				for (String child : children) {
					File tmp = new File(directory.getAbsolutePath() + File.separator + child);
					ShredResult childResult = ShredResult.SUCCESS;
        			if (tmp.isDirectory()) {
        				childResult = eraseDirectory(tmp, listener, checkInterrupt);
                    } else if (tmp.isFile()) {
                    	childResult = eraseFileReporting(tmp, listener);
                    }
        			// A later success does not hide an earlier failure.
        			if (childResult != ShredResult.SUCCESS) {
        				result = childResult;
        			}
        		}
        		if (eraseFile(directory) != ShredResult.SUCCESS) {
        			result = ShredResult.ERASER_FAILED;
        		}
			}
		}
		return result;
	}
	
	public static ShredResult eraseFiles(List<File> files, ProgressCallback listener, CancelToken checkInterrupt) {
		// An empty list returns ERASER_FAILED; a failed entry is kept over later successes.
		ShredResult result = ShredResult.ERASER_FAILED;
		ShredResult failure = null;
	    for (File file : files) {
	    	// Cancellation is checked before each entry; INTERRUPTED is returned unchanged, since
	    	// it is never SUCCESS.
	    	if(checkInterrupt.isCancelled()) {
	    		result = ShredResult.INTERRUPTED;
	    		break;
	    	}
	    	if (file.isDirectory()) {
	    		result = eraseDirectory(file, listener, checkInterrupt);
            } else {
            	result = eraseFileReporting(file, listener);
            }
	    	if (result != ShredResult.SUCCESS) {
	    		failure = result;
	    	}
	    	Log.w(TAG,"File deleted successfully" + file.getAbsolutePath());
	    }
	    // Example: first entry ERASER_FAILED, second SUCCESS; result ends as SUCCESS with failure
	    // set, so ERASER_FAILED is returned. If the last entry fails, its own result is returned.
	    return result == ShredResult.SUCCESS && failure != null ? failure : result;
	}

	/**
	 * Scales the level to 0 to 100, so level 45 on scale 50 gives 90; any exception, such as a
	 * missing battery status intent, leaves -1.
	 */
	public static int getBatteryPercentage() {
	    int iLevel = -1;

	    try {

	        Intent batteryIntent = App.getBatteryStatus();
	        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

	        iLevel = (int)(((float)(level * 100) / (float)scale));

	        Log.d(TAG, iLevel + " < getBatteryPercentage()");

	    } catch (Exception e) {
	        Log.e(TAG, "Unable to get battery level...", e);

	    }

	    return iLevel;
	}

	public static String getPathFromUri(Activity activity, Uri uri) {
	    String path;
	    // try to retrieve the path from the content resolver first
	    Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
	    if( cursor != null ){
	        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	        // An empty cursor or one without the data column falls back to the uri's own path.
	        path = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : uri.getPath();
	        cursor.close();
	    } else {
	        // this is our fallback here
	        path = uri.getPath();
	    }
	    return path;
	}
	
	/**
	 * The def setting maps to the device's default language; any other value's toString is used as
	 * the language code. The shared application Resources are updated in place, so later lookups
	 * through them use the new locale.
	 */
	public static void applyLocale() {
    	Options.Language lang = AppSettings.getInstance().getLanguage();
    	String lan = lang.toString();
    	
    	if(lang == Options.Language.def) {
    		lan = Locale.getDefault().getLanguage();
    		Log.d(TAG, " > applyLocale() > lang = "+lan);
    	}
        
        Locale locale = new Locale(lan);
        
        Resources resources = App.getAppResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        resources.updateConfiguration(configuration, displayMetrics);
    }

	/**
	 * Returns the stored list itself, not a copy; it is null until setClipboard is called.
	 */
	public static synchronized List<File> getClipboard() {
		return clipboardFiles;
	}
	
	/**
	 * Returns false for an empty or unset clipboard. Otherwise returns true only when the path
	 * lies under no clipboard entry.
	 */
	public static boolean canPasteInto(File file) {
		boolean result = false;
		
		if (getClipboard() == null || getClipboard().isEmpty()) {
			return result;
		}
		
		try {
		for (File clipboardFile : getClipboard()) {			
			// Appending the separator to both canonical paths stops false prefix matches, so /a/bc
			// is not under /a/b, while the entry itself and anything below it match; canonical
			// form also resolves dot segments and symbolic links.
			if((file.getCanonicalPath() + File.separator).startsWith(clipboardFile.getCanonicalPath() + File.separator)) {
				result = false;
				return result;
			}
		}
		} catch (Exception e) {
			// A failure to resolve a canonical path also refuses the paste.
			result = false;
			return result;
		}

		result = true;
		
		return result;
	}
	
	/**
	 * Mode 1 marks a move: pasteClipboard deletes each source after copying it. setClipboard
	 * stores mode % 2, so 3 becomes 1 and 4 becomes 0, while -1 stays -1 because Java's remainder
	 * keeps the sign.
	 */
	private static int clipboardMode = 1;
	private static List<File> clipboardFiles = null; 
	
	public static synchronized void setClipboard(List<File> files, int mode) {
		FileUtils.clipboardFiles = files;
		FileUtils.clipboardMode = mode % 2;
	}
	
	public static synchronized int getClipboardMode() {
		return clipboardMode;
	}
	
	/**
	 * Needs a clipboard set through setClipboard. Each entry is copied into newParentDir, and
	 * whether its source is then deleted depends on the stored clipboard mode, not on the mode
	 * argument. A failed copy sets the result to false and moves on. A failed file deletion is
	 * only logged. A failed directory deletion returns false at once, leaving later entries
	 * unpasted.
	 */
	public static boolean pasteClipboard(int mode, File newParentDir, CancelToken checkInterrupt) {
		Log.v(TAG, "Will now paste file on clipboard");

			boolean result = true;
		
			List<File> clip = getClipboard();

			for(int i = 0; i < getClipboard().size(); i++) {
				// Built from parent and name, this is the same path as the clipboard entry.
				File tempFileNew = new File(clip.get(i).getParent(), clip.get(i).getName());
				
				if(copyRecursive(mode, clip.get(i), newParentDir, checkInterrupt)) {
					if(getClipboardMode() == 1) {
						if(tempFileNew.isFile()) {
							if(org.apache.commons.io.FileUtils.deleteQuietly(tempFileNew)) {
								Log.i(TAG, "File deleted after paste "+tempFileNew.getAbsolutePath());
							} else {
								Log.w(TAG, "File NOT deleted after paste "+tempFileNew.getAbsolutePath());
							}
						} else {
							try {
								org.apache.commons.io.FileUtils.deleteDirectory(tempFileNew);
							} catch (IOException e) {
								Log.e(TAG, "Error while deleting directory after paste - "+tempFileNew.getAbsolutePath(), e);
								return false;
							}
						}
					}
				} else {
					result = false;
				}
				
			}
		
			return result;
	}
	
	/**
	 * Returns false without copying once cancelled, checked again at every level. A directory is
	 * recreated by name under newParentDir and its children are copied into it. The compound &=
	 * still calls copyRecursive for each remaining child after a failure. Any exception, including
	 * one from an unlistable directory, gives false.
	 */
	private static boolean copyRecursive(int mode, File file, File newParentDir, CancelToken checkInterrupt) {
		boolean result = true;
		
		if(checkInterrupt.isCancelled()) {
			result = false;
		} else {
			try {
				if(file.isDirectory()) {
					File tempPathDir = newParentDir;
					File tempFileDir = new File(tempPathDir.getAbsolutePath() + File.separator + file.getName());
					
					tempFileDir.mkdirs();
					File[] children = file.listFiles();
					for (File child : children) {
						result &= copyRecursive(mode, child, tempFileDir, checkInterrupt);
					}
					
				} else {
					// it's a file
					org.apache.commons.io.FileUtils.copyFileToDirectory(file, newParentDir);
				}
			} catch (Exception ex) {
				result = false;
			}
		}
		
		return result;
	}

	/**
	 * Does nothing unless the activity is an ActivityHost. With a picker app available it shows a
	 * snackbar whose action opens that app's settings; otherwise it shows a snackbar that
	 * refreshes when dismissed. Both paths schedule a non-forced refresh after 1000 ms.
	 */
	public static void showAccessPrompt(final Activity activity) {
		if(activity instanceof ActivityHost) {
			final ActivityHost host = (ActivityHost)activity;
			
			final boolean enabled = isExternalPickerAvailable();
			int message = enabled ? R.string.IDS_0268 : R.string.IDS_0270;
			String actionText = enabled ? App.getAppResources().getString(R.string.IDS_0269) : App.getAppResources().getString(R.string.IDS_0271);

			if(enabled) {
				SnackbarHelper.showSnackbarWithAction(host.getString(message), new MenuItem2(actionText, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if(enabled) {
							openAppSettings(host);
							scheduleRefresh(host, 1000);
						}
					}
					
				}));
			} else {
				SnackbarHelper.showSnackbarWithCallback(host.getString(message), new Snackbar.Callback() {

					@Override
					public void onDismissed(Snackbar snackbar, int event) {
						super.onDismissed(snackbar, event);

						// Callback triggered after dismissal.
						scheduleRefresh(host, 1000);
					}
				});
			}
		}
	}

	/**
	 * Both this and scheduleLongRefresh wait 4000 ms; this one refreshes only with auto refresh
	 * enabled, the long one always.
	 */
	public static void scheduleQuickRefresh(Activity activity) {
		scheduleDelayedRefresh(activity, false, 4000);
	}
	
	public static void scheduleLongRefresh(Activity activity) {
		scheduleDelayedRefresh(activity, true, 4000);
	}
	
	public static void navigateToPath(CharSequence path, Activity activity) {
		navigateTo(path.toString(), activity);
	}

	/**
	 * Only existing directories are listed, through MainActivity.listDir; anything else, including
	 * an activity of another type, is logged and reported in an alert dialog.
	 */
	private static void navigateTo(String path, Activity activity) {
		try {
			File f = new File(path);
			if (f.isDirectory() && f.exists()) {
				((MainActivity)activity).listDir(f);
			} else {
				// Throwing sends a missing or non-directory path into the same catch as other
				// failures.
				throw new FileNotFoundException();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error navigating to path" + path, e);
			
		    new android.support.v7.app.AlertDialog.Builder(activity)
		    	.setTitle(activity.getString(R.string.IDS_0046))
		    	.setMessage(activity.getString(R.string.IDS_0086))
		    	.show();
		}

	}
}
