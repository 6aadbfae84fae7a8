/*
 * Binds a list of FileEntry objects to rows that show a name, an icon, a size, a date and a
 * selection checkbox. Selection state is kept on each FileEntry rather than in the adapter: each
 * checkbox stores its entry as a tag and writes changes back to it, and selectAll and
 * getSelectedItems read and write the same flag. Image files get a thumbnail loaded through Glide,
 * while other files get an icon from FileUtils.
 */
package com.symerel.shreddit.v2.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.shred.FileUtils;
import com.symerel.shreddit.v2.storage.FileEntry;

import java.util.ArrayList;
import java.util.List;

public class ExplorerAdapter extends ArrayAdapter {

  /**
   * This is the same list handed to the ArrayAdapter constructor, so the adapter and its
   * superclass work on one shared list.
   */
  private List<FileEntry> items;
  private LayoutInflater inflater;
  private Activity activity;
  private static final String TAG = ExplorerAdapter.class.getSimpleName();

  private static boolean enabled = false;

  public ExplorerAdapter(Activity activity, List<FileEntry> items) {
    super(activity, R.layout.explorer_item, items);
    this.activity = activity;
    this.items = items;
    inflater = this.activity.getLayoutInflater();
  }

  /**
   * Returns null when the list is null; a position outside the list makes List.get throw.
   */
  public FileEntry getItemAt(int position) {
    return (items == null) ? null : items.get(position);
  }

  public List<FileEntry> getItems() {
    return this.items;
  }

  /**
   * Only the entries change; visible checkboxes show the new state once their rows are bound again
   * through getView.
   */
  public void selectAll(boolean value) {
    for (FileEntry entry : getItems()) {
      entry.setSelected(value);
    }
  }

  /**
   * Builds a new list in adapter order, which is empty when nothing is selected.
   */
  public List<FileEntry> getSelectedItems() {
    List<FileEntry> result = new ArrayList<FileEntry>();

    for (FileEntry entry : getItems()) {
      if (entry.isSelected()) {
        result.add(entry);
      }
    }

    return result;
  }

  @Override public int getCount() {
    return (items == null) ? 0 : items.size();
  }

  @Override public Object getItem(int position) {
    return getItemAt(position);
  }

  /**
   * The id is the position itself, so ids move whenever items are inserted or removed.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {

    final FileEntry entry = items.get(position);

    // a fresh row is inflated on every call; the recycling branch is never taken
    if (true) {

      convertView = inflater.inflate(R.layout.explorer_item, parent, false);
      final ViewHolder holder = new ViewHolder();

      holder.nameView = (TextView) convertView.findViewById(R.id.explorer_resName);
      holder.pathView = (TextView) convertView.findViewById(R.id.explorer_resMeta);
      holder.iconView = (ImageView) convertView.findViewById(R.id.explorer_resIcon);
      holder.dateView = (TextView) convertView.findViewById(R.id.explorer_resMetaDate);
      holder.checkBox = (CheckBox) convertView.findViewById(R.id.explorer_select_item);

      // The listener reads the entry from the checkbox tag instead of capturing it, so the tag
      // decides which entry receives the change.
      holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

          FileEntry entry = (FileEntry) holder.checkBox.getTag();
          entry.setSelected(buttonView.isChecked());
        }
      });

      convertView.setTag(holder);
      // The tag must be set before setChecked is called below, because that call fires this
      // listener.
      holder.checkBox.setTag(items.get(position));
    } else {
      ViewHolder holder = (ViewHolder) convertView.getTag();
      holder.checkBox.setTag(items.get(position));
    }

    ViewHolder holder = (ViewHolder) convertView.getTag();
    holder.nameView.setText(entry.getName());

    // Image files go through Glide. All other files get the icon from FileUtils.
    if (com.symerel.shreddit.v2.shred.files.FileUtils.getMediaType(entry.getFile()).isImage()) {

      Glide
          .with(activity)
          .load(entry.getFile())
          .override(Constants.NotificationId.notificationId, Constants.NotificationId.notificationId)
          .centerCrop()
          .into(holder.iconView);
    } else {
      Drawable icon = FileUtils.getFileIcon(this.activity, entry.getFile());
      holder.iconView.setImageDrawable(icon);
    }

    // FileUtils builds both the size and the date text from the whole entry, with the activity
    // passed as context.
    String fileSize = FileUtils.getFileSizeText(entry, activity);
    holder.pathView.setText(fileSize);

    String fileDate = FileUtils.getFileDate(entry, activity);
    holder.dateView.setText(fileDate);

    // This fires the listener whenever the state differs from the layout default, but it writes
    // entry.isSelected back to the same entry, so the entry's state does not change.
    holder.checkBox.setChecked(entry.isSelected());
    return convertView;
  }

  public static class ViewHolder {

    public TextView nameView;
    public TextView pathView;
    public TextView dateView;
    public ImageView iconView;
    public CheckBox checkBox;
  }
}
