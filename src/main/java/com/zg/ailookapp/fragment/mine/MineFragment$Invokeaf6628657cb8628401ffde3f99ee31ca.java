/*
 * Invoker for a join point: it casts the target to MineFragment and calls the Object-typed
 * onItemClick body. args[0] is passed as a View, args[1] unchanged, and args[2] is unboxed to int
 * through Conversions.intValue. It returns null.
 */
package com.zg.ailookapp.fragment.mine;

import com.flyjingfish.android_aop_annotation.Conversions;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MineFragment$Invokeaf6628657cb8628401ffde3f99ee31ca implements InvokeMethod{
   @Override
   public Object invoke(Object target,Object[] args){
       ((MineFragment)target).onItemClick$$dac8bdc5162523e500e34d84add514ec$$AndroidAOP(((android.view.View)(args[0])),((java.lang.Object)(args[1])),Conversions.intValue(args[2]));
        return null;
   }
}
