/*
 * Caches typefaces loaded from app assets, keyed by asset path, in one static LRU cache of up to
 * 32 entries, so repeated lookups reuse a single Typeface; a null or empty path returns null
 * without loading anything.
 */
package com.briteTo.ui.customviews;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;

public class FontCache {

    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(32);

    public static Typeface getCachedTypeface(AssetManager manager, String typefacePath) {
        Typeface typeface = null;
        if (!TextUtils.isEmpty(typefacePath)) {
            typeface = typefaceCache.get(typefacePath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(manager, typefacePath);
                typefaceCache.put(typefacePath, typeface);
            }
        }

        return typeface;
    }
}
