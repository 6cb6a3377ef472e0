/*
 * Routes the join point back to the fragment: invoke casts target to MusicListFragment and args[0]
 * to View, runs the renamed click body, then returns null.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * ************************** AOP插桩类 ***************************
 **/
public class MusicListFragment$Invoke4dc69e478b2b0a6988aff5b855401d35 implements InvokeMethod {
	@Override
	public Object invoke(Object target, Object[] args) {
		((MusicListFragment)target).onClick$$0db023c0b515cfa7888577f9d042a54d$$AndroidAOP((View)args[0]);
		return null;
	}
}
