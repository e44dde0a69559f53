// Stand-in for the consent SDK's ConsentInformation: no consent server here, it keeps the status it is given.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        // Kept in memory only; the Consent SDK also saves the status to shared preferences.
        this.status = status;
    }

    public ConsentStatus getConsentStatus() {
        return status;
    }
}
