// Stand-in for SmoothHttp (com.qualara.smoothhttp): Rx observer with onSuccess/onFailure/onFinish hooks.
package com.qualara.smoothhttp.observer;

import com.qualara.smoothhttp.SmoothHttpThrowable;

import io.reactivex.observers.DisposableObserver;

public abstract class SmoothHttpObserver<T> extends DisposableObserver<T> {

    protected abstract void onSuccess(T data);

    protected void onFailure(SmoothHttpThrowable throwable) {
    }

    /** Called once after completion (true) or failure (false). */
    protected void onFinish(boolean success) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(SmoothHttpThrowable.handle(e));
        onFinish(false);
    }

    @Override
    public void onComplete() {
        onFinish(true);
    }
}
