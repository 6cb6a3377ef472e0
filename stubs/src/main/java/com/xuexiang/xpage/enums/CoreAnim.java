// Stand-in for XPage (com.xuexiang.xpage) written for this project: page switch animations.
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    /** No animation. */
    none,
    /** Slide in / slide out. */
    slide
}
