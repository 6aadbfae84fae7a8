/*
 * Exercises the file operations behind the browser on two folders made fresh in setUp under the
 * external storage root: Docs, holding sub/a.txt, and an empty Other. The mode given to
 * setClipboard and pasteClipboard is 0 for a copy and 1 for a move, as the tests show by whether
 * the source survives the paste. ShredStrategy.rebuild runs in setUp so the passes are built
 * before anything is shredded.
 */
package com.symerel.shreddit.v2.shred;

import com.symerel.shreddit.v2.AppTestSupport;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.error.ShredException;
import com.symerel.shreddit.v2.shredder.ShredStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the file browser's clipboard, zip and shred rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

  private File docs;
  private File other;

  @Before
  public void setUp() throws Exception {
    File root = Storage.getExternalStorageRoot();
    docs = new File(root, "Docs");
    AppTestSupport.makeFile(new File(docs, "sub"), "a.txt", 10);
    other = new File(root, "Other");
    other.mkdirs();
    ShredStrategy.rebuild();
  }

  @Test
  public void clipboardRefusesAFolderIntoItselfCopiesAndMovesFolders() {
    FileUtils.setClipboard(Collections.singletonList(docs), 0);
    // Pasting a folder into one of its own subfolders is refused, while an unrelated folder is
    // accepted.
    assertFalse(FileUtils.canPasteInto(new File(docs, "sub")));
    assertTrue(FileUtils.canPasteInto(other));

    assertTrue(FileUtils.pasteClipboard(0, other, new CancelToken()));
    assertTrue(new File(other, "Docs/sub/a.txt").isFile());
    assertTrue(docs.exists());

    File moved = new File(other, "Moved");
    moved.mkdirs();
    FileUtils.setClipboard(Collections.singletonList(docs), 1);
    assertTrue(FileUtils.pasteClipboard(1, moved, new CancelToken()));
    assertTrue(new File(moved, "Docs/sub/a.txt").isFile());
    assertFalse(docs.exists());
  }

  @Test
  public void zipStopsWhenCancelledAndFailsWhereItCannotBeWritten() throws Exception {
    File zip = new File(other, "x.zip");
    CancelToken token = new CancelToken();
    token.cancel();
    assertEquals(ShredResult.INTERRUPTED, new ZipArchiver(Collections.singletonList(docs), zip.getPath(), token).write());
    assertFalse(zip.exists());

    // The target's parent is a regular file, so the archive cannot be created; write must throw
    // ShredException and leave nothing behind.
    File blocked = new File(new File(docs, "sub/a.txt"), "x.zip");
    try {
      new ZipArchiver(Collections.singletonList(docs), blocked.getPath(), new CancelToken()).write();
      throw new AssertionError("no ShredException");
    } catch (ShredException expected) {
      assertFalse(blocked.exists());
    }
  }

  @Test
  public void shredAllRemovesFoldersAndFilesAndFailsWithoutAList() throws Exception {
    File loose = AppTestSupport.makeFile(other, "loose.bin", 20000);
    // The null is cast to ProgressListener to pick that constructor overload, since a form taking
    // a ProgressCallback also exists.
    ShredResult result = new FileShredder(Arrays.asList(docs, loose), (com.symerel.shreddit.v2.task.ProgressListener) null,
        new CancelToken()).shredAll();

    assertEquals(ShredResult.SUCCESS, result);
    assertFalse(docs.exists() || loose.exists());
    File gone = new File(other, "gone/x.bin");
    File last = AppTestSupport.makeFile(other, "last.bin", 10);
    // A missing entry makes the result ACCESS_DENIED, yet the entry after it is still shredded, so
    // one failure does not stop the rest of the list.
    assertEquals(ShredResult.ACCESS_DENIED, new FileShredder(Arrays.asList(gone, last), (com.symerel.shreddit.v2.task.ProgressListener) null,
        new CancelToken()).shredAll());
    assertFalse(last.exists());
    last = AppTestSupport.makeFile(other, "last.bin", 10);
    // eraseFiles reports the same input as ERASER_FAILED while still removing the file it can
    // reach.
    assertEquals(ShredResult.ERASER_FAILED, FileUtils.eraseFiles(Arrays.asList(gone, last), null, new CancelToken()));
    assertFalse(last.exists());
    // A null list yields FAILED rather than an exception.
    assertEquals(ShredResult.FAILED, new FileShredder(null, (com.symerel.shreddit.v2.task.ProgressListener) null,
        new CancelToken()).shredAll());
  }
}
