/*
 * Shows one folder at a time as a checkable list and sends taps, the floating button and menu
 * choices to shredding, zipping, copy, cut and paste, folder creation and navigation. listDir is
 * the only place that builds the adapter, so every change of folder, sort setting or file set goes
 * through it and resets the select-all toggle. Actions read the checked entries from whichever
 * adapter is current at that moment. Text prompts share one dialog helper and come back through
 * onTextEntered, keyed by the menu id. Long work runs in ShredTask, ZipTask or a background
 * thread.
 */
package com.symerel.shreddit.v2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.symerel.shreddit.v2.Options.SortField;
import com.symerel.shreddit.v2.Options.SortOrder;
import com.symerel.shreddit.v2.adapter.ExplorerAdapter;
import com.symerel.shreddit.v2.error.ShredException;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.CancelToken;
import com.symerel.shreddit.v2.shred.FileUtils;
import com.symerel.shreddit.v2.storage.FileEntry;
import com.symerel.shreddit.v2.storage.ShredRequest;
import com.symerel.shreddit.v2.task.ShredTask;
import com.symerel.shreddit.v2.task.ZipTask;
import com.symerel.shreddit.v2.view.ActivityHost;
import com.symerel.shreddit.v2.view.SortOptionsDialog;
import com.symerel.shreddit.v2.view.dialogs.AlertDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * File browser: lists a folder and shreds, zips, copies and moves the checked entries.
 */
public class MainActivity extends ActivityHost {

    private ListView listView;
    /**
     * Replaced by every listDir, so an adapter reference kept across a listing points at stale
     * entries and stale checks.
     */
    private ExplorerAdapter adapter;
    /**
     * Null until the first listDir; refreshContent checks for that before it reloads.
     */
    private File currentDir;
    /**
     * Select-all toggle state; it is reset on every listing, so the first select all in a new
     * listing always checks everything.
     */
    private boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        updateDrawerStorage();

