// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): answer type of a search the app does not make.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
