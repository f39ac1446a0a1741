package com.briteTo.utils;

/**
 * The name most of the app uses for the shared preferences wrapper. It is SettingsManager itself:
 * both names read and write the same store, which PreferenceManager.init (inherited) sets up.
 */
public class PreferenceManager extends SettingsManager {

    private static PreferenceManager instance = null;

    private PreferenceManager() {
    }

    /**
     * Throws like SettingsManager.getInstance until init has run.
     */
    public synchronized static PreferenceManager getInstance() {
        SettingsManager.getInstance();
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }
}
