/*
 * Adapts a libGDX Preferences object to PreferenceStore by forwarding each call to its matching
 * Preferences method, with int values going through getInteger and putInteger. Puts return the
 * store itself so that writes can be chained.
 */
package app.prefs;

import com.badlogic.gdx.Preferences;

/**
 * Stores the settings in libGDX preferences, which last between runs once flushed.
 */
public class GdxPreferenceStore implements PreferenceStore {
	private final Preferences preferences;

	public GdxPreferenceStore (Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public long getLong (String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	@Override
	public boolean getBoolean (String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	@Override
	public PreferenceStore putInt (String key, int value) {
		preferences.putInteger(key, value);
		// Returning this lets callers chain puts and end with flush(), as SudokuGame.save() does.
		return this;
	}

	@Override
	public int getInt (String key, int defaultValue) {
		return preferences.getInteger(key, defaultValue);
	}

	@Override
	public PreferenceStore putLong (String key, long value) {
		preferences.putLong(key, value);
		return this;
	}

	@Override
	public PreferenceStore putBoolean (String key, boolean value) {
		preferences.putBoolean(key, value);
		return this;
	}

	@Override
	public void flush () {
		// Values put before this call sit in memory, and flush writes them to the backing file.
		preferences.flush();
	}
}
