/*
 * Loads pack previews and puzzle images through the PackDataProvider, scales them to fixed sizes
 * and caches each result by image id behind a soft reference. The collector may reclaim a cached
 * bitmap under memory pressure, in which case it is reloaded on the next request.
 */
package com.renvinor.puzzle;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvinor.puzzle.pack.Pack;
import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.utils.AndroidUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ResourceManager {

    private final PackDataProvider packDataProvider;

    private final Map<String, SoftReference<Bitmap>> cachedBitmaps;

    private final float scale;

    public ResourceManager(Context context, PackDataProvider packDataProvider) {
        this.packDataProvider = packDataProvider;
        // Screens with density below 1 get half-size bitmaps. A puzzle image becomes
        // (int)(437*0.5)=218 by (int)(246*0.5)=123, and a preview becomes 100 by 100.
        scale = AndroidUtils.getDisplayMetrics(context).density < 1 ? 0.5f : 1.f;
        cachedBitmaps = new HashMap<String, SoftReference<Bitmap>>();
    }

    public Bitmap getPackPreview(Pack pack) {
        return getBitmapById(pack.getPreviewImageId(), 200, 200);
    }

    public Bitmap getPuzzleBitmap(PackItem packItem) {
        return getBitmapById(packItem.getImageId(), 437, 246);
    }

    private Bitmap getBitmapById(String id, int outWidth, int outHeight) {
        SoftReference<Bitmap> cachedReference = cachedBitmaps.get(id);
        // A reference the collector has cleared counts as a miss, just like an absent entry.
        Bitmap bitmap = cachedReference == null ? null : cachedReference.get();
        if (bitmap == null) {
            bitmap = packDataProvider.loadBitmap(id);
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (outWidth * scale), (int) (outHeight * scale), true);
            cachedReference = new SoftReference<Bitmap>(bitmap);
            cachedBitmaps.put(id, cachedReference);
        }
        return bitmap;
    }
}
