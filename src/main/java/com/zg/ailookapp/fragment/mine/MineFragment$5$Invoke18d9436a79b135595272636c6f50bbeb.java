/*
 * Invoker for a join point: it casts the target to MineFragment$5 and calls that class's
 * $$AndroidAOP performAction body with args[0] as a View. It returns null because the body is
 * void.
 */
package com.zg.ailookapp.fragment.mine;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MineFragment$5$Invoke18d9436a79b135595272636c6f50bbeb implements InvokeMethod{
   @Override
   public Object invoke(Object target,Object[] args){
       ((MineFragment$5)target).performAction$$2b18c64c186bdcfc0f37a3e3ecee6fdf$$AndroidAOP(((android.view.View)(args[0])));
        return null;
   }
}
