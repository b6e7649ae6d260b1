// Stand-in for the Mintegral SDK: keeps what it is handed.
package com.mintegral.msdk;

public class MIntegralSDK {
    public Boolean doNotTrackStatus;

    public void setDoNotTrackStatus(boolean status) {
        doNotTrackStatus = status;
    }
}
