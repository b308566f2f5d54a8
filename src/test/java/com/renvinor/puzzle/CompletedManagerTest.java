/*
 * Checks CompletedManager against a SharedPreferences file. A listener hears a completion only
 * while it is added. A second manager built on the same preferences still sees both completions,
 * so the flags live in the preferences and not only in memory. Completion is keyed by pack id and
 * item id together.
 */
package com.renvinor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvinor.puzzle.pack.PackItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompletedManagerTest {

    @Test
    public void completedFlagIsKeptPerPackAndListenersHearOnlyWhileAdded() {
        // The same preferences object is passed to both managers, which is how the second one can
        // see the first one's writes.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
        CompletedManager manager = new CompletedManager(preferences);
        final List<String> heard = new ArrayList<String>();
        CompletedManager.OnPackItemCompletedListener listener = new CompletedManager.OnPackItemCompletedListener() {
            @Override
            public void onPackItemCompleted(PackItem packItem) {
                // Records "pack/id" so that the check covers both parts of the key.
                heard.add(packItem.getPackId() + "/" + packItem.getId());
            }
        };
        manager.addOnPackItemCompletedListener(listener);

        manager.markCompleted(new PackItem("1.jpg", "colours"));
        // The listener is removed before the second mark, so only the first mark is heard.
        manager.removeOnPackItemCompletedListener(listener);
        manager.markCompleted(new PackItem("2.jpg", "colours"));

        assertEquals(List.of("colours/1.jpg"), heard);
        CompletedManager reopened = new CompletedManager(preferences);
        assertTrue(reopened.isCompleted(new PackItem("1.jpg", "colours")));
        // The second mark is stored even though no listener hears it.
        assertTrue(reopened.isCompleted(new PackItem("2.jpg", "colours")));
        // The same item id in another pack stays incomplete.
        assertFalse(reopened.isCompleted(new PackItem("1.jpg", "shapes")));
    }
}
