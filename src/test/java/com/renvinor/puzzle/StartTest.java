package com.renvinor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinor.puzzle.ui.PackSelectorActivity;
import com.renvinor.puzzle.ui.support.CustomGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the host opens the launcher through the manifest's application. Run alone, it is the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsEachShippedPack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PuzzleApplication);
        Activity activity = Screens.launch();
        assertEquals(PackSelectorActivity.class, activity.getClass());

        LinearLayout row = (LinearLayout) ((CustomGallery) activity.findViewById(R.id.packGallery)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        String[][] expected = {{"Pack of colours", "Plain colour fields"}, {"shapes", "A single shape"}};
        for (int i = 0; i < expected.length; i++) {
            TextView name = row.getChildAt(i).findViewById(R.id.name);
            TextView description = row.getChildAt(i).findViewById(R.id.description);
            System.out.println("Pack " + i + ": " + name.getText() + " - " + description.getText());
            assertEquals(expected[i][0], name.getText().toString());
            assertEquals(expected[i][1], description.getText().toString());
        }
    }
}
