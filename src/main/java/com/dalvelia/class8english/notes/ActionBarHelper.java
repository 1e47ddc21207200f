package com.dalvelia.class8english.notes;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Action bar setup and the menu items that every activity shares.
 */
public final class ActionBarHelper {

	private ActionBarHelper() {
	}

	/**
	 * The action bar theme setting: an index into the array of bar colours.
	 */
	public static int getThemeIndex(Context context) {
		return context.getResources().getInteger(R.integer.action_bar_theme);
	}

	public static void setupActionBar(ActionBar actionBar, boolean homeAsUp, int displayOptions) {
		actionBar.setDisplayOptions(displayOptions);
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	/**
	 * Colours the bar with the colour of the given theme.
	 */
	public static void updateActionBar(ActionBar actionBar, int theme) {
		TypedArray colors = actionBar.getThemedContext().getResources()
				.obtainTypedArray(R.array.action_bar_colors);
		actionBar.setBackgroundDrawable(new ColorDrawable(colors.getColor(theme, 0)));
		colors.recycle();
	}

	public static void applyTheme(Activity activity, ActionBar actionBar, int theme) {
		updateActionBar(actionBar, theme);
	}

	/**
	 * Inflates the common menu, whose one item is About.
	 */
	public static void inflateCommonMenu(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.common_menu, menu);
	}

	/**
	 * About shows dialog 0; any other item is left to the caller.
	 */
	@SuppressWarnings("deprecation")
	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.about) {
			activity.showDialog(0);
			return true;
		}
		return false;
	}
}
