/*
 * Checks the rating prompt. Picking a star from the drawer's rate entry colours the stars up to
 * it. Two seconds later it opens the market link for this package and stops later unforced
 * prompts. "Remind later" only closes the prompt, while "no thanks" stops unforced prompts; a true
 * first argument to showRatingDialog still shows it. StorageActivity shows the prompt when it
 * starts once three shred jobs have been counted.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

  private Activity storage;

  @Before
  public void setUp() throws Exception {
    Screens.reset();
    storage = Screens.launch();
    // Forgets dialogs shown during launch, so getLatestDialog only sees those the test opens.
    ShadowDialog.reset();
  }

  private static Dialog shownRatingDialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Requiring the first star view keeps some other dialog that is showing from being taken for
    // the rating prompt.
    return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.iv_rat_1) != null ? dialog : null;
  }

  @Test
  public void rateFromTheDrawerAStarOpensTheStoreAndStopsLaterPrompts() {
    ((NavigationView) storage.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_rate, 0);
    Dialog dialog = shownRatingDialog();
    String prompt = ((TextView) dialog.findViewById(R.id.tv_prompt)).getText().toString();
    // The prompt is one of the entries of the string array; the text seen is the assertion
    // message.
    assertTrue(prompt, Arrays.asList(storage.getResources().getStringArray(R.array.IDS_0266)).contains(prompt));

    dialog.findViewById(R.id.iv_rat_3).performClick();
    int[] stars = {R.id.iv_rat_1, R.id.iv_rat_2, R.id.iv_rat_3, R.id.iv_rat_4, R.id.iv_rat_5};
    // With the third star picked, indices 0 to 2 use bookmark_icon and indices 3 and 4 use
    // ic_nav_rate_l.
    for (int i = 0; i < 5; i++) {
      assertEquals(i < 3 ? R.mipmap.bookmark_icon : R.mipmap.ic_nav_rate_l,
          shadowOf(dialog.findViewById(stars[i]).getBackground()).getCreatedFromResId());
    }
    // 1900 ms starts nothing and 100 ms more starts the store intent, so the delay is 2000 ms.
    Screens.idle(1900);
    assertNull(shadowOf(storage).getNextStartedActivity());
    Screens.idle(100);
    assertEquals("market://details?id=" + storage.getPackageName(), shadowOf(storage).getNextStartedActivity().getDataString());
    assertFalse(dialog.isShowing());

    // After a star has been picked, an unforced call shows nothing.
    RatingDialog.showRatingDialog(false, storage);
    assertNull(shownRatingDialog());
  }

  @Test
  public void laterOnlyClosesAndNoThanksStopsPrompts() {
    RatingDialog.showRatingDialog(false, storage);
    shownRatingDialog().findViewById(R.id.btn_remind_later).performClick();
    assertNull(shownRatingDialog());
    RatingDialog.showRatingDialog(false, storage);
    shownRatingDialog().findViewById(R.id.btn_no_thanks).performClick();
    assertNull(shownRatingDialog());
    RatingDialog.showRatingDialog(false, storage);
    assertNull(shownRatingDialog());
    // A true first argument shows the prompt even after "no thanks".
    RatingDialog.showRatingDialog(true, storage);
    assertTrue(shownRatingDialog() != null);
  }

  @Test
  public void storageScreenPromptsFromTheThirdShredJobOn() {
    // Two jobs are below the threshold. The third increment makes the next StorageActivity show
    // the prompt.
    AppSettings.getInstance().incrementShredJobCount();
    AppSettings.getInstance().incrementShredJobCount();
    Robolectric.buildActivity(StorageActivity.class).setup();
    assertNull(shownRatingDialog());

    AppSettings.getInstance().incrementShredJobCount();
    Robolectric.buildActivity(StorageActivity.class).setup();
    assertTrue(shownRatingDialog() != null);
  }
}
