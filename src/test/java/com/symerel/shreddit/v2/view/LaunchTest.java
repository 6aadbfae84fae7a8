/*
 * With no PIN stored, a launcher start leaves StorageActivity in front. Its grid of storage
 * devices has a row whose path text is the external storage root.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.Storage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test
  public void launcherWithoutPinOpensStorageScreenListingExternalStorage() throws Exception {
    Activity front = Screens.launch();

    assertTrue(front instanceof StorageActivity);
    GridView grid = (GridView) front.findViewById(R.id.gridview_storage_devices);
    List<String> paths = new ArrayList<String>();
    // Only rows the grid has laid out as children are read, so the root's row must be among them.
    for (int i = 0; i < grid.getChildCount(); i++) {
      paths.add(((TextView) grid.getChildAt(i).findViewById(R.id.storage_gv_item_path)).getText().toString());
    }
    assertTrue(paths.contains(Storage.getExternalStorageRoot().getAbsolutePath()));
  }
}
