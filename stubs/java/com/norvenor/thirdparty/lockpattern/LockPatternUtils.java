// Stand-in for the vendored lock-pattern helper (after the Android lock screen's
// LockPatternUtils): keeps the gesture password as a SHA-1 hash in the app's preferences. Written
// from the callers (Global, UnlockGesturePasswordActivity, MainActivity, Login/Regist, the
// gesture-creating screen).
package com.norvenor.thirdparty.lockpattern;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * The pattern is stored in the preferences file "lock_pattern" under "lock_pattern_hash": the
 * hex SHA-1 of its cells, one byte each (row * 3 + column), in drawing order.
 */
public class LockPatternUtils {
	private static final String PREFS_NAME = "lock_pattern";
	private static final String KEY_HASH = "lock_pattern_hash";

	private SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean savedPatternExists() {
		return preferences.contains(KEY_HASH);
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		preferences.edit().putString(KEY_HASH, patternToHash(pattern)).commit();
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String stored = preferences.getString(KEY_HASH, null);
		return stored != null && stored.equals(patternToHash(pattern));
	}

	public void clearLock() {
		preferences.edit().remove(KEY_HASH).commit();
	}

	private static String patternToHash(List<LockPatternView.Cell> pattern) {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < bytes.length; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(bytes);
			StringBuilder builder = new StringBuilder();
			for (byte b : hash) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			return Arrays.toString(bytes);
		}
	}
}
