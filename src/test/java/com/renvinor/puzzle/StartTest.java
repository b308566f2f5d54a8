/*
 * Checks that the manifest's application is PuzzleApplication and that its launcher screen is
 * PackSelectorActivity, whose pack gallery lists exactly two packs in order with their expected
 * names and descriptions.
 */
package com.renvinor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renvinor.puzzle.ui.PackSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host opens the launcher through the manifest's application. Run alone, it is the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsEachShippedPack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PuzzleApplication);
        Activity activity = Screens.launch();
        assertEquals(PackSelectorActivity.class, activity.getClass());

        // The parent of the first item is the row that holds every pack view, so its child count
        // is the number of packs shown.
        assertEquals(2, ((ViewGroup) Screens.galleryItem(activity, R.id.packGallery, 0).getParent()).getChildCount());
        String[][] expected = {{"Pack of colours", "Plain colour fields"}, {"shapes", "A single shape"}};
        for (int i = 0; i < expected.length; i++) {
            View pack = Screens.galleryItem(activity, R.id.packGallery, i);
            // Printed before the checks, so a failing run still shows what each pack actually
            // displays.
            System.out.println("Pack " + i + ": " + Screens.text(pack, R.id.name) + " - " + Screens.text(pack, R.id.description));
            assertEquals(expected[i][0], Screens.text(pack, R.id.name));
            assertEquals(expected[i][1], Screens.text(pack, R.id.description));
        }
    }
}
