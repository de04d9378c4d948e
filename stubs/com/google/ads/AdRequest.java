// Stand-in for the Google ads SDK (com.google.ads), which no registry serves: it serves no ad.
package com.google.ads;

/** What an ad is asked for with. */
public class AdRequest {
	public enum Gender { FEMALE }

	public enum ErrorCode { NO_FILL }

	/** Targeting is moot when no ad is served. */
	public AdRequest setGender(Gender gender) {
		return this;
	}
}
