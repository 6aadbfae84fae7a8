// Stand-in for the ad service's banner view com.google.android.gms.ads.AdView. A plain placeholder
// that hands on to nothing: it inflates from layouts, takes no space unless sized exactly, and
// loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, whereas the real AdView is a ViewGroup that holds the loaded ad.
 */
public class AdView extends View {

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Measures to zero size unless the layout gives an exact size. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
  }

  /** Does nothing. */
  public void loadAd(AdRequest request) {
  }
}
