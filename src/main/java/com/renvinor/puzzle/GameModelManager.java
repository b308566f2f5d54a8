/*
 * Keeps at most one saved game: the GameModel is serialized to a string and stored under a single
 * SharedPreferences key, so each save overwrites the previous one. restoreGame reverses the
 * serialization, and removeSavedGame clears the slot.
 */
package com.renvinor.puzzle;

import android.content.SharedPreferences;
import android.util.Log;

import com.renvinor.puzzle.ui.game.GameModel;
import com.renvinor.puzzle.utils.SerializationUtils;

import java.io.IOException;

public class GameModelManager {

    private static final String SAVED_GAME_KEY = "SAVED_GAME_KEY";

    private static final String LOG_TAG = GameModelManager.class.getName();

    private SharedPreferences preferences;

    public GameModelManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void saveGame(GameModel gameModel) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SAVED_GAME_KEY, SerializationUtils.serializeToString(gameModel));
            editor.commit();

            Log.d(LOG_TAG, "Game saved successfully");
        } catch (IOException e) {
            // If serialization fails nothing is written, so any earlier save stays in place.
            Log.e(LOG_TAG, "Cannot serialize object: " + gameModel, e);
        }
    }

    public boolean savedGameExist() {
        // Only checks that the key exists; restoreGame can still return null if the stored string
        // fails to deserialize.
        return preferences.contains(SAVED_GAME_KEY);
    }

    public GameModel restoreGame() {
        GameModel result = null;
        String savedGameString = preferences.getString(SAVED_GAME_KEY, null);
        try {
            result = (GameModel) SerializationUtils.deserializeFromString(savedGameString);

            Log.d(LOG_TAG, "Saved game deserialized: " + result);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Cannot deserialize string", e);
        }
        return result;
    }

    public void removeSavedGame() {
        preferences.edit()
                .remove(SAVED_GAME_KEY)
                .commit();

        Log.d(LOG_TAG, "Saved game removed");
    }
}
