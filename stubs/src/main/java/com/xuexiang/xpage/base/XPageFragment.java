// Stand-in for XPage (com.xuexiang.xpage) written for this project: base page fragment. The view comes from
// onCreateContentView; once it exists initArgs() and initPage() (initViews, initListeners) run. A page opened
// for a result in the same activity hands its setFragmentResult to the opener's onFragmentResult on popToBack.
package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.core.PageOption;

public abstract class XPageFragment extends Fragment {

    private View mRootView;
    private int mResultCode = Activity.RESULT_CANCELED;
    private Intent mResultData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = onCreateContentView(inflater, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        initPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    /** Builds the page's view; attachToRoot is always false here. */
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    /** Reads the page arguments (getArguments()); runs before initPage. */
    protected void initArgs() {
    }

    protected void initPage() {
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    /** The @Page name, else the simple class name. */
    public String getPageName() {
        return PageConfig.getPageName(getClass());
    }

    protected String getPageTitle() {
        return getPageName();
    }

    public View getRootView() {
        return mRootView;
    }

    /** A view of this page's content, or null. */
    protected <T extends View> T findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * Goes back one page; when no page is on the back stack the hosting activity finishes. A page opened for a
     * result hands it to its opener once the opener is shown again.
     */
    @SuppressWarnings("deprecation")
    public void popToBack() {
        if (!isAdded()) {
            return;
        }
        hideCurrentPageSoftInput();
        Fragment opener = getTargetFragment();
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
            if (opener instanceof XPageFragment) {
                ((XPageFragment) opener).onFragmentResult(getTargetRequestCode(), mResultCode, mResultData);
            }
        } else {
            requireActivity().finish();
        }
    }

    /** A key pressed while this page is shown; true consumes it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Opens a page in this activity; its result comes back to onFragmentResult under requestCode. */
    public <T extends XPageFragment> Fragment openPageForResult(Class<T> clazz, Bundle bundle, int requestCode) {
        return new PageOption(clazz).putAll(bundle).setRequestCode(requestCode).open(this);
    }

    /** The result this page gives its opener when it goes back. */
    public void setFragmentResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    /** A page this page opened for a result went back with it. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /** A touch went down on the page's activity (dispatched by XPageActivity before the views get it). */
    protected void onTouchDownAction(MotionEvent event) {
    }

    protected void hideCurrentPageSoftInput() {
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
