/*
 * Supplies packs, and bitmaps for the image ids stored in them.
 */
package com.renvinor.puzzle;

import android.graphics.Bitmap;

import com.renvinor.puzzle.pack.Pack;

import java.util.List;

public interface PackDataProvider {

    public List<Pack> loadPacks();

    public Bitmap loadBitmap(String id);

}
