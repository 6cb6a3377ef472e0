// Stand-in for the Baidu Map SDK (com.baidu.mapapi): coordinate systems the SDK can use.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
