// Stand-in for the Baidu Map SDK (com.baidu.mapapi.navi): hands a walking navigation to the Baidu Map app
// through its baidumap:// link, when the host has an app that opens it.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    private BaiduMapNavigation() {
    }

    /** Starts the app that takes the walking navigation link; throws when the host has none. */
    public static void openBaiduMapWalkNavi(NaviParaOption option, Context context) {
        if (option == null || option.startPoint == null || option.endPoint == null || context == null) {
            throw new IllegalArgumentException("start point, end point and context must be set");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/walknavi?origin="
                + option.startPoint.latitude + "," + option.startPoint.longitude
                + "&destination=" + option.endPoint.latitude + "," + option.endPoint.longitude));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
