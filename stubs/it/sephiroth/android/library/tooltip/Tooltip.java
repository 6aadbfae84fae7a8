// Stand-in for the tooltip library class it.sephiroth.android.library.tooltip.Tooltip. No registry
// serves that library, so this is a small implementation of its own, handing on to
// android.widget.PopupWindow: the text is shown in a styled TextView beside the anchor view.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

  private Tooltip() {
  }

  /** Creates a tooltip from the builder; nothing is shown until {@link TooltipView#show()}. */
  public static TooltipView make(Context context, Builder builder) {
    return new TooltipView(context, builder);
  }

  /** Side of the anchor view on which the tooltip appears. */
  public enum Gravity { LEFT }

  /** When a touch closes the tooltip. */
  public static final class ClosePolicy {
    /** A touch anywhere, inside or outside the tooltip, closes it. */
    public static final ClosePolicy TOUCH_ANYWHERE = new ClosePolicy();
  }

  /** Life-cycle events of a tooltip. */
  public interface Callback {
    /** Not shown: the anchor view was gone or detached when the show delay ended. */
    void onTooltipFailed(TooltipView tooltip);

    /** Closed, by a touch ({@code fromUser}) or by the timeout. */
    void onTooltipClose(TooltipView tooltip, boolean fromUser, boolean containsTouch);

    /** Shown: the popup has just appeared. */
    void onTooltipShown(TooltipView tooltip);

    /** Hidden: the popup has been removed from the screen. */
    void onTooltipHidden(TooltipView tooltip);
  }

  /** Settings of one tooltip; every setter returns this builder. */
  public static final class Builder {
    View anchor;
    ClosePolicy policy;
    long timeout;
    CharSequence text;
    boolean animate;
    long showDelay;
    long activateDelay;
    int styleRes;
    int maxWidth;
    Callback callback;

    /** The id is not used by this implementation. */
    public Builder(int id) {
    }

    /** Maximum width of the text in pixels. */
    public Builder maxWidth(int maxWidth) { this.maxWidth = maxWidth; return this; }

    /** Anchor view; the tooltip appears on its left. */
    public Builder anchor(View view, Gravity gravity) { anchor = view; return this; }

    /** Close policy, and the time in ms after which the tooltip closes by itself (0: never). */
    public Builder closePolicy(ClosePolicy policy, long timeout) {
      this.policy = policy;
      this.timeout = timeout;
      return this;
    }

    public Builder text(String text) { this.text = text; return this; }

    /** Whether the popup uses the default window animation. */
    public Builder animate(boolean animate) { this.animate = animate; return this; }

    /** Delay in ms between {@link TooltipView#show()} and the popup appearing. */
    public Builder showDelay(long showDelay) { this.showDelay = showDelay; return this; }

    /** Delay in ms after appearing before a touch can close the tooltip. */
    public Builder activateDelay(long activateDelay) { this.activateDelay = activateDelay; return this; }

    /** Style resource of the TextView. */
    public Builder withStyleId(int styleRes) { this.styleRes = styleRes; return this; }

    public Builder withCallback(Callback callback) { this.callback = callback; return this; }

    /** Finishes building; returns this builder. */
    public Builder build() { return this; }
  }

  /** One tooltip, shown in a PopupWindow. */
  public static final class TooltipView {
    private final Context context;
    private final Builder b;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;
    private boolean shown;
    private boolean active;

    TooltipView(Context context, Builder builder) {
      this.context = context;
      this.b = builder;
    }

    /** Shows the tooltip after the show delay. */
    public void show() {
      if (shown) return;
      shown = true;
      handler.postDelayed(this::showNow, b.showDelay);
    }

    /** True from {@link #show()} (including the show delay) until the tooltip is closed. */
    public boolean isShown() {
      return shown;
    }

    private void showNow() {
      View anchor = b.anchor;
      if (!shown || anchor == null || anchor.getWindowToken() == null) {
        if (b.callback != null) b.callback.onTooltipFailed(this);
        close(false, false);
        return;
      }
      TextView view = new TextView(context, null, 0, b.styleRes);
      view.setText(b.text);
      if (b.maxWidth > 0) view.setMaxWidth(b.maxWidth);
      view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int w = view.getMeasuredWidth();
      int h = view.getMeasuredHeight();

      int[] loc = new int[2];
      anchor.getLocationOnScreen(loc);
      // The popup always goes on the left, whatever gravity was passed, unlike the real library,
      // which places it on the requested side. For example, an anchor at screen x 50 with text 120
      // pixels wide gives x -70, which is clamped to 0 below, so the popup then overlaps the
      // anchor.
      int x = loc[0] - w;
      int y = loc[1] + (anchor.getHeight() - h) / 2;

      popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, false);
      popup.setAnimationStyle(b.animate ? -1 : 0);
      popup.setOutsideTouchable(true);
      popup.setTouchInterceptor((v, event) -> {
        int action = event.getActionMasked();
        // The policy's settings are never read: any non-null policy closes the tooltip on a touch
        // inside (ACTION_DOWN) or outside (ACTION_OUTSIDE). The real ClosePolicy can limit closing
        // to one of these.
        if (active && b.policy != null
            && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_OUTSIDE)) {
          close(true, action == MotionEvent.ACTION_DOWN);
        }
        return true;
      });
      popup.setOnDismissListener(() -> close(false, false));
      popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
      if (b.callback != null) b.callback.onTooltipShown(this);

      handler.postDelayed(() -> active = true, b.activateDelay);
      if (b.timeout > 0) handler.postDelayed(() -> close(false, false), b.timeout);
    }

    private void close(boolean fromUser, boolean containsTouch) {
      if (!shown) return;
      shown = false;
      active = false;
      handler.removeCallbacksAndMessages(null);
      if (b.callback != null) b.callback.onTooltipClose(this, fromUser, containsTouch);
      if (popup != null) {
        PopupWindow p = popup;
        popup = null;
        p.setOnDismissListener(null);
        if (p.isShowing()) p.dismiss();
        if (b.callback != null) b.callback.onTooltipHidden(this);
      }
    }
  }
}
