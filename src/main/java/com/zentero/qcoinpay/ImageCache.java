package com.zentero.qcoinpay;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The images loaded so far, by file name.
 */
final class ImageCache {
  final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(32);
}
