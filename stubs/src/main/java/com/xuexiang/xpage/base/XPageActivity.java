// Stand-in for XPage (com.xuexiang.xpage) written for this project: activity that hosts XPageFragment pages
// in a FrameLayout container. Started with a page class in its intent it shows that page; openPage either
// starts the container activity (new activity) or shows the page in this activity's container: added over the
// current page (which stays, hidden, and shows again on back) when it goes on the back stack, else in its place.
package com.xuexiang.xpage.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xpage.enums.CoreAnim;

import java.util.ArrayList;
import java.util.List;

public class XPageActivity extends AppCompatActivity {

    private static final String TAG = "XPageActivity";
    private static final String KEY_PAGE_CLASS = "xpage_page_class";
    private static final String KEY_PAGE_BUNDLE = "xpage_page_bundle";
    private static final int CONTAINER_ID = View.generateViewId();
    /** The page activities alive, oldest first. */
    private static final List<XPageActivity> ACTIVITIES = new ArrayList<>();

    /** The most recently created page activity still alive, or null. */
    public static synchronized XPageActivity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (XPageActivity.class) {
            ACTIVITIES.add(this);
        }
        View customRoot = getCustomRootView();
        if (customRoot != null) {
            setContentView(customRoot);
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        String pageClass = getIntent().getStringExtra(KEY_PAGE_CLASS);
        if (savedInstanceState == null && pageClass != null) {
            try {
                Class<? extends XPageFragment> clazz =
                        Class.forName(pageClass, true, getClassLoader()).asSubclass(XPageFragment.class);
                showPage(new CoreSwitchBean(clazz, getIntent().getBundleExtra(KEY_PAGE_BUNDLE)), false, null);
            } catch (ClassNotFoundException | ClassCastException e) {
                Log.e(TAG, "cannot show page " + pageClass, e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (XPageActivity.class) {
            ACTIVITIES.remove(this);
        }
        super.onDestroy();
    }

    /** The shown page gets the key first; it is consumed when the page returns true. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment page = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        if (page instanceof XPageFragment && ((XPageFragment) page).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Subclasses return their own content view here; then no page container is created. */
    protected View getCustomRootView() {
        return null;
    }

    /** A touch going down is first handed to the pages shown (XPageFragment.onTouchDownAction). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof XPageFragment && f.isVisible()) {
                    ((XPageFragment) f).onTouchDownAction(event);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** Opens a page; returns it, or null when it is opened in a new activity. */
    public Fragment openPage(CoreSwitchBean page) {
        CoreAnim anim = animOf(page);
        if (!page.isNewActivity() && findViewById(CONTAINER_ID) != null) {
            return showPage(page, page.isAddToBackStack(), anim);
        }
        Class<?> host = page.getContainActivityClazz() != null ? page.getContainActivityClazz()
                : PageConfig.getInstance().getContainActivityClazz() != null
                ? PageConfig.getInstance().getContainActivityClazz() : getClass();
        Intent intent = new Intent(this, host)
                .putExtra(KEY_PAGE_CLASS, page.getPageClass().getName())
                .putExtra(KEY_PAGE_BUNDLE, page.getBundle());
        PageConfig.log("open page " + page.getPageClass().getName() + " in new " + host.getName());
        startActivity(intent);
        if (anim == CoreAnim.slide) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            overridePendingTransition(0, 0);
        }
        return null;
    }

    /** Replaces the current page in this activity, without back stack. */
    @SuppressWarnings("unchecked")
    public <T extends XPageFragment> T changePage(Class<T> clazz) {
        if (findViewById(CONTAINER_ID) == null) {
            Log.e(TAG, "changePage: " + getClass().getName() + " has no page container");
            return null;
        }
        return (T) showPage(new CoreSwitchBean(clazz), false, null);
    }

    private XPageFragment showPage(CoreSwitchBean page, boolean addToBackStack, CoreAnim anim) {
        String name = PageConfig.getPageName(page.getPageClass());
        XPageFragment fragment = (XPageFragment) getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), page.getPageClass().getName());
        // Every page gets its arguments (empty when none were given), as XPage's pages do.
        fragment.setArguments(page.getBundle() != null ? page.getBundle() : new Bundle());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (anim == CoreAnim.slide) {
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        Fragment current = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        if (addToBackStack && current != null) {
            // The page below stays as it is (hidden) and shows again on back.
            ft.hide(current).add(CONTAINER_ID, fragment, name);
            ft.addToBackStack(name);
        } else {
            ft.replace(CONTAINER_ID, fragment, name);
        }
        ft.commit();
        PageConfig.log("show page " + name + " in " + getClass().getName());
        return fragment;
    }

    private static CoreAnim animOf(CoreSwitchBean page) {
        if (page.getAnim() != null) {
            return page.getAnim();
        }
        Page annotation = page.getPageClass().getAnnotation(Page.class);
        return annotation != null ? annotation.anim() : CoreAnim.slide;
    }
}
