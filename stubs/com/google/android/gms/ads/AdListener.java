/*
 * Stand-in for the ad service's listener: the stand-in never loads an ad, so nothing calls it.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
