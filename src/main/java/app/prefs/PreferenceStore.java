/*
 * Typed key-value preferences: getters take a fallback default, and putters return the store so
 * writes can be chained before one flush call.
 */
package app.prefs;

public interface PreferenceStore {
	long getLong(String key, long defaultValue);
	
	boolean getBoolean(String key, boolean defaultValue);
	
	PreferenceStore putInt(String key, int value);
	
	int getInt(String key, int defaultValue);
	
	PreferenceStore putLong(String key, long value);
	
	PreferenceStore putBoolean(String key, boolean value);
	
	void flush();
	
}
