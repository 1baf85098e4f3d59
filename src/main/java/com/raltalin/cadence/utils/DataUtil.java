package com.raltalin.cadence.utils;

public class DataUtil {
	/** The tire sizes on the rows of ChooseTireActivity; the last row is the custom entry. */
	public static final String[] bikeTireSize={"700x23C", "700x25C", "700x28C", "700x32C", "26x1.95", "26x2.1", "27.5x2.1", "29x2.2", "Custom (mm)"};
}
