/*
 * Thin wrapper over one private SharedPreferences file chosen by name at construction. Writes use
 * commit, so clear and putValue wait until the change has been written before they return.
 */
package com.renlelin.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the named SharedPreferences file.
 */
public class PrefsStore {
	private final SharedPreferences prefs;

	public PrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void clear() {
		prefs.edit().clear().commit();
	}

	public boolean hasKey(String key) {
		return prefs.contains(key);
	}

	/** Returns null when the key is absent. */
	public String getValue(String key) {
		return prefs.getString(key, null);
	}

	public void putValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
