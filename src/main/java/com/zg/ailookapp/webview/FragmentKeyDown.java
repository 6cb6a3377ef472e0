/*
 * Contract for handing a key event to a fragment; returns whether it was consumed.
 */
package com.zg.ailookapp.webview;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
