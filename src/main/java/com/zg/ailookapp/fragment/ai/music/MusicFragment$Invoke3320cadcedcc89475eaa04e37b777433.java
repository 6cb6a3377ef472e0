/*
 * Adapts the fragment's click body to the InvokeMethod interface: it casts the target to
 * MusicFragment, passes args[0] as the View, and returns null.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MusicFragment$Invoke3320cadcedcc89475eaa04e37b777433 implements InvokeMethod {
    @Override
    public Object invoke(Object _this, Object[] args) {
        ((MusicFragment)_this).onClick$$c79af99fab4e6b21dce431524bbbf5c9$$AndroidAOP((View) args[0]);
        return null;
    }
}
