/*
 * Checks which fill buffers ShredStrategy hands out as passes for each wipe method and pass count.
 * passes() asserts that every pass is a one-byte chunk and collects the data arrays. List.equals
 * compares byte arrays by identity, so an expected list matches only when each pass uses the very
 * same shared buffer from ShredBuffers.
 */
package com.symerel.shreddit.v2.shredder;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.symerel.shreddit.v2.storage.ByteChunk;
import com.symerel.shreddit.v2.view.SettingsActivityLegacy;
import com.symerel.shreddit.v2.view.StorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShredStrategyTest {

  private static final byte[] Z = ShredBuffers.zeroFill, O = ShredBuffers.oneFill, R = ShredBuffers.randomFill,
      A = ShredBuffers.aaFill, F = ShredBuffers.fiftyFiveFill, S = ShredBuffers.scratchFill;

  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  private static List<byte[]> passes() {
    List<byte[]> fills = new ArrayList<byte[]>();
    for (ByteChunk chunk : ShredStrategy.getPasses()) {
      assertEquals(1, chunk.getLength());
      fills.add(chunk.getData());
    }
    return fills;
  }

  @Test
  public void passesFollowTheSettingsScreenWhileTheAppRuns() {
    StorageActivity storage = Robolectric.buildActivity(StorageActivity.class).setup().get();
    ShredStrategy.rebuild();
    SettingsActivityLegacy.openSettings();
    PreferenceActivity settings = (PreferenceActivity) Robolectric
        .buildActivity(SettingsActivityLegacy.class, shadowOf(storage).getNextStartedActivity()).setup().get();

    ((ListPreference) settings.findPreference("number_of_passes")).setValue("3");
    // The count set on the open settings screen is already in effect here, with no rebuild in
    // between.
    assertEquals(Arrays.asList(Z, Z, Z), passes());
    ((ListPreference) settings.findPreference("shred.algo")).setValue("US_DOD_5220");
    // Selecting US_DOD_5220 on the same screen switches the passes at once to zero, one and random
    // fills.
    assertEquals(Arrays.asList(Z, O, R), passes());
  }

  @Test
  public void eachWipeMethodHasItsPasses() {
    // With number_of_passes at 2, the single-fill methods repeat their fill twice, while the
    // others keep their own sequence, such as seven passes for DE_VSITR and BRUCE_SCHN.
    Object[][] methods = {
        {"ZERO_FILLER", Arrays.asList(Z, Z)}, {"ONE_FILLER", Arrays.asList(O, O)},
        {"RANDOM_FILLER", Arrays.asList(R, R)}, {"SEQUENCE_1", Arrays.asList(Z, Z)},
        {"BRIT_HMG_IS5", Arrays.asList(Z, O, R)}, {"US_DOD_5220", Arrays.asList(Z, O, R)},
        {"DE_VSITR", Arrays.asList(A, F, A, F, A, F, S)}, {"RU_GOST_P50739", Arrays.asList(Z, R)},
        {"BRUCE_SCHN", Arrays.asList(Z, O, S, S, S, S, S)}, {"NIST_800_88", Arrays.asList(Z, R)}};
    for (Object[] method : methods) {
      prefs.edit().putString("shred.algo", (String) method[0]).putString("number_of_passes", "2").commit();
      ShredStrategy.rebuild();
      assertEquals((String) method[0], method[1], passes());
    }
  }
}
