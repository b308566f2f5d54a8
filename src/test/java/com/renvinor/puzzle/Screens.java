/*
 * Test helpers that run the app under Robolectric as a user would: launch opens the manifest's
 * launcher, open and next build whatever activity an intent names and let its main-looper work
 * finish, and the rest read views or tap the game board. AsyncTask work is held in the shared
 * BACKGROUND queue instead of running. A test therefore calls launch, directly or through
 * openGame, before runBackground drains that queue.
 */
package com.renvinor.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinor.puzzle.pack.PackItem;
import com.renvinor.puzzle.ui.GameActivity;
import com.renvinor.puzzle.ui.game.GameField;
import com.renvinor.puzzle.ui.game.GameModel;
import com.renvinor.puzzle.ui.support.CustomGallery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user does: the launcher from the manifest, then each activity that a tap starts. Background
 * tasks wait until runBackground.
 */
public class Screens {

    /**
     * Shared by every test in the JVM; launch empties it so tasks left by an earlier test never
     * run in the next one.
     */
    private static final List<Runnable> BACKGROUND = new ArrayList<Runnable>();

    public static Activity launch() {
        BACKGROUND.clear();
        // From here on, each AsyncTask's background work is only queued, so a test can inspect a
        // screen before loading finishes.
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND::add);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** The view that a gallery shows at the given position. */
    public static View galleryItem(Activity activity, int galleryId, int position) {
        // Relies on the gallery's first child being a LinearLayout with one view per item, so
        // position 1 is the second view in that row.
        return ((LinearLayout) ((CustomGallery) activity.findViewById(galleryId)).getChildAt(0)).getChildAt(position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the activity that the given one started last. */
    public static Activity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The class is looked up by the name in the intent's component, so the intent must be
            // explicit.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs messages posted during setup, so the returned screen is already laid out and
            // shows its first state.
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void runBackground() {
        // Idling first lets posted work queue its tasks; idling after each task delivers its
        // results on the main thread, where they may queue more, which the loop then also runs,
        // oldest first.
        ShadowLooper.idleMainLooper();
        while (!BACKGROUND.isEmpty()) {
            BACKGROUND.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Opens a game of the given size on a puzzle of the first pack, as the puzzle list does, without its shuffle. */
    public static Activity openGame(int rows, int cols, int itemIndex) {
        Activity packs = launch();
        GameActivity.start(packs, new GameModel(rows, cols, item(itemIndex)), true);
        return next(packs);
    }

    public static Activity startGame(int rows, int cols, int itemIndex) {
        Activity game = openGame(rows, cols, itemIndex);
        runBackground();
        return game;
    }

    public static PackItem item(int index) {
        return PuzzleApplication.getInstance().getPackManager().getPackById("colours").getPackItems().get(index);
    }

    public static ViewGroup board(Activity game) {
        return game.findViewById(R.id.gameView);
    }

    public static List<GameField> layout(Activity game) {
        List<GameField> fields = new ArrayList<GameField>();
        for (int i = 0; i < board(game).getChildCount(); i++) {
            fields.add((GameField) board(game).getChildAt(i).getTag());
        }
        return fields;
    }

    /** Taps pairs of pieces until each one stands in its place. */
    public static void solve(Activity game, int cols) {
        ViewGroup board = board(game);
        for (int i = 0; i < board.getChildCount(); i++) {
            // The field that position i must hold: with cols 3, index 4 wants GameField(1, 1),
            // column 1 of row 1.
            GameField wanted = new GameField(i % cols, i / cols);
            // Every index before i is already solved, so the wanted piece lies further on; tapping
            // i then j is expected to exchange their tags, after which this condition ends the
            // search. On a 2x2 board where index 0 holds GameField(1, 1) and index 3 holds
            // GameField(0, 0), j reaches 3, the pair is tapped, and index 0 is done.
            for (int j = i + 1; !wanted.equals(board.getChildAt(i).getTag()); j++) {
                if (wanted.equals(board.getChildAt(j).getTag())) {
                    board.getChildAt(i).performClick();
                    board.getChildAt(j).performClick();
                }
            }
        }
    }
}
