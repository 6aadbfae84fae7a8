// Stand-in for the ad service's request class com.google.android.gms.ads.AdRequest. A plain
// placeholder that hands on to nothing: it carries no data.
package com.google.android.gms.ads;

public class AdRequest {

  AdRequest() {
  }

  public static class Builder {
    public AdRequest build() {
      // Gives an empty request; the real one carries the builder's settings.
      return new AdRequest();
    }
  }
}
