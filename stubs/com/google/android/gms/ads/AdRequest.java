/*
 * Stand-in for the ad service's AdRequest: an empty request that no server ever answers.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
