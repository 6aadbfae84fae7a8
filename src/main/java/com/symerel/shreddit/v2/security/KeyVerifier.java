/*
 * Compares a given key with the stored app PIN. A null or empty key fails without changing the
 * static verified flag, while any other key updates it.
 */
package com.symerel.shreddit.v2.security;

import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.FileUtils;

public class KeyVerifier {

  private static boolean verified = false;

  public static boolean verify(String verifyKey) {

    boolean result = true;

    if (FileUtils.isNullOrEmpty(verifyKey)) {
      result = false;
    } else {
      verified = verifyKey.equals(AppSettings.getInstance().getAppPin());
      result = verified;
    }

    return result;
  }

}
