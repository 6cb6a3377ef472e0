// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): which POI service answers.
package com.baidu.mapapi.search.poi;

public enum PoiServerType {
    POI_SERVER_TYPE_DEFAULT,
    POI_SERVER_TYPE_NEW
}
