/*
 * Bridges the AndroidAOP join point to UploadlogFragment: invoke casts the target, passes args[0]
 * as a View to onClick$$5bddf7294c779ddb5f8ffad0f2bcd028$$AndroidAOP, and returns null.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class UploadlogFragment$Invoke80be4399fd01d675fec0d160b369396f implements InvokeMethod {
    @Override
    public Object invoke(Object methodTarget, Object[] allArgValues) {
        UploadlogFragment target = (UploadlogFragment) methodTarget;
        target.onClick$$5bddf7294c779ddb5f8ffad0f2bcd028$$AndroidAOP((View) allArgValues[0]);
        return null;
    }
}
