package com.dalvelia.class8english.notes;

import android.content.Context;

/**
 * Reads the action bar display options of a named activity style from the integer resource of
 * that name.
 */
public class ThemeProvider {

	public int getStyle(Context context, String name) {
		return context.getResources().getInteger(context.getResources()
				.getIdentifier(name, "integer", context.getPackageName()));
	}
}
