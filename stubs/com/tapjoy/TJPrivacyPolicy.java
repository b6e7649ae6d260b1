// Stand-in for the Tapjoy SDK's privacy policy: keeps what it is handed.
package com.tapjoy;

public class TJPrivacyPolicy {
    public String usPrivacy;

    public void setUSPrivacy(String value) {
        usPrivacy = value;
    }
}
