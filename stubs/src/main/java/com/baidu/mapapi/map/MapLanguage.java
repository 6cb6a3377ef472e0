// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): the languages of the map's texts.
package com.baidu.mapapi.map;

public enum MapLanguage {
    CHINESE,
    CHINESE_TRADITIONAL,
    ENGLISH
}
