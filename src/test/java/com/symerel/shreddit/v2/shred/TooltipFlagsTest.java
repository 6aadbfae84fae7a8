/*
 * Checks that TooltipFlags keeps the default flag apart from the numbered flags. Setting flag 4
 * leaves the default clear, and setting or clearing the default leaves flag 4 set. Flag 5 was
 * never set and reads false.
 */
package com.symerel.shreddit.v2.shred;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TooltipFlagsTest {

  @Test
  public void eachFlagIsSetAndClearedAlone() {
    assertFalse(TooltipFlags.isDefaultFlagSet());
    TooltipFlags.setFlag(4, true);
    assertFalse(TooltipFlags.isDefaultFlagSet());
    TooltipFlags.setDefaultFlag(true);
    assertTrue(TooltipFlags.isDefaultFlagSet());
    assertTrue(TooltipFlags.isFlagSet(4));
    TooltipFlags.setDefaultFlag(false);
    assertFalse(TooltipFlags.isDefaultFlagSet());
    assertTrue(TooltipFlags.isFlagSet(4));
    assertFalse(TooltipFlags.isFlagSet(5));
  }
}
