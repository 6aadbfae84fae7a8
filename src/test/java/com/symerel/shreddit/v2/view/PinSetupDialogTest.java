/*
 * Checks the PIN setup offer. The storage screen's snackbar action appears 7000 ms into
 * main-looper time. Clicking it marks the setup as acknowledged and opens PinSetupDialog. The
 * dialog refuses bad pairs by showing an error string and staying open, and its checkbox switches
 * both fields between hidden and plain number input. A valid matching pair is stored, closes the
 * dialog and shows a toast.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.R.id;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PinSetupDialogTest {

  @Before
  public void setUp() {
    Screens.reset();
  }

  @Test
  public void snackbarOffersPinSetupWhichChecksAndStoresThePin() throws Exception {
    Activity storage = Screens.launch();
    // 6900 ms leaves the snackbar action absent and 100 ms more makes it present, which pins its
    // delay to 7000 ms.
    Screens.idle(6900);
    assertNull(storage.findViewById(id.snackbar_action));
    Screens.idle(100);
    storage.findViewById(id.snackbar_action).performClick();
    Screens.idle(500);
    assertTrue(AppSettings.getInstance().isPinSetupAcknowledged());

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof PinSetupDialog);
    EditText pin = (EditText) dialog.findViewById(R.id.edit_text_pin);
    EditText confirm = (EditText) dialog.findViewById(R.id.edit_text_confirm_pin);
    TextView error = (TextView) dialog.findViewById(R.id.text_error);
    // Each row is PIN, confirmation and the name of the expected error string; names are resolved
    // through getIdentifier because they are given as text.
    String[][] refused = {{"", "", "IDS_0222"}, {"123", "123", "IDS_0247"}, {"1234", "1243", "IDS_0219"}};
    for (String[] entry : refused) {
      pin.setText(entry[0]);
      confirm.setText(entry[1]);
      dialog.findViewById(R.id.button_ok).performClick();
      int message = storage.getResources().getIdentifier(entry[2], "string", storage.getPackageName());
      assertEquals(storage.getString(message), error.getText().toString());
      assertTrue(dialog.isShowing());
    }
    // None of the refused pairs was stored, so the stored PIN is still empty.
    assertEquals("", AppSettings.getInstance().getAppPin());

    // Keeps the type from before the checkbox so the second click can be shown to restore it.
    int hidden = pin.getInputType();
    dialog.findViewById(R.id.checkbox_show_pin).performClick();
    assertEquals(InputType.TYPE_CLASS_NUMBER, pin.getInputType());
    assertEquals(InputType.TYPE_CLASS_NUMBER, confirm.getInputType());
    dialog.findViewById(R.id.checkbox_show_pin).performClick();
    assertEquals(hidden, confirm.getInputType());

    // The PIN field still holds "1234" from the last refused row, so only the confirmation needs
    // to change to make a matching pair.
    confirm.setText("1234");
    dialog.findViewById(R.id.button_ok).performClick();
    assertFalse(dialog.isShowing());
    assertEquals("1234", AppSettings.getInstance().getAppPin());
    assertEquals(storage.getString(R.string.IDS_0286), ShadowToast.getTextOfLatestToast());
  }
}
