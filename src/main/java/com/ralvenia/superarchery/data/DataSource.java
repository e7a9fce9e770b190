/*
 * Holds the object-sound on/off flag, reading it from a private SharedPreferences file named by
 * the saved_pref string resource at construction and writing it back each time it is set.
 */
package com.ralvenia.superarchery.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvenia.superarchery.R;

public class DataSource
{
	private Context context;

	private boolean isObjectSoundOn = true;

	public DataSource(Context ct)
	{
		context = ct;

		getPrefEditor();

		loadSavedPrefs();
	}

	public boolean getIsObjectSoundOn()
	{
		return isObjectSoundOn;
	}

	public void setIsObjectSoundOn(boolean value)
	{
		isObjectSoundOn = value;

		// Every set writes through at once; commit blocks until the value is stored, so a later
		// DataSource built from the same file reads the new value.
		SharedPreferences.Editor savedPrefEditor = getPrefEditor();
		savedPrefEditor.putBoolean("isObjectSoundOn", isObjectSoundOn);
		savedPrefEditor.commit();
	}

	private void loadSavedPrefs()
	{
		SharedPreferences savedPref = context.getSharedPreferences(
				context.getString(R.string.saved_pref), Context.MODE_PRIVATE);

		// Falls back to true when the key has never been written, which matches the field's
		// initial value.
		isObjectSoundOn = savedPref.getBoolean("isObjectSoundOn", true);
	}

	private SharedPreferences.Editor getPrefEditor()
	{
		SharedPreferences savedPref = context.getSharedPreferences(
				context.getString(R.string.saved_pref), Context.MODE_PRIVATE);
		return savedPref.edit();
	}
}
