// Stand-in for the Baidu walk-navigation SDK (com.baidu.platform.comapi.resources.language): the base of the
// SDK's per-language resource tables, holding the context and the map language they choose by.
package com.baidu.platform.comapi.resources.language;

import android.content.Context;

import com.baidu.mapapi.map.MapLanguage;

public class LanguageResources {
    protected final Context context;
    protected MapLanguage language;

    public LanguageResources(Context context, MapLanguage language) {
        this.context = context;
        this.language = language;
    }

    public void setLanguage(MapLanguage language) {
        this.language = language;
    }
}
