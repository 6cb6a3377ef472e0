// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project: the 1.x API
// handing on to the served 2.x refresh-layout-kernel (com.scwang.smart.refresh.layout).
package com.scwang.smartrefresh.layout.constant;

/** The layout's state, one for each 2.x state (same names), with the 1.x fields and methods. */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    ReleaseToTwoLevel, TwoLevelReleased, RefreshReleased, LoadReleased, Refreshing, Loading, TwoLevel,
    RefreshFinish, LoadFinish, TwoLevelFinish;

    public final boolean draging;
    public final boolean opening;
    public final boolean finishing;
    private final boolean header;
    private final boolean footer;

    RefreshState() {
        com.scwang.smart.refresh.layout.constant.RefreshState s =
                com.scwang.smart.refresh.layout.constant.RefreshState.valueOf(name());
        draging = s.isDragging;
        opening = s.isOpening;
        finishing = s.isFinishing;
        header = s.isHeader;
        footer = s.isFooter;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isFooter() {
        return footer;
    }

    /** The 1.x state of a 2.x state. */
    public static RefreshState of(com.scwang.smart.refresh.layout.constant.RefreshState state) {
        return valueOf(state.name());
    }
}
