package com.alvovia.datasong.client.jdbc;

/**
 * Product and driver metadata constants
 */
public class DataSongDriverInfo {
	/** Database product's name */
	public static final String DATABASE_PRODUCT_NAME = "DataSong-Client";

	/** Database product's version */
	public static final String DATABASE_PRODUCT_VERSION = "1.0";

	/** Jdbc driver's name */
	public static final String DRIVER_NAME = "DataSong JDBC Driver";

	/** Jdbc driver's short name */
	public static final String DRIVER_SHORT_NAME = "DsJDBC";

	/** Jdbc driver's version */
	public static final String DRIVER_VERSION = "1.0";

	/** Jdbc driver's full name */
	public static final String DRIVER_FULL_NAME = DRIVER_NAME + " " + DRIVER_VERSION;

	/**
	 * These numeric versions are set separately from the version strings above. Changing one does
	 * not update the other.
	 */
	public static final int MAJOR_VERSION = 10;

	public static final int MINOR_VERSION = 0;
    public static final int PATCH_VERSION = 0;
	public static final String JDBC_VERSION = "4";

	private static final int JDBC_INTVERSION = 10;

	public static final int JDBC_MAJOR_VERSION = 4;
	public static final int JDBC_MINOR_VERSION = 0;

	/**
	 * Private constructor, because the class only holds constants and is never instantiated.
	 */
	private DataSongDriverInfo() {
	};
}
