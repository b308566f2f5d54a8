/*
 * Checks GameModel's field order and swaps, and GameModelManager's save, restore and remove
 * through a SharedPreferences file. The expected list shows the model's rule: fields are
 * GameField(x, y), listed row by row with x running across the columns. A restored model must
 * match the saved one field by field, and also in size and puzzle.
 */
package com.renvinor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.ui.game.GameField;
import com.renvinor.puzzle.ui.game.GameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameModelTest {

    @Test
    public void fieldsAreListedRowByRowAndSwapsBreakAndRestoreTheOrder() {
        // The constructor takes rows first, then columns: 2 rows by 3 columns gives x from 0 to 2
        // and y from 0 to 1.
        GameModel model = new GameModel(2, 3, new PackItem("1.jpg", "colours"));
        assertEquals(List.of(new GameField(0, 0), new GameField(1, 0), new GameField(2, 0), new GameField(0, 1),
                new GameField(1, 1), new GameField(2, 1)), model.getOrderedFields());
        assertTrue(model.areFieldsInCorrectOrder());

        // swap exchanges the two fields wherever they stand, so GameField(0, 1) moves to index 2.
        model.swap(new GameField(2, 0), new GameField(0, 1));
        assertEquals(new GameField(0, 1), model.getOrderedFields().get(2));
        assertFalse(model.areFieldsInCorrectOrder());

        // The same pair in reverse order undoes the swap and restores the solved order.
        model.swap(new GameField(0, 1), new GameField(2, 0));
        assertTrue(model.areFieldsInCorrectOrder());
    }

    @Test
    public void managerSavesRestoresAndRemovesOneGame() {
        GameModelManager manager = new GameModelManager(
                RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE));
        // With nothing saved, restoreGame returns null instead of throwing.
        assertFalse(manager.savedGameExist());
        assertNull(manager.restoreGame());

        GameModel model = new GameModel(3, 4, new PackItem("2.jpg", "colours"));
        // (3, 2) is the last field of a 3-row, 4-column board, so the saved order differs from the
        // solved one.
        model.swap(new GameField(0, 0), new GameField(3, 2));
        manager.saveGame(model);

        GameModel restored = manager.restoreGame();
        // List equality relies on GameField.equals, which compares x and y.
        assertEquals(model.getOrderedFields(), restored.getOrderedFields());
        assertEquals(3, restored.getRowsCount());
        assertEquals("2.jpg", restored.getPackItem().getId());
        assertEquals("colours", restored.getPackItem().getPackId());

        // After removal the save is gone, and savedGameExist reports false again.
        manager.removeSavedGame();
        assertFalse(manager.savedGameExist());
    }
}
