package com.obretix.cproject;

public class Constantes {
	/**
	 * Ad unit id passed to each banner AdView that the project list creates.
	 */
	public final static String ID_PUBLICIDAD = "ca-app-pub-0000000000000000/0000000000";
	
	public static final int DATABASE_VERSION = 13;
	public static final String DATABASE_NAME = "CProject.db";
}
