/*
 * MineFragment.onClick installs this invoker. It casts the target and passes args[0] as a View to
 * the body that switches on the view id, and returns null because that body is void.
 */
package com.zg.ailookapp.fragment.mine;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MineFragment$Invokef272d790885e746ae526a028447ea521 implements InvokeMethod{
   @Override
   public Object invoke(Object target,Object[] args){
       ((MineFragment)target).onClick$$07d26d2b3a98c8ae15d3905804d11841$$AndroidAOP(((android.view.View)(args[0])));
        return null;
   }
}
