// Stand-in for XPage (com.xuexiang.xpage) written for this project: base page fragment. The view comes from
// onCreateContentView; once it exists initArgs() and initPage() (initViews, initListeners) run.
package com.xuexiang.xpage.base;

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

public abstract class XPageFragment extends Fragment {

    private View mRootView;
    private XPageFragment mRequester;
    private int mRequestCode;
    private int mResultCode;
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

    /** Goes back one page; when no page is on the back stack the hosting activity finishes. */
    public void popToBack() {
        if (!isAdded()) {
            return;
        }
        hideCurrentPageSoftInput();
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            if (mRequester != null) {
                fm.executePendingTransactions();
                mRequester.onFragmentResult(mRequestCode, mResultCode, mResultData);
            }
        } else {
            requireActivity().finish();
        }
    }

    /** Set by PageOption.open for a page opened with a request code. */
    public void setRequester(XPageFragment requester, int requestCode) {
        mRequester = requester;
        mRequestCode = requestCode;
    }

    /** The result the opening page gets when this page goes back. */
    public void setFragmentResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    /** The result of a page this page opened with a request code, delivered when that page went back. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /** A key pressed while this page is shown; true consumes it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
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
