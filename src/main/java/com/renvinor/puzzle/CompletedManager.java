/*
 * Records which puzzles are finished as boolean flags in SharedPreferences and tells registered
 * listeners when one is marked. Each flag is keyed by the pack id followed directly by the item
 * id, and items never marked read as false.
 */
package com.renvinor.puzzle;

import android.content.SharedPreferences;

import com.renvinor.puzzle.pack.PackItem;

import java.util.ArrayList;
import java.util.List;

public class CompletedManager {

    private List<OnPackItemCompletedListener> listeners;

    private final SharedPreferences preferences;

    public CompletedManager(SharedPreferences preferences) {
        this.preferences = preferences;
        listeners = new ArrayList<OnPackItemCompletedListener>();
    }

    public void addOnPackItemCompletedListener(OnPackItemCompletedListener listener) {
        listeners.add(listener);
    }

    public void removeOnPackItemCompletedListener(OnPackItemCompletedListener listener) {
        listeners.remove(listener);
    }

    public void markCompleted(PackItem packItem) {
        // commit writes synchronously, so listeners notified below already see isCompleted return
        // true.
        preferences.edit()
                .putBoolean(createKey(packItem), true)
                .commit();
        notifyCompleted(packItem);
    }

    public boolean isCompleted(PackItem packItem) {
        return preferences.getBoolean(createKey(packItem), false);
    }


    private String createKey(PackItem packItem) {
        return packItem.getPackId() + packItem.getId();
    }

    private void notifyCompleted(PackItem packItem) {
        // Listeners run in registration order on the caller's thread, and a listener added twice
        // is called twice.
        for (OnPackItemCompletedListener completedListener : listeners) {
            completedListener.onPackItemCompleted(packItem);
        }
    }

    public interface OnPackItemCompletedListener {
        void onPackItemCompleted(PackItem packItem);
    }
}
