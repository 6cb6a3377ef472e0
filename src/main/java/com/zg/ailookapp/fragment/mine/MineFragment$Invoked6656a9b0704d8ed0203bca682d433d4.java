/*
 * MineFragment.onItemClick installs this invoker, so every grid tap ends here after its aspects
 * run. It casts args[0] to View and args[1] to PageInfo, unboxes args[2] with
 * Conversions.intValue, calls the PageInfo body and returns null.
 */
package com.zg.ailookapp.fragment.mine;

import com.flyjingfish.android_aop_annotation.Conversions;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MineFragment$Invoked6656a9b0704d8ed0203bca682d433d4 implements InvokeMethod{
   @Override
   public Object invoke(Object target,Object[] args){
       ((MineFragment)target).onItemClick$$1ad734346d8a4eec81b6cff675104629$$AndroidAOP(((android.view.View)(args[0])),((com.xuexiang.xpage.model.PageInfo)(args[1])),Conversions.intValue(args[2]));
        return null;
   }
}
