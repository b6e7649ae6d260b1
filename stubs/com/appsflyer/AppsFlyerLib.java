// Stand-in for the AppsFlyer SDK: keeps what it is handed.
package com.appsflyer;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public boolean sharingFilterForAllPartners;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setSharingFilterForAllPartners() {
        // Only a flag is set here; the real SDK stops sharing data with all partners.
        sharingFilterForAllPartners = true;
    }
}
