// Stand-in for XPage (com.xuexiang.xpage) written for this project: describes a page to open and how.
package com.xuexiang.xpage.core;

import android.os.Bundle;

import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.enums.CoreAnim;

public class CoreSwitchBean {

    private final Class<? extends XPageFragment> mPageClass;
    private final Bundle mBundle;
    private boolean mNewActivity;
    private boolean mAddToBackStack = true;
    private CoreAnim mAnim;
    private Class<? extends XPageActivity> mContainActivityClazz;

    public <T extends XPageFragment> CoreSwitchBean(Class<T> clazz) {
        this(clazz, null);
    }

    public <T extends XPageFragment> CoreSwitchBean(Class<T> clazz, Bundle bundle) {
        mPageClass = clazz;
        mBundle = bundle;
    }

    /** true: open the page in a new container activity. */
    public CoreSwitchBean setNewActivity(boolean newActivity) {
        mNewActivity = newActivity;
        return this;
    }

    CoreSwitchBean setAddToBackStack(boolean addToBackStack) {
        mAddToBackStack = addToBackStack;
        return this;
    }

    CoreSwitchBean setAnim(CoreAnim anim) {
        mAnim = anim;
        return this;
    }

    CoreSwitchBean setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        mContainActivityClazz = clazz;
        return this;
    }

    public Class<? extends XPageFragment> getPageClass() {
        return mPageClass;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public boolean isNewActivity() {
        return mNewActivity;
    }

    public boolean isAddToBackStack() {
        return mAddToBackStack;
    }

    /** The animation set for this switch, or null to use the page's @Page anim. */
    public CoreAnim getAnim() {
        return mAnim;
    }

    /** The container activity set for this switch, or null to use PageConfig's. */
    public Class<? extends XPageActivity> getContainActivityClazz() {
        return mContainActivityClazz;
    }
}
