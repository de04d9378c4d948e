// Stand-in for the Google ads SDK (com.google.ads), which no registry serves: it serves no ad.
package com.google.ads;

/** The size of a banner. */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
