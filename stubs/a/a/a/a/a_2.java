// Stand-in for the obfuscated file utility class a.a.a.a.a_2, handing on to
// org.apache.commons.io.FileUtils from commons-io 2.16.1.
package a.a.a.a;

import java.io.File;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

public class a_2 {

  /** byteCountToDisplaySize(long) */
  public static String a(long size) {
    return FileUtils.byteCountToDisplaySize(size);
  }

  /** checksumCRC32(File): the CRC32 checksum value of the file. */
  public static long e(File file) throws IOException {
    return FileUtils.checksumCRC32(file);
  }

  /** forceDelete(File) */
  public static void d(File file) throws IOException {
    FileUtils.forceDelete(file);
  }

  /** deleteQuietly(File) */
  public static boolean b(File file) {
    return FileUtils.deleteQuietly(file);
  }

  /** deleteDirectory(File) */
  public static void a(File directory) throws IOException {
    FileUtils.deleteDirectory(directory);
  }

  /** copyFileToDirectory(File, File) */
  public static void a(File file, File directory) throws IOException {
    FileUtils.copyFileToDirectory(file, directory);
  }
}
