// Stand-in for Google's Mobile Ads SDK, which no registry here serves: it serves no ad.
package com.google.android.gms.ads;

/** Named by the app only as a field type. */
public class NativeExpressAdView {
}
