/*
 * Checks both forms of the options screen: the in-game list and the finish list after a win. Each
 * check opens the activity the game requested, taps list rows, and hands the result back. The
 * fields game and request carry state between helpers: openOptions records the request that
 * returnResult later answers, so each returnResult must follow its own openOptions. Row positions
 * come from the asserted lists, so reordering the rows breaks these tests.
 */
package com.renvinor.puzzle;

import static com.renvinor.puzzle.Screens.board;
import static com.renvinor.puzzle.Screens.layout;
import static com.renvinor.puzzle.Screens.runBackground;
import static com.renvinor.puzzle.Screens.solve;
import static com.renvinor.puzzle.Screens.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinor.puzzle.ui.game.GameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The options after a move and after a win, and the outside apps they start.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Each test sets this before calling any helper that reads it.
     */
    private Activity game;

    private ShadowActivity.IntentForResult request;

    /** Opens the options that the game started last: the options button's, or the finish options after a win. */
    Activity openOptions() {
        // Takes the next for-result start, so each call uses up one request.
        request = shadowOf(game).getNextStartedActivityForResult();
        return Screens.open(request.intent);
    }

    Activity openGameOptions() {
        // The reshuffle button opens the options screen instead of shuffling directly.
        game.findViewById(R.id.reshuffleButton).performClick();
        return openOptions();
    }

    static void tap(Activity options, int position) {
        // Idling after the click lets the click handler and any posted work run before the next
        // check.
        shadowOf((ListView) options.findViewById(android.R.id.list)).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    /** Hands the options' result back to the game. */
    void returnResult(Activity options) {
        assertTrue(options.isFinishing());
        // Passes the code and data exactly as the options set them; runBackground then runs the
        // work that the game starts in response.
        shadowOf(game).receiveResult(request.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        runBackground();
    }

    static TextView row(Activity options, int position) {
        ListView list = options.findViewById(android.R.id.list);
        // Builds row views straight from the adapter, so their text and colour can be read without
        // laying out the list.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    static void assertRows(Activity options, String header, String... rows) {
        assertEquals(header, Screens.text(options, R.id.headerTextView));
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], row(options, i).getText().toString());
        }
    }

    @Test
    public void inGameRowsReachTheGame() {
        game = startGame(3, 4, 0);
        Activity options = openGameOptions();
        assertRows(options, "Options", "Reshuffle", "Change complexity", "Play next", "Back to puzzles", "More games",
                "Contact developer", "Rate app");
        Object before = layout(game);
        tap(options, 0);
        returnResult(options);
        // Row 0 reshuffles the board.
        assertNotEquals(before, layout(game));

        tap(options = openGameOptions(), 1);
        returnResult(options);
        // Row 1 makes the game request the level selector; the hard level gives 8 x 5 = 40 pieces.
        ShadowActivity.IntentForResult levelRequest = shadowOf(game).getNextStartedActivityForResult();
        Activity levels = Screens.open(levelRequest.intent);
        levels.findViewById(R.id.hardTiles).performClick();
        shadowOf(game).receiveResult(levelRequest.intent, Activity.RESULT_OK, shadowOf(levels).getResultIntent());
        runBackground();
        assertEquals(40, board(game).getChildCount());

        tap(options = openGameOptions(), 2);
        returnResult(options);
        // Play next is checked through the save written on pause: the next puzzle is 2.jpg, and it
        // keeps the 8 columns.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        GameModel next = PuzzleApplication.getInstance().getGameModelManager().restoreGame();
        assertEquals("2.jpg", next.getPackItem().getId());
        assertEquals(8, next.getColsCount());

        (options = openGameOptions()).onBackPressed();
        // Back on the options returns without finishing the game, while row 3, Back to puzzles,
        // does finish it.
        returnResult(options);
        assertFalse(game.isFinishing());
        tap(options = openGameOptions(), 3);
        returnResult(options);
        assertTrue(game.isFinishing());
    }

    @Test
    public void finishRowsSavePictureOnceAndBackLeavesTheGame() {
        game = startGame(3, 4, 0);
        solve(game, 4);
        // Waits for the finish steps, after which the finish options are the game's latest
        // request.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Activity options = openOptions();
        assertRows(options, "Finished!", "Save picture to gallery", "Play next", "Back to puzzles");

        // Saving the picture keeps the options open and disables its row, so the picture can be
        // saved only once.
        tap(options, 0);
        assertEquals("Picture saved to the gallery", ShadowToast.getTextOfLatestToast());
        assertFalse(((ListView) options.findViewById(android.R.id.list)).getAdapter().isEnabled(0));
        assertFalse(options.isFinishing());

        // After a win, back leaves the game as well.
        options.onBackPressed();
        returnResult(options);
        assertTrue(game.isFinishing());
    }

    @Test
    public void outsideAppsAreStartedByStoreAndMailIntents() {
        game = startGame(3, 4, 0);
        Activity options = openGameOptions();
        // Store search uses the package name, mail uses a bare mailto, and rating opens the app's
        // store page.
        String[][] expected = {{Intent.ACTION_VIEW, "market://search?q=com.renvinor.puzzle"},
                {Intent.ACTION_SENDTO, "mailto:"}, {Intent.ACTION_VIEW, "market://details?id=com.renvinor.puzzle"}};
        for (int i = 0; i < expected.length; i++) {
            // Rows 4 to 6 start outside apps directly from the options, which stay open.
            tap(options, 4 + i);
            Intent started = shadowOf(options).getNextStartedActivity();
            assertEquals(expected[i][0], started.getAction());
            assertEquals(expected[i][1], started.getDataString());
        }
        assertFalse(options.isFinishing());
    }

    @Test
    public void playNextIsDisabledOnThePacksLastPuzzle() {
        game = startGame(3, 4, 2);
        Activity options = openGameOptions();
        // Position 2 is 10.jpg, the pack's last puzzle with no next one. Its Play next row is
        // disabled and drawn grey, while the other rows stay white.
        assertFalse(((ListView) options.findViewById(android.R.id.list)).getAdapter().isEnabled(2));
        assertEquals(Color.GRAY, row(options, 2).getCurrentTextColor());
        assertEquals(Color.WHITE, row(options, 3).getCurrentTextColor());
    }
}
