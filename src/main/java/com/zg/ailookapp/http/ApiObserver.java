/*
 * Base observer for API calls that adds an optional loading dialog and user-facing error tips on
 * top of SmoothHttpObserver. Calling showLoading() before the request starts makes onStart show
 * the shared LoadingDialog, and onFinish or onComplete hide it. onFailure shows an error tip and
 * rewrites the throwable's message for common network failures. Subclasses overriding the
 * @CallSuper hooks must call super to keep this behaviour.
 */
package com.zg.ailookapp.http;

import androidx.annotation.CallSuper;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.qualara.commoncore.log.Logger;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.qualara.smoothhttp.observer.SmoothHttpObserver;
import com.zg.ailookapp.dialog.LoadingDialog;

import java.util.Objects;

import retrofit2.HttpException;

public abstract class ApiObserver<T> extends SmoothHttpObserver<T> {

    /**
     * Off by default; showLoading() is the only place that sets it, and it returns this so it can
     * be chained.
     */
    private boolean mIsShowLoading=false;
    /**
     * Set once onFinish has run, so that onComplete does not hide the dialog a second time.
     */
    private boolean mIsFinish;

    /** 是否显示加载弹窗 */
    public ApiObserver<T> showLoading() {
        mIsShowLoading = true;
        return this;
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        if (mIsShowLoading) {
            LoadingDialog.getInstance().showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
    }

    @CallSuper
    @Override
    protected void onFailure(SmoothHttpThrowable throwable) {
        // super runs first, so the parent sees the original message before any rewrite below.
        super.onFailure(throwable);
        // An unknown-host message gets network advice appended and shows a generic network-check
        // tip instead of the message itself.
        if (throwable.getMessage().equals("主机地址未知")) {
            throwable.msg(throwable.getMessage()+ "，网络问题。请关闭WiFi，再打开WiFi选择WiFi连接或者退出应用再打开应用。");
            TipDialog.show( "请检测网络~",WaitDialog.TYPE.ERROR);
        }else {
            // The two user-token messages get no tip dialog but are still logged and pass through
            // the rewriting below.
            if (!throwable.getMessage().equals("UserToken不能为空！")&&!throwable.getMessage().equals("UserToken获取用户信息错误!")){
                TipDialog.show(throwable.getMessage(), WaitDialog.TYPE.ERROR);

            }
            Logger.e("ApiObserver","请求失败："+throwable.toString());
            // An HttpException cause gets a service-failure prefix; otherwise connection messages
            // get a connection-failure prefix, the unknown-error message is replaced, and any
            // other message is left as is.
            if (throwable.getCause() instanceof  HttpException)
                throwable.msg("服务请求失败："+throwable.getMessage());
            else{
                switch (Objects.requireNonNull(throwable.getMessage())){
                    case "连接失败":
                    case "连接超时":
                    case "主机地址未知":
                    case "证书验证失败":
                        throwable.msg("服务连接失败："+throwable.getMessage());
                        break;
                    case "未知错误":
                        throwable.msg("系统异常，请联系管理员");
                        break;
                }

            }

        }
    }

    @CallSuper
    @Override
    protected void onFinish(boolean cancel) {
        super.onFinish(cancel);
        mIsFinish = true;

        if (mIsShowLoading) {
            LoadingDialog.getInstance().hideLoading();
        }
    }

    @CallSuper
    @Override
    public void onComplete() {
        super.onComplete();
        if (mIsFinish) {
            return;
        }
        if (mIsShowLoading) {
            LoadingDialog.getInstance().hideLoading();
        }
    }

}
