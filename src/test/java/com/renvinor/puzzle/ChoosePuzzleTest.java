/*
 * Goes from the pack screen into the puzzle gallery and checks the gallery's names, the completed
 * mark, the level selector's tile counts, and the model handed to the game. openPuzzles is the
 * shared first step: launch, tap the first pack, and take the activity it started. The tile table
 * depends on screen size, as the xlarge test shows.
 */
package com.renvinor.puzzle;

import static com.renvinor.puzzle.Screens.galleryItem;
import static com.renvinor.puzzle.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.renvinor.puzzle.ui.GameActivity;
import com.renvinor.puzzle.ui.LevelSelectorActivity;
import com.renvinor.puzzle.ui.PuzzleSelectorActivity;
import com.renvinor.puzzle.ui.game.GameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * A tap on a pack lists its puzzles; a tap on a puzzle offers three difficulties and opens the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePuzzleTest {

    static Activity openPuzzles() {
        Activity packs = Screens.launch();
        galleryItem(packs, R.id.packGallery, 0).performClick();
        return Screens.next(packs);
    }

    /** Whether the picture's middle row, where the completed mark's label stands, has gold in it. */
    static boolean showsCompletedMark(View view) {
        // The casts assume that the item's image view shows a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image)).getDrawable()).getBitmap();
        int gold = view.getResources().getColor(R.color.gold);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Only rows 110 to 135 are scanned, which is where the label falls for these test
            // images. If the images or the label's placement change, this window must change with
            // them.
            for (int y = 110; y < 136; y++) {
                if (bitmap.getPixel(x, y) == gold) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOnPackListsItsPuzzlesInNaturalOrderAndMarksCompletedOnes() {
        Activity puzzles = openPuzzles();
        assertEquals(PuzzleSelectorActivity.class, puzzles.getClass());
        // The names appear in natural order, 2.jpg before 10.jpg; "2" is the fallback name of an
        // item that has none.
        String[] names = {"Red", "2", "Puzzle 10"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(galleryItem(puzzles, R.id.puzzleGallery, i), R.id.name));
        }
        assertFalse(showsCompletedMark(galleryItem(puzzles, R.id.puzzleGallery, 1)));

        // The item after 1.jpg is 2.jpg, which sits at gallery position 1.
        PuzzleApplication.getInstance().getCompletedManager()
                .markCompleted(PuzzleApplication.getInstance().getPackManager().getNextPackItem("colours", "1.jpg"));
        // Lets queued main-thread work from the completion run before the gallery is read again.
        ShadowLooper.idleMainLooper();

        assertTrue(showsCompletedMark(galleryItem(puzzles, R.id.puzzleGallery, 1)));
        // Position 0 (1.jpg) must stay unmarked, because only the completed item changes.
        assertFalse(showsCompletedMark(galleryItem(puzzles, R.id.puzzleGallery, 0)));
    }

    @Test
    public void levelSelectorReturnsColumnsAndRowsAndGameOpensWithThatSize() {
        Activity puzzles = openPuzzles();
        // Position 2 is 10.jpg, the id that the game must receive.
        galleryItem(puzzles, R.id.puzzleGallery, 2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(puzzles).getNextStartedActivityForResult();
        Activity levels = Screens.open(request.intent);
        assertEquals(LevelSelectorActivity.class, levels.getClass());
        assertEquals("12 tiles (4 x 3)", text(levels, R.id.easyTiles));
        assertEquals("24 tiles (6 x 4)", text(levels, R.id.normalTiles));
        assertEquals("40 tiles (8 x 5)", text(levels, R.id.hardTiles));

        levels.findViewById(R.id.normalTiles).performClick();
        // Choosing a level finishes the selector with its result; the normal level gives 6 columns
        // and 4 rows.
        assertTrue(levels.isFinishing());
        Intent result = shadowOf(levels).getResultIntent();
        assertEquals(6, result.getIntExtra(LevelSelectorActivity.COLS_COUNT_KEY, 0));
        assertEquals(4, result.getIntExtra(LevelSelectorActivity.ROWS_COUNT_KEY, 0));

        // Handing the selector's result back to the puzzle screen is what starts the game.
        shadowOf(puzzles).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent game = shadowOf(puzzles).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The extra's key is GameActivity's class name plus "GAME_MODEL_KEY", so renaming either
        // one breaks this lookup.
        GameModel model = (GameModel) game.getSerializableExtra(GameActivity.class.getName() + "GAME_MODEL_KEY");
        assertEquals(6, model.getColsCount());
        assertEquals(4, model.getRowsCount());
        assertEquals("10.jpg", model.getPackItem().getId());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletTableOnXlargeScreen() {
        Activity puzzles = openPuzzles();
        galleryItem(puzzles, R.id.puzzleGallery, 0).performClick();
        Activity levels = Screens.next(puzzles);
        assertEquals("15 tiles (5 x 3)", text(levels, R.id.easyTiles));
        assertEquals("108 tiles (12 x 9)", text(levels, R.id.hardTiles));
    }
}
