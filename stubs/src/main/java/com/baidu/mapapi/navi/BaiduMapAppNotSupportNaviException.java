// Stand-in for the Baidu Map SDK (com.baidu.mapapi.navi): no app on the phone can take the navigation.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
