// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core): a city where a keyword has results.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
