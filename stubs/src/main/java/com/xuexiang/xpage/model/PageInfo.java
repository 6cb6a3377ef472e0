// Stand-in for XPage (com.xuexiang.xpage) written for this project: a page's name, class, parameters,
// animation and an extra value (the grid's icon).
package com.xuexiang.xpage.model;

import com.xuexiang.xpage.enums.CoreAnim;

public class PageInfo {

    private final String name;
    private final String classPath;
    private final String params;
    private final CoreAnim anim;
    private final int extra;

    public PageInfo(String name, String classPath, String params, CoreAnim anim, int extra) {
        this.name = name;
        this.classPath = classPath;
        this.params = params;
        this.anim = anim;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getClassPath() {
        return classPath;
    }

    public int getExtra() {
        return extra;
    }
}
