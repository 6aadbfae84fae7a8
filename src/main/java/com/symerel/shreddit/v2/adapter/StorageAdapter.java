/*
 * Binds storage devices to rows that show a storage icon, the device name with its total size, and
 * its root path. Each row has a popup menu whose two erase items call
 * StorageActivity.showDeviceActions for that row's device, with true for a full erase and false
 * for an empty-space erase. Binding row 0 may also show a hint tooltip, which TooltipFlags limits
 * to a single showing.
 */
package com.symerel.shreddit.v2.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.shred.TooltipFlags;
import com.symerel.shreddit.v2.shred.files.FileUtils;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.view.StorageActivity;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.List;

public class StorageAdapter extends ArrayAdapter {

  private List<StorageDevice> items;
  private LayoutInflater inflater;
  private Activity activity;
  private static final String TAG = StorageAdapter.class.getSimpleName();
  /**
   * Holds the tooltip currently on screen; the close callback resets it to null.
   */
  private Tooltip.TooltipView tooltip;

  public StorageAdapter(Activity activity, List<StorageDevice> items) {

    super(activity, R.layout.storage_item, items);
    this.activity = activity;
    this.items = items;
    this.inflater = this.activity.getLayoutInflater();
  }

  /**
   * Does nothing once the TooltipFlags default flag is set. The flag is set right after the first
   * tooltip is shown, so later calls return early for as long as it stays set.
   */
  private void showTooltip(ViewHolder holder) {
    if (!TooltipFlags.isDefaultFlagSet()) {
      // a tooltip is already visible: only log it
      if ((tooltip != null && tooltip.isShown())) {
        Log.w(TAG, "failed to show tooltip");

      } else {

        // The argument to maxWidth is half the screen width in pixels, for example 540 on a
        // 1080-pixel-wide screen.
        tooltip = Tooltip
            .make(this.activity,
                new Tooltip.Builder(101).maxWidth(this.activity.getResources().getDisplayMetrics().widthPixels / 2)
                    .anchor(holder.popupView, Tooltip.Gravity.LEFT)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, 6000L).text(this.activity.getString(R.string.IDS_0262)).animate(false).showDelay(200L)
                    .activateDelay(50L).withStyleId(R.style.ToolTipLayoutCustomStyle)
                    .withCallback(new Tooltip.Callback() {
                      @Override
                      public void onTooltipFailed(Tooltip.TooltipView tooltip) {
                      }

                      @Override
                      public void onTooltipClose(Tooltip.TooltipView tooltip, boolean fromUser, boolean containsTouch) {
                        Log.w(TAG, "onTooltipClose: "
                            + tooltip
                            + ", fromUser: "
                            + fromUser
                            + ", containsTouch: " + containsTouch);

                        // Clearing the field means the isShown check above stops treating this
                        // tooltip as visible.
                        StorageAdapter.this.tooltip = null;
                      }

                      @Override
                      public void onTooltipShown(Tooltip.TooltipView tooltip) {
                      }

                      @Override
                      public void onTooltipHidden(Tooltip.TooltipView tooltip) {
                      }

                    }).build());

        tooltip.show();
        TooltipFlags.setDefaultFlag(true);
      }
    }
  }

  /**
   * A position outside the list makes List.get throw; unlike ExplorerAdapter there is no null
   * check on the list.
   */
  public StorageDevice getItemAt(int position) {
    return items.get(position);
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View cv, ViewGroup parent) {

    final StorageDevice device = items.get(position);

    // A row is inflated only when no recycled view is passed in; recycled rows keep their
    // ViewHolder in the view tag.
    if (cv == null) {
      cv = this.inflater.inflate(R.layout.storage_item, parent, false);
      ViewHolder holder = new ViewHolder();

      holder.iconView = (ImageView) cv.findViewById(R.id.storage_gv_item_icon);
      holder.nameView = (TextView) cv.findViewById(R.id.storage_gv_item_name);
      holder.pathView = (TextView) cv.findViewById(R.id.storage_gv_item_path);
      holder.popupView = (ImageView) cv.findViewById(R.id.storage_gv_item_popup);

      cv.setTag(holder);
    }

    final ViewHolder holder = (ViewHolder) cv.getTag();
    // The holder is shared by every device a recycled row shows, so it is updated on each bind;
    // the menu listener reads holder.device when it is clicked and so acts on the device now in
    // the row.
    holder.device = device;

    Drawable icon = App.getAppResources().getDrawable(R.mipmap.filetype_storage);
    holder.iconView.setImageDrawable(icon);

    // The name text is the entry's string form followed by the formatted total space in
    // parentheses.
    holder.nameView.setText(device.getEntry().toString() + " (" + FileUtils.formatSize(device
        .getTotalSpace()) + ")");
    holder.pathView.setText(device.getRoot().getAbsolutePath());

    // A new click listener replaces the old one on each bind, and each opens a fresh PopupMenu
    // anchored to the clicked icon.
    holder.popupView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        PopupMenu popup = new PopupMenu(StorageAdapter.this.activity.getApplicationContext(), v);
        MenuInflater menuInflater = popup.getMenuInflater();

        menuInflater.inflate(R.menu.storage_item_popup_menu, popup.getMenu());
        popup.show();

        // The listener is attached in the same click handler, just after show, before any menu
        // item click can reach it on the UI thread.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          @Override public boolean onMenuItemClick(MenuItem item) {

            // The adapter must be created with a StorageActivity; any other activity causes a
            // ClassCastException here when a menu item is picked.
            if (item.getItemId() == R.id.menu_erase_full) {
              ((StorageActivity) StorageAdapter.this.activity).showDeviceActions(holder.device, true);
            } else if (item.getItemId() == R.id.menu_erase_empty) {
              ((StorageActivity) StorageAdapter.this.activity).showDeviceActions(holder.device, false);
            }

            // The click is reported as handled for every item, including ones that match neither
            // branch.
            return true;
          }
        });
      }
    });

    // Row 0 can be bound many times; the flag and the visibility check in showTooltip stop
    // tooltips from stacking.
    if (position == 0) {
      showTooltip(holder);
    }

    return cv;
  }

  private static class ViewHolder {
    TextView nameView;
    TextView pathView;
    ImageView iconView;
    ImageView popupView;
    StorageDevice device;
  }
}
