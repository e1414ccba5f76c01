/*
 * Stand-in for the old ad SDK's banner sizes (see AdView): the two sizes the screens ask for.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_BANNER = new AdSize();
}