        // The button shreds whatever is checked at the moment of the tap; confirmShred shows
        // nothing when no entry is checked.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmShred(FileEntry.getFiles(adapter.getSelectedItems()));
            }
        });

        listView = (ListView) findViewById(R.id.list_files);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only folders react to a tap by being listed; a tap on a file does nothing here.
                File file = adapter.getItemAt(position).getFile();
                if (file.isDirectory()) {
                    listDir(file);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The property lines are shown as a list with no item handler; returning true
                // keeps the long press from also counting as a click.
                new AlertDialog.Builder(MainActivity.this, getSettings().getDialogTheme())
                        .setTitle(R.string.title_properties)
                        .setItems(FileUtils.getFileProperties(adapter.getItemAt(position), MainActivity.this), null)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            }
        });

        // A share opens the folder of the shared files with them checked and asks to shred them.
        ShredRequest request = (ShredRequest) getIntent().getSerializableExtra(Constants.ExtraKeys.shredderSessionKey);
        if (request != null && request.isSuccess()) {
            // The request's message is used as the folder path; listDir has to run before the
            // loop, since it builds the adapter whose entries get checked.
            listDir(new File(request.getMessage()));
            for (FileEntry entry : adapter.getItems()) {
                // Matching relies on File equality, so a shared file is checked only when its path
                // equals the listed absolute path.
                entry.setSelected(request.getFiles().contains(entry.getFile()));
            }
            adapter.notifyDataSetChanged();
            confirmShred(request.getFiles());
        } else {
            // With no usable request, the folder comes from the device extra, or from the home
            // folder in settings when the extra is absent.
            String path = getIntent().getStringExtra(Constants.ExtraKeys.selectedDeviceKey);
            listDir(path != null ? new File(path) : getSettings().getHomeDir());
        }
    }

    /**
     * Lists the folder by the stored filters and sort order, and shows its path in the toolbar.
     */
    public void listDir(File dir) {
        final AppSettings settings = getSettings();
        List<FileEntry> entries = new ArrayList<FileEntry>();
        // listFiles returns null for an unreadable path or a path that is not a folder, which
        // gives an empty listing instead of an error.
        File[] children = dir.listFiles();

        if (children != null) {
            for (File child : children) {
                // An entry is skipped when it is hidden and hidden entries are off, or when it is
                // inaccessible and system files are off.
                if ((child.isHidden() && !settings.isShowHiddenEntries())
                        || (com.symerel.shreddit.v2.shred.files.FileUtils.isInaccessible(child) && !settings.isShowSysFiles())) {
                    continue;
                }
                FileEntry entry = new FileEntry(child.getAbsolutePath());
                // Size and date are read once here, so the size and date comparisons use this
                // snapshot.
                entry.setSize(child.length());
                entry.setDate(new Date(child.lastModified()));
                entries.add(entry);
            }
        }

        final boolean dirsFirst = settings.isShowDirsFirst();
        final SortField field = settings.getSortField();
        // Every comparison is multiplied by this factor, so -1 reverses name, size and date order.
        final int order = settings.getSortDir() == SortOrder.DESCENDING ? -1 : 1;
        Collections.sort(entries, new Comparator<FileEntry>() {
            @Override
            public int compare(FileEntry a, FileEntry b) {
                // The folder-first rule returns before the order factor is applied, so folders
                // stay on top in descending order too.
                if (dirsFirst && a.getFile().isDirectory() != b.getFile().isDirectory()) {
                    return a.getFile().isDirectory() ? -1 : 1;
                }
                int result;
                if (field == SortField.NAME) {
                    // Names compare without regard to case.
                    result = a.getName().compareToIgnoreCase(b.getName());
                } else if (field == SortField.SIZE) {
                    // For example, with folders first: Docs, then c.txt (20 bytes), then b.txt
                    // (3000 bytes).
                    result = Long.compare(a.getSize(), b.getSize());
                } else {
                    // Any other field, MTIME here, compares the modification dates.
                    result = a.getDate().compareTo(b.getDate());
                }
                return order * result;
            }
        });

        // A new adapter per listing drops all checks; the toolbar title shows the path of the
        // folder now open.
        currentDir = dir;
        allSelected = false;
        adapter = new ExplorerAdapter(this, entries);
        listView.setAdapter(adapter);
        setTitle(dir.getAbsolutePath());
    }

    /**
     * Re-lists the open folder with the current settings; it needs a prior listDir, because it
     * passes currentDir straight on.
     */
    public void reloadListing() {
        listDir(currentDir);
    }

    @Override
    protected void refreshContent() {
        if (currentDir != null) {
            reloadListing();
        }
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder only when the drawer is closed, the setting allows it, and the
        // folder is not a root and has a parent; otherwise normal back handling runs.
        if (!isDrawerOpen() && getSettings().isUseBackButton()
                && !com.symerel.shreddit.v2.shred.files.FileUtils.isRoot(currentDir) && currentDir.getParentFile() != null) {
            // The folder being left is captured before listDir replaces the adapter, so its row
            // can be found by name in the parent listing and selected.
            FileEntry left = new FileEntry(currentDir.getAbsolutePath());
            listDir(currentDir.getParentFile());
            if (getSettings().isFocusOnParent()) {
                listView.setSelection(FileEntry.indexOfByName(adapter.getItems(), left));
            }
        } else {
            handleBackPress();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checked files are gathered once, before the switch, so copy, cut and shred all act
        // on the set checked when the menu item was chosen.
        final List<File> checked = FileEntry.getFiles(adapter.getSelectedItems());

        switch (item.getItemId()) {
            case R.id.menu_sort:
                new SortOptionsDialog(this).show();
                break;
            case R.id.menu_goto:
                askText(R.string.prompt_goto, currentDir.getAbsolutePath(), R.id.menu_goto);
                break;
            case R.id.menu_new_folder:
                askText(R.string.prompt_new_folder, "", R.id.menu_new_folder);
                break;
            case R.id.menu_select_all:
                // The flag flips on each press, so presses alternate between checking and
                // unchecking every entry.
                allSelected = !allSelected;
                adapter.selectAll(allSelected);
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_copy:
                // Copy stores the checked files with mode 0 and cut with mode 1; paste reads the
                // mode back from the clipboard.
                FileUtils.setClipboard(checked, 0);
                break;
            case R.id.menu_cut:
                FileUtils.setClipboard(checked, 1);
                break;
            case R.id.menu_paste:
                paste();
                break;
            case R.id.menu_zip:
                // The archive name is prefilled with the open folder's name.
                askText(R.string.prompt_zip, currentDir.getName(), R.id.menu_zip);
                break;
            case R.id.menu_shred:
                confirmShred(checked);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The action id is captured, so the one OK handler knows which prompt was answered; cancel
     * does nothing.
     */
    private void askText(int title, String text, final int action) {
        final EditText input = new EditText(this);
        input.setText(text);
        new AlertDialog.Builder(this, getSettings().getDialogTheme())
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onTextEntered(action, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void onTextEntered(int action, String text) {
        if (action == R.id.menu_goto) {
            FileUtils.navigateToPath(text, this);
        } else if (action == R.id.menu_new_folder) {
            // The folder is made inside the open folder, then the listing is rebuilt so it
            // appears.
            FileUtils.createDirectory(currentDir.getAbsolutePath(), text);
            reloadListing();
        } else if (action == R.id.menu_zip) {
            // The archive goes to the zip folder from settings, or to the open folder when none is
            // set; a ShredException while setting up the job shows a notice instead.
            try {
                File zipDir = getSettings().getZipDir();
                new ZipTask(text, zipDir != null ? zipDir : currentDir, this)
                        .execute(FileEntry.getFiles(adapter.getSelectedItems()));
            } catch (ShredException e) {
                AlertDialogs.showNotice(this);
            }
        }
    }

    private void paste() {
        // The target is captured before the thread starts, so changing folders during the paste
        // does not change where files land.
        final File target = currentDir;
        // When canPasteInto refuses the folder, paste does nothing at all.
        if (FileUtils.canPasteInto(target)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The copy or move runs off the UI thread with a new token that no one keeps,
                    // then a refresh is scheduled for this activity.
                    FileUtils.pasteClipboard(FileUtils.getClipboardMode(), target, new CancelToken());
                    FileUtils.scheduleQuickRefresh(MainActivity.this);
                }
            }).start();
        }
    }

    /**
     * Asks first, naming the files, then shreds them with a ShredTask.
     */
    private void confirmShred(final List<File> files) {
        // A null or empty list shows no dialog.
        if (files == null || files.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this, getSettings().getDialogTheme())
                .setTitle(R.string.menu_shred)
                .setMessage(getString(R.string.prompt_shred, com.symerel.shreddit.v2.shred.files.FileUtils.getFilesList(files)))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The thread pool executor lets this shred run alongside other AsyncTasks
                        // instead of waiting behind them on the serial executor.
                        new ShredTask(MainActivity.this, files).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
