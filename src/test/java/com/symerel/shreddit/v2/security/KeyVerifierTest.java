/*
 * Checks that KeyVerifier.verify accepts only the exact stored PIN. With no PIN set, empty and
 * null are refused; after 2468 is stored, a shorter or longer string and null still fail.
 */
package com.symerel.shreddit.v2.security;

import com.symerel.shreddit.v2.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class KeyVerifierTest {

  @Test
  public void onlyTheStoredPinItselfVerifies() {
    assertFalse(KeyVerifier.verify(""));
    assertFalse(KeyVerifier.verify(null));

    AppSettings.getInstance().setAppPin("2468");
    assertTrue(KeyVerifier.verify("2468"));
    assertFalse(KeyVerifier.verify("246"));
    assertFalse(KeyVerifier.verify("24680"));
    assertFalse(KeyVerifier.verify(null));
  }
}
