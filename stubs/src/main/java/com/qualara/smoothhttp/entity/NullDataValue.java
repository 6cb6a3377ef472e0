// Stand-in for SmoothHttp (com.qualara.smoothhttp): value written/read for null Strings by the library's Gson.
package com.qualara.smoothhttp.entity;

public class NullDataValue {

    private String defString;

    public NullDataValue defString(String value) {
        defString = value;
        return this;
    }

    public String getDefString() {
        return defString;
    }
}
