/*
 * Holds the panel sizes, margins and separator strings for the installer panels. For example, both
 * panels size their test frames to IA_PANEL_WIDTH by IA_PANEL_HEIGHT, which is 426 by 310.
 */
package com.galletro.datadirect.jdbc.panel;

/*
 * This contains all the constants being used in the IA panels. 
 */
public final class PanelConstants {

	/**
	 * Throwing stops even reflective instantiation.
	 */
	private PanelConstants() {
		throw new AssertionError();
	};

	public static final int IA_PANEL_WIDTH = 426;

	public static final int IA_PANEL_HEIGHT = 310;
	
	public static final int PANEL_TOP_MARGIN = 5;

	public static final int PANEL_LEFT_MARGIN = 10;

	public static final int IA_BUTTON_WIDTH = 86;

	public static final int IA_BUTTON_HEIGHT = 25;

	public static final int UI_OBJ_LINE_HEIGHT = 25;

	public static final int UI_OBJ_MAX_WIDTH = 360;

	public static final int UI_OBJ_MAX_HEIGHT = 280;

	public static final int UI_OBJ_Y_SPACING = 2;

	public static final int TEXT_LINE_HEIGHT = 16;

	public static final int CHARS_PER_LINE = 65;

	public static final int UI_OBJ_LINE_WIDTH = 115;

	public static final int UI_OBJ_2_LEFT_MARGIN = 170;

	public static final int UI_OBJ_1_LEFT_MARGIN = 20;
	
	public static final int UI_OBJ_TOP_MARGIN = 20;
	
	public static final int UI_OBJ_3_LEFT_MARGIN = 270;
	
	public static final String CR_LABEL = "@CR@";
	
	public static final String DELIM_DEFAULT = ",";
	
	/**
	 * An escaped regular expression for String.split, where a bare "|" would split between every
	 * character.
	 */
	public static final String PIPE_DELIM = "\\|";

	//Max number of DataDirect drivers
	public static final int NUM_DRIVERS_MAX = 10;

}
