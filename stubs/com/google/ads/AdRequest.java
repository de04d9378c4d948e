// Stand-in for the Google ads SDK (com.google.ads), which no registry serves: it serves no ad.
package com.google.ads;

/** What an ad is asked for with. */
public class AdRequest {
	public enum Gender { MALE, FEMALE }

	public enum ErrorCode { NO_FILL }

	private Gender gender;

	public AdRequest setGender(Gender gender) {
		this.gender = gender;
		return this;
	}
}
