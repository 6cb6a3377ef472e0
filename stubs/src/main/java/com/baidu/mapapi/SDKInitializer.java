// Stand-in for the Baidu Map SDK (com.baidu.mapapi): records privacy consent, initialisation and coordinate type.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public class SDKInitializer {
    private static volatile boolean privacyAgreed;
    private static volatile Context appContext;
    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    /** Fails unless the privacy policy was agreed to first. */
    public static void initialize(Context context) throws BaiduMapSDKException {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (!privacyAgreed) {
            throw new BaiduMapSDKException("Privacy policy not agreed: call setAgreePrivacy(context, true) first");
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /**
     * Only recorded, because this stub converts no coordinate by it; Baidu's map SDK reads map
     * coordinates in this system.
     */
    public static void setCoordType(CoordType type) {
        if (type == null) {
            throw new IllegalArgumentException("coordType must not be null");
        }
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
