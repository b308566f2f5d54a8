package com.renvinor.puzzle;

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
import android.view.ViewGroup;

import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.ui.GameActivity;
import com.renvinor.puzzle.ui.OptionsActivity;
import com.renvinor.puzzle.ui.game.GameField;
import com.renvinor.puzzle.ui.game.GameModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 5, 6 and 9: the board is cut and shuffled, two taps swap pieces, a solved board finishes; the hint; the save.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final List<Runnable> background = new ArrayList<Runnable>();

    @Before
    public void holdBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Starts a game of the given size from the launcher, as the puzzle list does, and runs its shuffle. */
    Activity startGame(int rows, int cols, int itemIndex) {
        Activity game = openGame(rows, cols, itemIndex);
        runBackground();
        return game;
    }

    static Activity openGame(int rows, int cols, int itemIndex) {
        Activity packs = Screens.launch();
        GameActivity.start(packs, new GameModel(rows, cols, item(itemIndex)), true);
        return Screens.next(packs);
    }

    static PackItem item(int index) {
        return PuzzleApplication.getInstance().getPackManager().getPackById("colours").getPackItems().get(index);
    }

    static Activity answerRestoreYes() {
        Activity packs = Screens.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return packs;
    }

    void runBackground() {
        while (!background.isEmpty()) {
            background.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }

    static ViewGroup board(Activity game) {
        return game.findViewById(R.id.gameView);
    }

    static List<GameField> layout(Activity game) {
        List<GameField> fields = new ArrayList<GameField>();
        for (int i = 0; i < board(game).getChildCount(); i++) {
            fields.add((GameField) board(game).getChildAt(i).getTag());
        }
        return fields;
    }

    /** Taps pairs of pieces until each one stands in its place. */
    static void solve(Activity game, int cols) {
        ViewGroup board = board(game);
        for (int i = 0; i < board.getChildCount(); i++) {
            GameField wanted = new GameField(i % cols, i / cols);
            for (int j = i + 1; !wanted.equals(board.getChildAt(i).getTag()); j++) {
                if (wanted.equals(board.getChildAt(j).getTag())) {
                    board.getChildAt(i).performClick();
                    board.getChildAt(j).performClick();
                }
            }
        }
    }

    @Test
    public void boardIsShuffledAndSolvingItMarksCompletedAndOpensFinishOptions() {
        Activity game = startGame(3, 4, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(12, board(game).getChildCount());
        assertNotEquals(new GameModel(3, 4, new PackItem("1.jpg", "colours")).getOrderedFields(), layout(game));

        solve(game, 4);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertTrue(PuzzleApplication.getInstance().getCompletedManager().isCompleted(new PackItem("1.jpg", "colours")));
        assertEquals(OptionsActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void cancellingTheShuffleLeavesTheScreen() {
        Activity game = openGame(3, 4, 0);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void hintShowsThePictureUntilTouchOrBack() {
        Activity game = startGame(3, 4, 0);
        View hint = game.findViewById(R.id.hintImage);
        for (int close = 0; close < 2; close++) {
            game.findViewById(R.id.hintButton).performClick();
            assertEquals(View.VISIBLE, hint.getVisibility());
            assertEquals(View.GONE, board(game).getVisibility());
            assertFalse(game.findViewById(R.id.reshuffleButton).isEnabled());
            if (close == 0) {
                hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            } else {
                game.onBackPressed();
            }
            assertEquals(View.GONE, hint.getVisibility());
            assertEquals(View.VISIBLE, board(game).getVisibility());
            assertTrue(game.findViewById(R.id.reshuffleButton).isEnabled());
        }
        assertFalse(game.isFinishing());
    }

    @Test
    public void pausedGameIsSavedAndYesRestoresItsLayoutUnshuffled() {
        Activity game = startGame(3, 4, 1);
        List<GameField> played = layout(game);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        assertTrue(PuzzleApplication.getInstance().getGameModelManager().savedGameExist());

        Activity packs = answerRestoreYes();
        Activity restored = Screens.next(packs);
        runBackground();
        assertEquals(played, layout(restored));
        assertFalse(PuzzleApplication.getInstance().getGameModelManager().savedGameExist());
    }

    @Test
    public void pausingASolvedGameRemovesTheSave() {
        Activity game = startGame(3, 4, 0);
        PuzzleApplication.getInstance().getGameModelManager().saveGame(new GameModel(3, 4, item(0)));
        solve(game, 4);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        assertFalse(PuzzleApplication.getInstance().getGameModelManager().savedGameExist());
    }

    @Test
    public void corruptSaveGivesToastAndIsRemoved() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SAVED_GAME_KEY", "not a game").commit();
        Activity packs = answerRestoreYes();
        assertEquals("Couldn't restore previously saved game.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(packs).getNextStartedActivity());
        assertFalse(PuzzleApplication.getInstance().getGameModelManager().savedGameExist());
    }
}
