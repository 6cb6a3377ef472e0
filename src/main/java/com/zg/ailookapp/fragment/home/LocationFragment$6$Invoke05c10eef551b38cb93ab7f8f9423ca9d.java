/*
 * Implements InvokeMethod by casting the receiver to LocationFragment$6 and args[0] to View,
 * running its performAction body, then returning null.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class LocationFragment$6$Invoke05c10eef551b38cb93ab7f8f9423ca9d implements InvokeMethod{
@Override
public Object invoke(Object __this, Object[] args) {
((LocationFragment$6) __this).performAction$$f7ffbaeaf3176bb831df2bbf53085dba$$AndroidAOP((View) args[0]);
return null;
}
}
