// Stand-in for the obfuscated image loader entry point com.a.a.e_2, handing on to Glide 3.7.0
// (com.bumptech.glide.Glide and its request builders).
package com.a.a;

import android.app.Activity;
import android.widget.ImageView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import java.io.File;

public class e_2 {

  /** Glide.with(Activity) */
  public static Manager a(Activity activity) {
    return new Manager(Glide.with(activity));
  }

  /** Wraps a Glide {@link RequestManager}. */
  public static class Manager {
    private final RequestManager manager;

    Manager(RequestManager manager) {
      this.manager = manager;
    }

    /** load(File) */
    public Request a(File file) {
      return new Request(manager.load(file));
    }
  }

  /** Wraps a Glide {@link DrawableRequestBuilder}; each option returns this wrapper. */
  public static class Request {
    private DrawableRequestBuilder<File> request;

    Request(DrawableRequestBuilder<File> request) {
      this.request = request;
    }

    /** override(width, height) */
    public Request a(int width, int height) {
      request = request.override(width, height);
      return this;
    }

    /** centerCrop() */
    public Request a() {
      request = request.centerCrop();
      return this;
    }

    /** into(ImageView) */
    public void a(ImageView view) {
      request.into(view);
    }
  }
}
