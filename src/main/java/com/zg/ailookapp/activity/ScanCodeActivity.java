/*
 * A QR scan screen built on XQRCode's CaptureActivity, launched for a result through the static
 * start overloads with an optional theme extra. beforeCapture places the back button below the
 * translucent status bar and hides the flash button until onCameraInitSuccess shows it. On API 26
 * and later it tries to route the viewfinder's drawScanLight calls to a ViewfinderViewHook, using
 * reflection and a dynamic proxy. The flash state in mIsOpen is read from XQRCode when the camera
 * starts and is flipped on each click. It is rolled back if the switch throws.
 */
package com.zg.ailookapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.ui.CaptureActivity;
import com.xuexiang.xqrcode.view.ViewfinderView;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.accessible.ViewfinderViewHook;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ScanCodeActivity extends CaptureActivity implements View.OnClickListener {

    private AppCompatImageView mIvFlashLight;
    private boolean mIsOpen;
    private ViewfinderView mViewfinderView;
    private ViewfinderViewHook mHook;

    /**
     * 启动二维码扫描
     *
     * @param fragment    {@link Fragment}
     * @param requestCode 请求码
     * @param theme       扫描主题
     */
    public static void start(@NonNull Fragment fragment, int requestCode, int theme) {
        Intent intent = new Intent(fragment.getContext(), ScanCodeActivity.class);
        // Passes the theme under the library's theme key. The overloads without a theme leave the
        // extra out.
        intent.putExtra("com.xuexiang.xqrcode.ui.KEY_CAPTURE_THEME", theme);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动二维码扫描
     *
     * @param activity    {@link Activity}
     * @param requestCode 请求码
     * @param theme       扫描主题
     */
    public static void start(@NonNull Activity activity, int requestCode, int theme) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        intent.putExtra("com.xuexiang.xqrcode.ui.KEY_CAPTURE_THEME", theme);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动二维码扫描
     *
     * @param fragment    {@link Fragment}
     * @param requestCode 请求码
     */
    public static void start(@NonNull Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), ScanCodeActivity.class), requestCode);
    }

    /**
     * 启动二维码扫描
     *
     * @param activity    {@link Activity}
     * @param requestCode 请求码
     */
    public static void start(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanCodeActivity.class), requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this);
    }
    @Override
    protected void beforeCapture() {
        FrameLayout frameLayout = findViewById(R.id.fl_back);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        // onCreate makes the status bar translucent, so the back button is pushed down by the
        // status bar height to avoid drawing under it.
        layout.topMargin = StatusBarUtils.getStatusBarHeight(this);
        frameLayout.setLayoutParams(layout);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mIvFlashLight = findViewById(R.id.iv_flash_light1);
        // Hidden until the camera reports success, so the flash cannot be toggled before the
        // camera exists.
        mIvFlashLight.setVisibility(View.GONE);
        mViewfinderView = findViewById(R.id.viewfinder_view);
        // Any Exception from the hook setup is only logged and scanning continues without the
        // hook. replaceDrawScanLight declares Throwable, so other throwables are wrapped here.
        try {
            mHook = new ViewfinderViewHook(mViewfinderView);
            // The version check matches the @RequiresApi on replaceDrawScanLight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                replaceDrawScanLight();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Log.i("zxd", "beforeCapture: "+ex.toString());
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void replaceDrawScanLight() throws Throwable {
        // 获取 hook 类的代理方法
        Method drawScanLightMethod = ViewfinderViewHook.class.getMethod("drawScanLight", Canvas.class, Rect.class);

        // 获取原 View 的方法
        Class<?> viewClass = mViewfinderView.getClass();
        // getDeclaredMethod searches only the view's exact runtime class, not its superclasses. A
        // missing method throws NoSuchMethodException, which beforeCapture logs.
        Method originalMethod = viewClass.getDeclaredMethod("drawScanLight", Canvas.class, Rect.class);
        originalMethod.setAccessible(true);

        // 创建动态代理
        Object proxy = Proxy.newProxyInstance(
                viewClass.getClassLoader(),
                new Class<?>[]{viewClass},
                (proxyObj, method, args) -> {
                    // Calls named drawScanLight go to the hook with the same arguments. Every
                    // other call is forwarded to the real viewfinder.
                    if (method.getName().equals("drawScanLight")) {
                        return drawScanLightMethod.invoke(mHook, args); // 调用 hook 方法
                    }
                    return method.invoke(mViewfinderView, args); // 其他方法调用原 View
                }
        );

        // 通过反射将 DecorView 的 mView 字段替换为代理对象
        Field mViewField = getWindow().getDecorView().getClass().getDeclaredField("mView");
        mViewField.setAccessible(true);
        mViewField.set(getWindow().getDecorView(), proxy);
    }
    @Override
    protected int getCaptureLayoutId() {
        return R.layout.activity_custom_capture;
    }

    @Override
    protected void onCameraInitSuccess() {
        // Reads the state from XQRCode instead of assuming off, so the icon matches the camera
        // from the start.
        mIsOpen = XQRCode.isFlashLightOpen();
        refreshFlashIcon();
        mIvFlashLight.setVisibility(View.VISIBLE);
        mIvFlashLight.setOnClickListener(this);
    }

    @Override
    protected void onCameraInitFailed() {
        mIvFlashLight.setVisibility(View.GONE);
    }

    private void refreshFlashIcon() {
        if (mIsOpen) {
            mIvFlashLight.setImageResource(R.drawable.ic_flash_light_open);
        } else {
            mIvFlashLight.setImageResource(R.drawable.ic_flash_light_close);
        }
    }

    private void switchFlashLight() {
        // The flag is flipped first and restored if the switch throws. That way mIsOpen always
        // equals the last state that was applied successfully, and the icon only changes on
        // success.
        mIsOpen = !mIsOpen;
        try {
            XQRCode.switchFlashLight(mIsOpen);
            refreshFlashIcon();
        } catch (RuntimeException e) {
            mIsOpen = !mIsOpen;
            e.printStackTrace();
            XToastUtils.error("设备不支持闪光灯!");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back and flash buttons are registered with this listener.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_flash_light1) {
            switchFlashLight();
        }
    }
}
