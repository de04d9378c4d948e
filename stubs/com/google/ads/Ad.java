// Stand-in for the Google ads SDK (com.google.ads), which no registry serves: it serves no ad.
package com.google.ads;

/** Something that loads an ad. */
public interface Ad {
}
