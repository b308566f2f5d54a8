/*
 * Builds the puzzle catalogue from the APK's assets: each directory under "packs" becomes a Pack,
 * and each file in its "items" subdirectory becomes a PackItem whose asset path is later passed
 * back to loadBitmap. Names and descriptions come from an optional properties.xml in each pack.
 * They fall back to the directory or file name, and the first "%s" is replaced with a localized
 * template string. Pack and item listings are sorted with the natural comparator, so their order
 * does not depend on how the asset listing returns them.
 */
package com.renvinor.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.renvinor.puzzle.pack.Pack;
import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.utils.AndroidUtils;
import com.renvinor.puzzle.utils.Strings;
import com.renvinor.puzzle.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class AssetsPackDataProvider implements PackDataProvider {

    private static final String PROPERTIES_PACK_DESCRIPTION = "pack_description";

    private static final String PROPERTIES_PACK_NAME = "pack_name";

    private static final String PROPERTIES_ITEM_NAME_TEMPLATE = "%s_name";
    private static final String PROPERTIES_ITEM_DESCRIPTION_TEMPLATE = "%s_description";

    private static final String PACK_PREVIEW_IMAGE = "preview.jpg";

    private static final String PACKS_DIR = "packs";

    private static final String PACK_ITEMS_DIR = "items";

    private static final String PROPERTIES_FILE_NAME = "properties.xml";

    private final Context context;

    private String defaultPackName;
    /**
     * Localized templates are read once in the constructor and substituted for the first "%s" in
     * pack and puzzle names.
     */
    private String defaultPuzzleName;

    public AssetsPackDataProvider(Context context) {
        this.context = context;
        defaultPackName = context.getResources().getString(R.string.pack_template_name);
        defaultPuzzleName = context.getResources().getString(R.string.puzzle_template_name);
    }

    @Override
    public List<Pack> loadPacks() {
        try {
            List<Pack> packs = new ArrayList<Pack>();
            // An IOException while listing or reading any one pack aborts the whole load as an
            // IllegalStateException. This includes a malformed properties.xml, which
            // loadProperties does not swallow.
            for (String packDir : sort(context.getAssets().list(PACKS_DIR))) {
                packs.add(loadPack(packDir));
            }
            return packs;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot locad packs", e);
        }
    }

    @Override
    public Bitmap loadBitmap(String id) {
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            DisplayMetrics displayMetrics = AndroidUtils.getDisplayMetrics(context);
            // Per the BitmapFactory docs, a non-zero inDensity becomes the density recorded on the
            // decoded bitmap, here the screen's dpi.
            options.inDensity = displayMetrics.densityDpi;

            is = context.getAssets().open(id);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load bitmap", e);
        } finally {
            Utils.closeQuietly(is);
        }
    }

    private List<String> sort(String[] names) {
        // Copies into a new list so that sorting leaves the array returned by AssetManager.list in
        // its original order.
        List<String> result = new ArrayList<String>(Arrays.asList(names));
        Collections.sort(result, Strings.getNaturalComparator());
        return result;
    }

    private Pack loadPack(String packDir) throws IOException {
        Properties properties = loadProperties(createPathInPack(packDir, PROPERTIES_FILE_NAME));

        Pack pack = new Pack();
        pack.setId(packDir);
        pack.setPreviewImageId(createPathInPack(packDir, PACK_PREVIEW_IMAGE));

        String defaultName = packDir;
        // getProperty falls back to the directory name when the key is missing. replaceFirst
        // treats "%s" as a regex matching those two literal characters, so a value such as "%s 2"
        // becomes the template name followed by " 2".
        String packName = properties.getProperty(PROPERTIES_PACK_NAME, defaultName)
                .replaceFirst("%s", defaultPackName);
        pack.setName(packName);
        pack.setDescription(properties.getProperty(PROPERTIES_PACK_DESCRIPTION));

        List<String> sortedItems = sort(context.getAssets().list(createPathInPack(packDir, PACK_ITEMS_DIR)));
        for (String item : sortedItems) {
            PackItem packItem = new PackItem(item, packDir);

            // Item keys use the file name without its extension, so "cat.jpg" is looked up as
            // "cat_name" and "cat_description".
            String itemName = removeExtension(item);

            String itemPropertyName = String.format(PROPERTIES_ITEM_NAME_TEMPLATE, itemName);
            String puzzleName = properties.getProperty(itemPropertyName, itemName)
                    .replaceFirst("%s", defaultPuzzleName);
            packItem.setName(puzzleName);
            packItem.setDescription(properties.getProperty(String.format(PROPERTIES_ITEM_DESCRIPTION_TEMPLATE,
                    itemName)));

            String path = createPathInPack(packDir, PACK_ITEMS_DIR) + File.separator + item;
            packItem.setImageId(path);
            pack.addPackItem(packItem);
        }

        return pack;
    }

    private String removeExtension(String fileName) {
        // Expects a name containing a dot and drops everything from the last dot on, so "a.b.png"
        // yields "a.b".
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    private String createPathInPack(String packDir, String fileName) {
        // For ("animals", "preview.jpg") this gives "packs/animals/preview.jpg", using Android's
        // "/" separator.
        return PACKS_DIR + File.separator + packDir + File.separator + fileName;
    }

    private Properties loadProperties(String propertiesPath) throws IOException {
        InputStream inputStream = null;
        try {
            Properties properties = new Properties();
            inputStream = context.getAssets().open(propertiesPath);
            properties.loadFromXML(inputStream);
            return properties;
        } catch (FileNotFoundException e) {
            Log.w("AssetsPackDataProvider", "Properties file not found: " + propertiesPath);
            return new Properties();
        } finally {
            Utils.closeQuietly(inputStream);
        }
    }
}
