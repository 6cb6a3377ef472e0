// Stand-in for XPage (com.xuexiang.xpage) written for this project: builder that opens a page from a page.
// Pages named by String are found only once their class has been opened (see PageConfig).
package com.xuexiang.xpage.core;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.enums.CoreAnim;

import java.io.Serializable;

public class PageOption {

    private Class<? extends XPageFragment> mPageClass;
    private final String mPageName;
    private final Bundle mBundle;
    private boolean mNewActivity;
    private boolean mAddToBackStack = true;
    private CoreAnim mAnim;
    private int mRequestCode = -1;
    private Class<? extends XPageActivity> mContainActivityClazz;

    public PageOption(Class<? extends XPageFragment> clazz) {
        mPageClass = clazz;
        mPageName = null;
        mBundle = new Bundle();
    }

    public PageOption(String pageName) {
        this(pageName, null);
    }

    public PageOption(String pageName, Bundle bundle) {
        mPageName = pageName;
        mBundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    public PageOption putString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public PageOption putDouble(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public PageOption putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public PageOption putFloat(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public PageOption putParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public PageOption putSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public PageOption setAddToBackStack(boolean addToBackStack) {
        mAddToBackStack = addToBackStack;
        return this;
    }

    public PageOption setAnim(CoreAnim anim) {
        mAnim = anim;
        return this;
    }

    public PageOption setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        mContainActivityClazz = clazz;
        return this;
    }

    public PageOption setNewActivity(boolean newActivity) {
        mNewActivity = newActivity;
        return this;
    }

    /** The opening page gets this page's result (setFragmentResult) in onFragmentResult when it goes back. */
    public PageOption setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** Opens the page through the activity hosting fragment; returns the new page, or null when it opens in a new activity. */
    public Fragment open(XPageFragment fragment) {
        Fragment page = open(fragment.getActivity());
        if (page instanceof XPageFragment && mRequestCode >= 0) {
            ((XPageFragment) page).setRequester(fragment, mRequestCode);
        }
        return page;
    }

    /** Opens the page from an activity (it must be an XPageActivity); returns as open(XPageFragment). */
    public Fragment open(FragmentActivity activity) {
        Class<? extends XPageFragment> clazz = mPageClass != null ? mPageClass : PageConfig.getInstance().findPage(mPageName);
        if (clazz == null || !(activity instanceof XPageActivity)) {
            Log.e("PageOption", "cannot open page " + (clazz != null ? clazz.getName() : mPageName)
                    + (clazz == null ? ": unknown page name" : ": host is not an XPageActivity"));
            return null;
        }
        CoreSwitchBean bean = new CoreSwitchBean(clazz, mBundle)
                .setNewActivity(mNewActivity)
                .setAddToBackStack(mAddToBackStack)
                .setAnim(mAnim)
                .setContainActivityClazz(mContainActivityClazz);
        PageConfig.log("open page " + clazz.getName() + " requestCode=" + mRequestCode);
        return ((XPageActivity) activity).openPage(bean);
    }
}
