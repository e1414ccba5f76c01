/*
 * Stand-in for the old ad SDK's ad request (see AdView): it carries nothing and asks no server.
 */
package com.google.ads;

public class AdRequest {
}
