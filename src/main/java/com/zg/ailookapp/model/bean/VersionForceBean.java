/*
 * Pairs an AppVersionModel with a flag saying whether the upgrade is forced. The empty constructor
 * leaves the model null and the flag false, while the two-argument constructor sets both.
 */
package com.zg.ailookapp.model.bean;

public class VersionForceBean {

    private AppVersionModel appVersionModel;
    private boolean forcedUpgrade;

    public VersionForceBean() {
    }

    public VersionForceBean(AppVersionModel appVersionModel, boolean forcedUpgrade) {
        this.appVersionModel = appVersionModel;
        this.forcedUpgrade = forcedUpgrade;
    }

    public AppVersionModel getAppVersionModel() {
        return appVersionModel;
    }

    public void setAppVersionModel(AppVersionModel appVersionModel) {
        this.appVersionModel = appVersionModel;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public void setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
    }

    /**
     * The printed label reads AppVersionResponse rather than the class name, so log searches must
     * use that text.
     */
    @Override
    public String toString() {
        return "AppVersionResponse{" +
                "appVersionModel=" + appVersionModel +
                ", forcedUpgrade=" + forcedUpgrade +
                '}';
    }
}
