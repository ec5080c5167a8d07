// Stand-in for the AdMob SDK's AdRequest: one request for an ad, and the reasons a request fails.
package com.google.ads;

public class AdRequest {

    /**
     * Only INVALID_REQUEST exists here; the SDK's ErrorCode also has NO_FILL, NETWORK_ERROR and
     * INTERNAL_ERROR.
     */
    public enum ErrorCode {
        INVALID_REQUEST
    }

    public AdRequest() {
    }
}
