/*
 * Returns one shared loader whose images are cached by name. getBitmap feeds setBackground, which
 * in turn feeds addImage.
 */
package com.zentero.qcoinpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentero.http.Logger;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads the screen's images from PayConfig.baseFolder, or from the assets when it is empty.
 */
final class ResourceManager {
  static Context context;
  static ResourceManager instance;
  static ImageCache imageCache;

  /**
   * Only the first call's context is kept. Later contexts are ignored, and the cache and instance
   * built on that first call stay in use.
   */
  static ResourceManager getInstance(Context ctx) {
    if (instance == null) {
      context = ctx;
      imageCache = new ImageCache();
      instance = new ResourceManager();
    }
    return instance;
  }

  final Bitmap getBitmap(String name) {
    Bitmap bitmap = imageCache.lruCache.get(name);
    if (bitmap == null) {
      try {
        // baseFolder is joined to the name with nothing between them, so a non-empty folder must
        // end with a separator.
        InputStream in = TextUtils.isEmpty(PayConfig.baseFolder) ? context.getAssets().open(name)
            : new FileInputStream(PayConfig.baseFolder + name);
        bitmap = BitmapFactory.decodeStream(in);
        in.close();
        imageCache.lruCache.put(name, bitmap);
      } catch (Exception e) {
        // On a failed read the miss is logged, nothing is cached and null is returned, so the next
        // call tries again.
        Logger.error();
      }
    }
    return bitmap;
  }

  final void setBackground(View view, String name) {
    view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), getBitmap(name)));
  }

  // adds an ImageView of the image, dp wide and high, to parent
  final ImageView addImage(ViewGroup parent, String name, float dp) {
    ImageView view = new ImageView(context);
    setBackground(view, name);
    // For example, 32dp at density 2 gives a 64px square.
    int px = PayUtils.dipToPx(context, dp);
    parent.addView(view, px, px);
    return view;
  }
}
