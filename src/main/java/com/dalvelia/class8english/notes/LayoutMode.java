package com.dalvelia.class8english.notes;

/**
 * How the content layout is set up; NONE places no banner in it.
 */
public enum LayoutMode {
	NONE
}
