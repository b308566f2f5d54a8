/*
 * Reads the shipped test assets through AssetsPackDataProvider and checks packs and items as the
 * app sees them, then PackManager's lookup of the following item. A pack or item without its own
 * name gets a fallback, such as the directory name for shapes. Image ids are asset paths.
 */
package com.renvinor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvinor.puzzle.pack.Pack;
import com.renvinor.puzzle.pack.PackItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The shipped packs as AssetsPackDataProvider reads them, and PackManager's next puzzle.
 */
@RunWith(RobolectricTestRunner.class)
public class PacksTest {

    /**
     * Built on the Robolectric application, so it reads the test assets.
     */
    private final PackDataProvider provider = new AssetsPackDataProvider(RuntimeEnvironment.getApplication());

    @Test
    public void packNamesUseTemplateOrFallBackToDirectory() {
        List<Pack> packs = provider.loadPacks();
        // The packs come in the order colours, then shapes.
        assertEquals(2, packs.size());
        assertEquals("colours", packs.get(0).getId());
        assertEquals("Pack of colours", packs.get(0).getName());
        assertEquals("packs/colours/preview.jpg", packs.get(0).getPreviewImageId());
        assertEquals("shapes", packs.get(1).getName());
        // The preview is decoded from its asset path; the shapes preview is 40 pixels high.
        assertEquals(40, provider.loadBitmap(packs.get(1).getPreviewImageId()).getHeight());
    }

    @Test
    public void itemsComeInNaturalOrderWithTheirNamesAndFallbacks() {
        List<PackItem> items = provider.loadPacks().get(0).getPackItems();
        // Only 1.jpg has a description; the others give null.
        String[][] expected = {{"1.jpg", "Red", "A red field"}, {"2.jpg", "2", null}, {"10.jpg", "Puzzle 10", null}};
        assertEquals(expected.length, items.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], items.get(i).getId());
            assertEquals("colours", items.get(i).getPackId());
            assertEquals(expected[i][1], items.get(i).getName());
            assertEquals(expected[i][2], items.get(i).getDescription());
            assertEquals("packs/colours/items/" + expected[i][0], items.get(i).getImageId());
        }
    }

    @Test
    public void nextPackItemFollowsPackOrderAndEndsAtLast() {
        PackManager packManager = new PackManager(provider);
        // The next item follows natural order, so 10.jpg comes after 2.jpg.
        assertEquals("10.jpg", packManager.getNextPackItem("colours", "2.jpg").getId());
        // The pack's last item has no next item and gives null.
        assertNull(packManager.getNextPackItem("colours", "10.jpg"));
        assertNull(packManager.getNextPackItem("shapes", "square.jpg"));
        // An unknown pack also gives null rather than throwing.
        assertNull(packManager.getNextPackItem("unknown", "1.jpg"));
    }
}
