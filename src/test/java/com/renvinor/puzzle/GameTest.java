/*
 * Plays whole games through the Screens helpers: openGame leaves the shuffle dialog showing,
 * startGame gets past it, and solve moves the pieces into place. The looper is advanced wherever
 * the game posts work. The save kept by PuzzleApplication's GameModelManager carries a game from
 * the game's pause to the pack screen's restore question, and the completed flags also live in the
 * application's managers.
 */
package com.renvinor.puzzle;

import static com.renvinor.puzzle.Screens.board;
import static com.renvinor.puzzle.Screens.item;
import static com.renvinor.puzzle.Screens.layout;
import static com.renvinor.puzzle.Screens.openGame;
import static com.renvinor.puzzle.Screens.solve;
import static com.renvinor.puzzle.Screens.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.ui.OptionsActivity;
import com.renvinor.puzzle.ui.game.GameField;
import com.renvinor.puzzle.ui.game.GameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The board is cut and shuffled, two taps swap pieces, a solved board finishes; the hint; the save.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * When a save exists, launching the pack screen asks whether to restore it. Pressing the
     * positive button and idling the looper carries out the answer.
     */
    static Activity answerRestoreYes() {
        Activity packs = Screens.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return packs;
    }

    @Test
    public void boardIsShuffledAndSolvingItMarksCompletedAndOpensFinishOptions() {
        Activity game = startGame(3, 4, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 3 rows by 4 columns gives 12 pieces.
        assertEquals(12, board(game).getChildCount());
        // The board differs from a solved model's order, which shows that it was shuffled.
        assertNotEquals(new GameModel(3, 4, new PackItem("1.jpg", "colours")).getOrderedFields(), layout(game));

        solve(game, 4);
        // The finish steps wait on the main looper, and 600 ms lets them run before the checks.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        // A new PackItem with the same ids counts as completed, so completion goes by ids and not
        // by object.
        assertTrue(PuzzleApplication.getInstance().getCompletedManager().isCompleted(new PackItem("1.jpg", "colours")));
        assertEquals(OptionsActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void cancellingTheShuffleLeavesTheScreen() {
        Activity game = openGame(3, 4, 0);
        // Cancelling the shuffle dialog finishes the game activity.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void hintShowsThePictureUntilTouchOrBack() {
        Activity game = startGame(3, 4, 0);
        View hint = game.findViewById(R.id.hintImage);
        // Two rounds: the first closes the hint by a touch, the second by back. Both must bring
        // back the board and re-enable reshuffle.
        for (int close = 0; close < 2; close++) {
            game.findViewById(R.id.hintButton).performClick();
            assertEquals(View.VISIBLE, hint.getVisibility());
            assertEquals(View.GONE, board(game).getVisibility());
            assertFalse(game.findViewById(R.id.reshuffleButton).isEnabled());
            if (close == 0) {
                // A single ACTION_DOWN at (1, 1) is enough to close the hint.
                hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            } else {
                game.onBackPressed();
            }
            assertEquals(View.GONE, hint.getVisibility());
            assertEquals(View.VISIBLE, board(game).getVisibility());
            assertTrue(game.findViewById(R.id.reshuffleButton).isEnabled());
        }
        // Back while the hint shows only closes the hint; it does not leave the game.
        assertFalse(game.isFinishing());
    }

    @Test
    public void pausedGameIsSavedAndYesRestoresItsLayoutUnshuffled() {
        // The last argument picks the puzzle by its position in the pack.
        Activity game = startGame(3, 4, 1);
        List<GameField> played = layout(game);
        // Pausing is what writes the save.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        assertTrue(PuzzleApplication.getInstance().getGameModelManager().savedGameExist());

        Activity packs = answerRestoreYes();
        Activity restored = Screens.next(packs);
        // The restored board is read only after Screens.runBackground has run.
        Screens.runBackground();
        // The restored board matches the paused one exactly, so a restored game is not shuffled
        // again.
        assertEquals(played, layout(restored));
        // Restoring uses up the save.
        assertFalse(PuzzleApplication.getInstance().getGameModelManager().savedGameExist());
    }

    @Test
    public void pausingASolvedGameRemovesTheSave() {
        Activity game = startGame(3, 4, 0);
        // A save is put in place first, so the test can see the pause remove it.
        PuzzleApplication.getInstance().getGameModelManager().saveGame(new GameModel(3, 4, item(0)));
        solve(game, 4);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        assertFalse(PuzzleApplication.getInstance().getGameModelManager().savedGameExist());
    }

    @Test
    public void corruptSaveGivesToastAndIsRemoved() {
        // Writes unreadable text under the key the save uses in the default preferences, so that
        // restoring it fails.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SAVED_GAME_KEY", "not a game").commit();
        Activity packs = answerRestoreYes();
        assertEquals("Couldn't restore previously saved game.", ShadowToast.getTextOfLatestToast());
        // When restoring fails, no game is started.
        assertEquals(null, shadowOf(packs).getNextStartedActivity());
        assertFalse(PuzzleApplication.getInstance().getGameModelManager().savedGameExist());
    }
}
