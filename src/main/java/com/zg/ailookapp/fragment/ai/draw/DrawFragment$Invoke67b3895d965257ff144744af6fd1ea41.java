/*
 * Casts the target to DrawFragment and the first argument to View, runs its click body, and
 * returns null.
 */
package com.zg.ailookapp.fragment.ai.draw;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class DrawFragment$Invoke67b3895d965257ff144744af6fd1ea41 implements InvokeMethod{
@Override
 public Object invoke(Object target,Object[] args){ 
((DrawFragment)target).onClick$$94241ed0fddcc23e98959147ece24c09$$AndroidAOP((android.view.View)args[0]);
return null;}}
