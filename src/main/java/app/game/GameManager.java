/*
 * A shared preference store named "game" that holds the level, score, level target and a reset
 * flag, and pushes the level and score to registered listeners. getInstance creates the one
 * instance lazily. onInit reads the stored values and notifies level listeners first, then score
 * listeners. clearAll and onResume both end in onInit, so views are refreshed after a wipe and
 * after a return from pause.
 */
package app.game;

import android.content.Context;

import app.common.PrefsStore;
import app.main.ui.board.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's level and score in the "game" store; gyddxxx://game?... links change them and the
 * listeners are told.
 */
public class GameManager extends PrefsStore {
    /**
     * Set by the first getInstance call; later calls return it whatever context they pass.
     */
    public static GameManager instance;
    public List<ClearListener> clearListeners = new ArrayList<>();
    public List<LevelListener> levelListeners = new ArrayList<>();
    public List<GameStateListener> scoreListeners = new ArrayList<>();

    public interface ClearListener {
        void showCombo(List<Cell> cells);
    }

    public interface LevelListener {
        void showScore(int score);
    }

    public interface GameStateListener {
        void showScore(int score);
    }

    public GameManager(Context context) {
        super(context, "game");
    }

    public static GameManager getInstance(Context context) {
        if (instance == null) {
            instance = new GameManager(context);
        }
        return instance;
    }

    @Override
    public void onInit() {
        // null while PrefsStore's constructor runs, when nobody listens yet
        if (levelListeners == null) {
            return;
        }
        // Listeners are called over a copy, so one that registers another listener during the
        // callback does not break the loop.
        for (LevelListener listener : new ArrayList<>(levelListeners)) {
            listener.showScore(getLevel());
        }
        for (GameStateListener listener : new ArrayList<>(scoreListeners)) {
            listener.showScore(getScore());
        }
    }

    public int getLevel() {
        // A store with no "level" key reads as level 1, and a missing score reads as 0.
        return getInt("level", 1);
    }

    public int getScore() {
        return getInt("score", 0);
    }

    /**
     * The score that completes the level.
     */
    public int getLevelScore() {
        return getInt("level_score", 1000);
    }

    public boolean isResetPending() {
        return getBoolean("reset_pending", false);
    }

    public void clearAll() {
        clear();
        // Re-reads after clear(), so listeners get whatever the getters now return, which are
        // their defaults if the keys are gone.
        onInit();
    }

    public void onPause() {
    }

    public void onResume() {
        // Pushes the stored values again so views catch up with changes made while paused.
        onInit();
    }

    public void addClearListener(ClearListener listener) {
        clearListeners.add(listener);
    }

    public void addLevelListener(LevelListener listener) {
        levelListeners.add(listener);
    }

    public void addScoreListener(GameStateListener listener) {
        scoreListeners.add(listener);
    }
}
