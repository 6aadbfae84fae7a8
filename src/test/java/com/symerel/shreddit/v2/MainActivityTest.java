/*
 * Robolectric tests that use MainActivity the way a user does. Each test builds a fixed tree under
 * the emulated external storage, opens the browser on a folder through the device extra, then
 * clicks menu items, answers prompts and reads the list back. Helpers reach the list through its
 * adapter, check entries by name, type into the latest dialog, and poll for background work while
 * idling the main looper. Sort order comes from preference keys written by sort, so a test sets
 * them before it opens or reloads the listing.
 */
package com.symerel.shreddit.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.symerel.shreddit.v2.adapter.ExplorerAdapter;
import com.symerel.shreddit.v2.shred.FileUtils;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.storage.FileEntry;
import com.symerel.shreddit.v2.task.ShredState;
import com.symerel.shreddit.v2.view.AuthenticateActivity;
import com.symerel.shreddit.v2.view.StorageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file browser's jobs, each through the running activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private File root;
  private File docs;

  @Before
  public void setUp() throws Exception {
    // Fixture: Docs/a.txt (10 bytes), b.txt (3000) and c.txt (20) at the storage root; these sizes
    // put c.txt before b.txt in size order.
    root = Storage.getExternalStorageRoot();
    docs = new File(root, "Docs");
    AppTestSupport.makeFile(docs, "a.txt", 10);
    AppTestSupport.makeFile(root, "b.txt", 3000);
    AppTestSupport.makeFile(root, "c.txt", 20);
    // The clipboard is emptied so a copy or cut from an earlier test cannot leak into a paste.
    FileUtils.setClipboard(null, 0);
    ShredStrategy.rebuild();
  }

  /**
   * Opens through the device extra, which MainActivity lists when there is no shred request; setup
   * drives the activity through to resumed.
   */
  private MainActivity open(File dir) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra(Constants.ExtraKeys.selectedDeviceKey, dir.getAbsolutePath());
    return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  private static ListView list(Activity activity) {
    return (ListView) activity.findViewById(R.id.list_files);
  }

  private static List<String> names(Activity activity) {
    List<String> names = new ArrayList<String>();
    for (FileEntry entry : ((ExplorerAdapter) list(activity).getAdapter()).getItems()) {
      names.add(entry.getName());
    }
    return names;
  }

  /**
   * Sets checks directly on the current adapter's entries without notifying it; the next listDir
   * discards them along with the adapter.
   */
  private static void check(Activity activity, String... names) {
    for (FileEntry entry : ((ExplorerAdapter) list(activity).getAdapter()).getItems()) {
      entry.setSelected(Arrays.asList(names).contains(entry.getName()));
    }
  }

  /**
   * Idling after the click runs any work the menu handler posted, such as showing its dialog.
   */
  private static void menu(Activity activity, int id) {
    shadowOf(activity).clickMenuItem(id);
    ShadowLooper.idleMainLooper();
  }

  /** Types the text into the latest dialog's text field and presses OK. */
  private static void answer(String text) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // Assumes the prompt's only text field is the EditText that askText added.
    find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * Depth-first search for the first view of the given type, starting at the view itself; it
   * returns null when none is found.
   */
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each round so
   * posted results arrive; it fails if the condition is still false.
   */
  private static void waitFor(Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 500 && !done.call(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(done.call());
  }

  /**
   * Values are enum constant names, which Options parses exactly, so the case has to match.
   */
  private static void sort(String field, String order, boolean dirsFirst) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("sort.field", field).putString("sort.dir", order).putBoolean("showDirsFirst", dirsFirst).commit();
  }

  @Test
  public void deviceTappedOnStorageScreenIsListedWithItsPathInTheToolbar() throws Exception {
    StorageActivity storage = Robolectric.buildActivity(StorageActivity.class).setup().get();
    GridView grid = (GridView) storage.findViewById(R.id.gridview_storage_devices);
    // Moves through the grid tiles until one's path label equals the storage root.
    int at = 0;
    while (!((TextView) grid.getChildAt(at).findViewById(R.id.storage_gv_item_path)).getText().toString()
        .equals(root.getAbsolutePath())) {
      at++;
    }
    grid.performItemClick(grid.getChildAt(at), at, at);

    Activity browser = AppStart.follow(shadowOf(storage).getNextStartedActivity());

    assertTrue(browser instanceof MainActivity);
    assertEquals(root.getAbsolutePath(), browser.getTitle().toString());
    assertTrue(names(browser).containsAll(Arrays.asList("Docs", "b.txt", "c.txt")));
  }

  @Test
  public void folderTapOpensItAndBackReturnsToParentFocusedOnIt() {
    MainActivity browser = open(root);
    ListView list = list(browser);
    int docsAt = names(browser).indexOf("Docs");
    // Tapping a folder row lists that folder, leaving only a.txt.
    list.performItemClick(list.getChildAt(docsAt), docsAt, docsAt);
    assertEquals(Collections.singletonList("a.txt"), names(browser));

    // The assertions below need the back-button setting and the focus-on-parent setting both on.
    browser.onBackPressed();

    assertEquals(root.getAbsolutePath(), browser.getTitle().toString());
    assertEquals(names(browser).indexOf("Docs"), list.getSelectedItemPosition());
  }

  @Test
  public void listingHidesHiddenEntriesAndSortsBySettingWithFoldersFirst() throws Exception {
    // With hidden entries turned off, .hidden must not appear in any listing below.
    AppTestSupport.makeFile(root, ".hidden", 1);
    // Dates run Docs, then b.txt, then c.txt from oldest to newest.
    docs.setLastModified(1000000L);
    new File(root, "b.txt").setLastModified(2000000L);
    new File(root, "c.txt").setLastModified(3000000L);
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("showHiddenEntries", false).commit();
    // Name order with folders first: Docs, b.txt, c.txt.
    sort("NAME", "ASCENDING", true);
    MainActivity browser = open(root);
    assertEquals(Arrays.asList("Docs", "b.txt", "c.txt"), names(browser));

    // Size order with folders first: Docs still leads as a folder, then c.txt (20) before b.txt
    // (3000).
    sort("SIZE", "ASCENDING", true);
    browser.reloadListing();
    assertEquals(Arrays.asList("Docs", "c.txt", "b.txt"), names(browser));

    // Newest first with no folder rule: c.txt (3000000), b.txt, then Docs (1000000), so the folder
    // drops to last.
    sort("MTIME", "DESCENDING", false);
    browser.reloadListing();
    assertEquals(Arrays.asList("c.txt", "b.txt", "Docs"), names(browser));
  }

  @Test
  public void sortDialogChoiceOrdersTheListing() {
    sort("NAME", "ASCENDING", true);
    MainActivity browser = open(root);
    menu(browser, R.id.menu_sort);

    // Choosing name descending keeps folders first, so Docs leads and then c.txt comes before
    // b.txt.
    ShadowDialog.getLatestDialog().findViewById(R.id.opt_sort_name_desc).performClick();
    ShadowLooper.idleMainLooper();

    // Only the first three names are compared, so any other entries at the root do not affect the
    // result.
    assertEquals(Arrays.asList("Docs", "c.txt", "b.txt"), names(browser).subList(0, 3));
  }

  @Test
  public void longPressShowsPropertiesWithChecksum() {
    MainActivity browser = open(root);
    int at = names(browser).indexOf("b.txt");
    // The listener is called directly with the row view and its position, as a long press would.
    list(browser).getOnItemLongClickListener().onItemLongClick(list(browser), list(browser).getChildAt(at), at, at);

    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView lines = dialog.getListView();
    // Four property lines are expected, and the first holds the file's full path.
    assertEquals(4, lines.getAdapter().getCount());
    assertTrue(lines.getAdapter().getItem(0).toString().contains(new File(root, "b.txt").getAbsolutePath()));
  }

  @Test
  public void goToPathListsAFolderAndRejectsAFile() {
    MainActivity browser = open(root);
    menu(browser, R.id.menu_goto);
    answer(docs.getAbsolutePath());
    assertEquals(docs.getAbsolutePath(), browser.getTitle().toString());

    menu(browser, R.id.menu_goto);
    // Going to a file must show an error dialog and leave the listing on Docs.
    answer(new File(root, "b.txt").getAbsolutePath());

    Dialog error = ShadowDialog.getLatestDialog();
    assertTrue(error.isShowing());
    assertEquals(docs.getAbsolutePath(), browser.getTitle().toString());
  }

  @Test
  public void newFolderIsMadeAndListed() {
    MainActivity browser = open(root);
    menu(browser, R.id.menu_new_folder);
    answer("Fresh");

    assertTrue(new File(root, "Fresh").isDirectory());
    assertTrue(names(browser).contains("Fresh"));
  }

  @Test
  public void selectAllTogglesEveryCheckAndChecksAllFirstInANewListing() {
    MainActivity browser = open(root);
    // First press checks every entry, and the second unchecks them all.
    menu(browser, R.id.menu_select_all);
    List<FileEntry> items = ((ExplorerAdapter) list(browser).getAdapter()).getItems();
    assertEquals(items.size(), ((ExplorerAdapter) list(browser).getAdapter()).getSelectedItems().size());

    menu(browser, R.id.menu_select_all);
    assertTrue(((ExplorerAdapter) list(browser).getAdapter()).getSelectedItems().isEmpty());

    menu(browser, R.id.menu_select_all);
    ListView list = list(browser);
    int docsAt = names(browser).indexOf("Docs");
    // Listing Docs resets the toggle, so the next press checks all again; that is only a.txt,
    // which gives 1.
    list.performItemClick(list.getChildAt(docsAt), docsAt, docsAt);
    menu(browser, R.id.menu_select_all);
    assertEquals(1, ((ExplorerAdapter) list(browser).getAdapter()).getSelectedItems().size());
  }

  @Test
  public void cutAndPasteMovesCheckedFilesIntoTheOpenFolder() throws Exception {
    MainActivity browser = open(root);
    check(browser, "b.txt");
    // b.txt is cut at the root, then pasted into Docs, the folder open at that moment.
    menu(browser, R.id.menu_cut);
    browser.listDir(docs);
    menu(browser, R.id.menu_paste);

    // The move runs on a background thread; waiting until the source is gone, then checking that
    // the target kept its 3000 bytes.
    waitFor(() -> !new File(root, "b.txt").exists());
    assertEquals(3000, new File(docs, "b.txt").length());
    // Advancing the looper clock lets the scheduled refresh run, so the moved file shows up in the
    // listing.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertTrue(names(browser).contains("b.txt"));
  }

  /** Waits for the refresh that follows a paste. */
  private static void awaitRefresh(MainActivity browser) throws Exception {
    // A refresh shows as a new adapter object, since every listDir installs one; each poll
    // advances the looper by 5 seconds so delayed refreshes run.
    Object before = list(browser).getAdapter();
    waitFor(() -> {
      ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
      return list(browser).getAdapter() != before;
    });
  }

  @Test
  public void pasteRefusesAFolderInsideTheClipboardAndKeepsACutFolderThatWasNotCopied() throws Exception {
    File folder1 = new File(root, "Folder1");
    File inner = new File(folder1, "inner");
    File folder10 = new File(root, "Folder10");
    AppTestSupport.makeFile(inner, "x.txt", 5);
    folder10.mkdirs();
    MainActivity browser = open(root);
    check(browser, "Folder1", "c.txt");
    menu(browser, R.id.menu_copy);
    browser.listDir(inner);
    // Pasting the copied Folder1 into its own subfolder inner must be refused; the assertion after
    // the next paste checks that nothing landed there.
    menu(browser, R.id.menu_paste);
    browser.listDir(folder10);
    // Pasting into Folder10 copies both Folder1 with its contents and c.txt.
    menu(browser, R.id.menu_paste);
    awaitRefresh(browser);
    assertTrue(new File(folder10, "Folder1/inner/x.txt").isFile() && new File(folder10, "c.txt").isFile());
    assertFalse(new File(inner, "Folder1").exists());

    browser.listDir(root);
    check(browser, "Folder1");
    menu(browser, R.id.menu_cut);
    // Cutting Folder1 and pasting it into its own parent must leave inner/x.txt in place with its
    // 5 bytes.
    menu(browser, R.id.menu_paste);
    awaitRefresh(browser);
    assertEquals(5, new File(inner, "x.txt").length());
  }

  @Test
  public void zipArchivesCheckedFilesIntoTheOpenFolder() throws Exception {
    MainActivity browser = open(root);
    check(browser, "Docs", "c.txt");
    menu(browser, R.id.menu_zip);
    // The archive is expected in the open folder, so this relies on no zip folder being set in
    // settings.
    answer("bundle");

    File zip = new File(root, "bundle.zip");
    waitFor(() -> names(browser).contains("bundle.zip"));
    List<String> entries = new ArrayList<String>();
    try (ZipFile file = new ZipFile(zip)) {
      file.stream().forEach(entry -> entries.add(entry.getName()));
    }
    Collections.sort(entries);
    // Sorted entries: the folder entry, the file under it, and the top-level file, named as
    // ZipArchiver names them.
    assertEquals(Arrays.asList("Docs/", "Docs/a.txt", "c.txt"), entries);
  }

  @Test
  public void fabAsksThenShredsTheCheckedFiles() throws Exception {
    MainActivity browser = open(root);
    check(browser, "b.txt", "Docs");
    browser.findViewById(R.id.fab).performClick();

    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    String question = ((TextView) ask.findViewById(android.R.id.message)).getText().toString();
    assertTrue(question.contains("b.txt") && question.contains("Docs"));
    ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // Waits until no shred job is running and b.txt is gone; Docs is erased with its contents,
    // while the unchecked c.txt survives.
    waitFor(() -> !ShredState.isRunning() && !new File(root, "b.txt").exists());
    assertFalse(docs.exists());
    assertTrue(new File(root, "c.txt").exists());
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertFalse(names(browser).contains("b.txt"));
  }

  @Test
  public void filesSharedFromAnotherAppOpenCheckedWithTheShredQuestion() throws Exception {
    // A multi-file share of b.txt and c.txt sent to AuthenticateActivity; following the chain of
    // started activities must end in MainActivity with both files checked and the shred question
    // showing.
    ArrayList<Uri> uris = new ArrayList<Uri>(Arrays.asList(
        Uri.fromFile(new File(root, "b.txt")), Uri.fromFile(new File(root, "c.txt"))));
    Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
        .setClass(RuntimeEnvironment.getApplication(), AuthenticateActivity.class)
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

    Activity browser = AppStart.follow(share);

    assertTrue(browser instanceof MainActivity);
    List<String> checked = new ArrayList<String>();
    for (FileEntry entry : ((ExplorerAdapter) list(browser).getAdapter()).getSelectedItems()) {
      checked.add(entry.getName());
    }
    Collections.sort(checked);
    assertEquals(Arrays.asList("b.txt", "c.txt"), checked);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
