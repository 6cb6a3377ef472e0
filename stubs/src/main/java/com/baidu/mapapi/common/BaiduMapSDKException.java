// Stand-in for the Baidu Map SDK (com.baidu.mapapi): thrown when the SDK cannot start.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
