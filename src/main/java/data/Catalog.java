/*
 * Static lookup tables for the emoji typeface, the raw music resource ids, and the category and
 * item name arrays. StartupDrawListener fills the name arrays from string resources at startup, so
 * categoryNames and itemNames stay null until that runs. itemNames[c] holds the item strings of
 * category c, and categoryNames is indexed by GameEngine.getPlayerSide().
 */
package data;

import android.graphics.Typeface;
import brabelio.worklads.R;

public abstract class Catalog
{
	public static Typeface emojiTypeface;

	/**
	 * The 102 ids sit in a fixed order, and any code that indexes this array gets the id at that
	 * position, so inserting or reordering entries shifts every later index.
	 */
	public static final int[] musicIds = {
		R.raw.music_000, R.raw.music_001, R.raw.music_002, R.raw.music_003, R.raw.music_004, R.raw.music_005,
		R.raw.music_006, R.raw.music_007, R.raw.music_008, R.raw.music_009, R.raw.music_010, R.raw.music_012,
		R.raw.music_011, R.raw.music_013, R.raw.music_014, R.raw.music_015, R.raw.music_016, R.raw.music_017,
		R.raw.music_018, R.raw.music_019, R.raw.music_020, R.raw.music_021, R.raw.music_022, R.raw.music_023,
		R.raw.music_024, R.raw.music_025, R.raw.music_026, R.raw.music_027, R.raw.music_028, R.raw.music_029,
		R.raw.music_030, R.raw.music_031, R.raw.music_032, R.raw.music_033, R.raw.music_034, R.raw.music_035,
		R.raw.music_036, R.raw.music_037, R.raw.music_038, R.raw.music_039, R.raw.music_040, R.raw.music_041,
		R.raw.music_042, R.raw.music_043, R.raw.music_044, R.raw.music_045, R.raw.music_046, R.raw.music_047,
		R.raw.music_048, R.raw.music_049, R.raw.music_050, R.raw.music_051, R.raw.music_052, R.raw.music_053,
		R.raw.music_054, R.raw.music_055, R.raw.music_056, R.raw.music_057, R.raw.music_058, R.raw.music_059,
		R.raw.music_060, R.raw.music_061, R.raw.music_062, R.raw.music_063, R.raw.music_064, R.raw.music_065,
		R.raw.music_066, R.raw.music_067, R.raw.music_068, R.raw.music_069, R.raw.music_070, R.raw.music_071,
		R.raw.music_072, R.raw.music_073, R.raw.music_074, R.raw.music_075, R.raw.music_076, R.raw.music_077,
		R.raw.music_078, R.raw.music_079, R.raw.music_080, R.raw.music_081, R.raw.music_082, R.raw.music_083,
		R.raw.music_084, R.raw.music_085, R.raw.music_086, R.raw.music_087, R.raw.music_088, R.raw.music_089,
		R.raw.music_090, R.raw.music_091, R.raw.music_092, R.raw.music_093, R.raw.music_094, R.raw.music_095,
		R.raw.music_096, R.raw.music_097, R.raw.music_098, R.raw.music_099, R.raw.music_100, R.raw.music_101,
	};

	/**
	 * StartupDrawListener assigns 25 again and sizes the outer itemNames array from this value
	 * before filling each slot.
	 */
	public static int categoryCount = 25;
	public static String categoryNames[];
	public static String itemNames[][];

	public static int labelLimit = 64;
}
