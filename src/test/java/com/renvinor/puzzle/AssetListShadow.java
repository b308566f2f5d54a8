package com.renvinor.puzzle;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric lists an asset folder with the files of all its subfolders ("colours/items/1.jpg"); Android lists
 * only the folder's own entries ("colours"). This keeps Android's answer. Set in robolectric.properties.
 */
@Implements(AssetManager.class)
public class AssetListShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        Set<String> entries = new LinkedHashSet<String>();
        for (String entry : ShadowArscAssetManager14.nativeList(ptr, path)) {
            entries.add(entry.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}
