/*
 * Test helper that writes a file of zero bytes with a given length, after creating its folder.
 */
package com.symerel.shreddit.v2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes files in the emulated external storage.
 */
public final class AppTestSupport {

  private AppTestSupport() {
  }

  public static File makeFile(File dir, String name, int size) throws IOException {
    // The result of mkdirs is ignored, so a folder that already exists is reused.
    dir.mkdirs();
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The file's length equals size, so tests can recognise files by byte count; for example,
      // b.txt is 3000.
      out.write(new byte[size]);
    }
    return file;
  }
}
