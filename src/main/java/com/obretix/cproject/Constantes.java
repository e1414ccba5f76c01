package com.obretix.cproject;

public class Constantes {
	/**
	 * Ad unit id passed to the banner AdView of each screen that uses this id.
	 */
	public final static String ID_PUBLICIDAD = "ca-app-pub-0000000000000000/0000000000";
	
	public static final int DATABASE_VERSION = 13;
	public static final String DATABASE_NAME = "CProject.db";
}
