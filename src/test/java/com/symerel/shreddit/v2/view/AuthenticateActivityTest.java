/*
 * Checks the PIN gate that Screens.launch reaches once a PIN is stored. AuthenticateActivity's
 * keypad buttons build the entered digits in text_pin. Only the stored four digits start the next
 * screen and finish the gate. A launcher start leads to StorageActivity. A share intent carrying
 * one file leads to MainActivity, with a ShredRequest holding that file.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.symerel.shreddit.v2.AppTestSupport;
import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.MainActivity;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.storage.ShredRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateActivityTest {

  @Before
  public void setUp() {
    // Clears static state left by earlier tests before the PIN is stored, so each test starts from
    // the same screens.
    Screens.reset();
    AppSettings.getInstance().setAppPin("2468");
  }

  /**
   * Clicks each button id in the given order, as a user tapping the keypad would.
   */
  private static void type(Activity gate, int... buttons) {
    for (int button : buttons) {
      gate.findViewById(button).performClick();
    }
  }

  @Test
  public void keypadOpensTheStorageScreenOnlyWithTheRightPin() throws Exception {
    Activity gate = Screens.launch();
    assertTrue(gate instanceof AuthenticateActivity);

    // All four digits are shown, but the last is wrong, so nothing starts and the gate stays open.
    type(gate, R.id.pin_button_2, R.id.pin_button_4, R.id.pin_button_6, R.id.pin_button_9);
    assertEquals("2469", ((TextView) gate.findViewById(R.id.text_pin)).getText().toString());
    assertNull(shadowOf(gate).getNextStartedActivity());
    assertFalse(gate.isFinishing());

    // Backspace drops only the last digit, so "2469" becomes "246", and one more digit completes
    // "2468".
    type(gate, R.id.pin_button_backspace);
    assertEquals("246", ((TextView) gate.findViewById(R.id.text_pin)).getText().toString());
    type(gate, R.id.pin_button_8);
    // The right fourth digit is enough to start StorageActivity at once, with no confirm button.
    assertEquals(StorageActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    assertTrue(gate.isFinishing());
  }

  @Test
  public void sharedFileGoesToTheFileBrowserAfterThePin() throws Exception {
    File file = AppTestSupport.makeFile(Environment.getExternalStorageDirectory(), "a.txt", 8);
    Intent share = new Intent(Intent.ACTION_SEND).setClass(Screens.app(), AuthenticateActivity.class)
        .setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    // setup runs create, start and resume, so the gate holds the share intent before any digit is
    // typed.
    Activity gate = Robolectric.buildActivity(AuthenticateActivity.class, share).setup().get();

    type(gate, R.id.pin_button_2, R.id.pin_button_4, R.id.pin_button_6, R.id.pin_button_8);
    Intent next = shadowOf(gate).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    ShredRequest request = (ShredRequest) next.getSerializableExtra(Constants.ExtraKeys.shredderSessionKey);
    assertEquals(Collections.singletonList(file), request.getFiles());
  }
}
