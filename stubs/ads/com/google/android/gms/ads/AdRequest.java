/*
 * Stand-in for the Google Mobile Ads AdRequest (pre-v20 API): the stand-in service serves every
 * device alike, so the test devices a request names change nothing. See AdNetwork.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
