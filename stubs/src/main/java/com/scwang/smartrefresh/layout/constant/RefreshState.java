// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.0.5 state enum
// (isHeader()/isFooter() methods and the opening field), one constant per state of the 2.x kernel.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(0, false, false),
    PullDownToRefresh(1, true, false), PullUpToLoad(2, true, false),
    PullDownCanceled(1, false, false), PullUpCanceled(2, false, false),
    ReleaseToRefresh(1, true, false), ReleaseToLoad(2, true, false),
    ReleaseToTwoLevel(1, true, false), TwoLevelReleased(1, false, false),
    RefreshReleased(1, false, false), LoadReleased(2, false, false),
    Refreshing(1, false, true), Loading(2, false, true), TwoLevel(1, false, true),
    RefreshFinish(1, false, false), LoadFinish(2, false, false), TwoLevelFinish(1, false, false);

    private final int role;
    public final boolean draging;
    public final boolean opening;

    RefreshState(int role, boolean draging, boolean opening) {
        this.role = role;
        this.draging = draging;
        this.opening = opening;
    }

    public boolean isHeader() {
        return role == 1;
    }

    public boolean isFooter() {
        return role == 2;
    }

    /** The 1.x state of a 2.x kernel state (same names). */
    public static RefreshState of(com.scwang.smart.refresh.layout.constant.RefreshState kernel) {
        return valueOf(kernel.name());
    }
}
