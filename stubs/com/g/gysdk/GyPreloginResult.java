package com.g.gysdk;

/**
 * Stand-in for the GY one-key login SDK's pre-login result: the masked number of the SIM and the
 * carrier's terms that the login page must show.
 */
public class GyPreloginResult {
    final String number;
    final String slogan;
    private final String privacyName;
    private final String privacyUrl;

    GyPreloginResult(String number, String slogan, String privacyName, String privacyUrl) {
        this.number = number;
        this.slogan = slogan;
        this.privacyName = privacyName;
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
