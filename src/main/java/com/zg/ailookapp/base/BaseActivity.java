/*
 * Serves as the shared parent of the app's screens. On creation it locks portrait orientation and
 * hides the window title from accessibility services, and on each resume and pause it binds and
 * releases the shared LoadingDialog. Subclasses reach text-to-speech, the BLE client service and
 * the assistant service through thin forwarding helpers, and open XPage fragments through typed
 * wrappers. Permissions go one of two ways: an RxPermissions path feeds each result into the
 * overridable afterRequestPermission hook, and an XXPermissions path for Bluetooth, location and
 * storage management only warns about denials.
 */
package com.zg.ailookapp.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.qualara.commoncore.log.Logger;
import com.qualara.rxpermissions.Permission;
import com.qualara.rxpermissions.RxPermissions;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.progress.loading.IMessageLoader;
import com.zg.ailookapp.dialog.LoadingDialog;
import com.zg.ailookapp.utils.AssistanUtil;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.PermissionNameMapper;
import com.zg.ailookapp.utils.TTSHelper;
import com.zg.ailookapp.service.BleClientService;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends XPageActivity {

    /**
     * Holds the activity's class name relative to the package. It is set at the start of onCreate,
     * so a log call made before then sees null.
     */
    protected String TAG;

    /**
     * Set to this in onCreate and used as the context for the loading dialogs, so those helpers
     * need onCreate to have run.
     */
    public Activity activity;
    /**
     * Created on first use by either getMessageLoader variant and reused afterwards, so each
     * activity holds at most one.
     */
    private IMessageLoader mMessageLoader;
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = getLocalClassName();
        activity = this;
        // The blank titles, and the decor view marked not important for accessibility, keep the
        // window itself out of what accessibility services report. Views inside still follow their
        // own settings.
        setTitle(" ");
        ViewCompat.setImportantForAccessibility(getWindow().getDecorView(),
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        getWindow().setTitle(" ");
        super.onCreate(savedInstanceState);
        // Every subclass is locked to portrait. A subclass that wants another orientation must set
        // it after calling super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        Logger.e(TAG, "activity onResume");
        // LoadingDialog is one shared instance. Android pauses the outgoing activity before it
        // resumes the next one, so binding here and releasing in onPause keeps it tied to
        // whichever activity is in front.
        LoadingDialog.getInstance().init(activity);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Logger.e(TAG, "activity onPause");
        LoadingDialog.getInstance().release();
        super.onPause();
    }

    /**
     * Returns the page from changePage, typed as the requested class. Unlike openNewPage, it does
     * not set the new-activity flag.
     */
    public <T extends XPageFragment> T switchPage(Class<T> pageClass) {
        return changePage(pageClass);
    }

    /**
     * 打开新页面
     *
     * <p>页面总是在新的Activity中打开</p>
     *
     * @param pageClass        要打开的新页面
     * @return T
     */
    public <T extends XPageFragment> T openNewPage(Class<T> pageClass) {
        // setNewActivity(true) makes XPage host the page in a fresh activity, and the returned
        // page is cast unchecked to T.
        return (T) openPage(new CoreSwitchBean(pageClass).setNewActivity(true));
    }

    public <T extends XPageFragment> T openNewPage(Class<T> pageClass, Bundle params) {
        // Same as above, with params handed to the page through CoreSwitchBean.
        return (T) openPage(new CoreSwitchBean(pageClass, params).setNewActivity(true));
    }


    /**
     * 重写dispatchPopulateAccessibilityEvent，拦截窗口状态变化和窗口变化事件，其余事件交给父类处理
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        Log.i(TAG, "dispatchPopulateAccessibilityEvent: \u72b6\u6001\u53d8\u5316");
        // Returning true for both window-change types skips the default population, which would
        // add the window title to the event. Together with the blank titles, this keeps the title
        // from being spoken when the screen changes. All other event types go to super unchanged.
        if (accessibilityEvent.getEventType() ==
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            Log.i(TAG, "dispatchPopulateAccessibilityEvent TYPE_WINDOW_STATE_CHANGED: \u5904\u7406\u4e86~");
            return true;
        }
        if (accessibilityEvent.getEventType() ==
                AccessibilityEvent.TYPE_WINDOWS_CHANGED) {
            Log.i(TAG, "dispatchPopulateAccessibilityEvent TYPE_WINDOWS_CHANGED: \u5904\u7406\u4e86~");
            return true;
        }

        Log.i(TAG, "dispatchPopulateAccessibilityEvent999: \u5904\u7406\u4e86~");
        return super.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        Log.i(TAG, "onTitleChanged: " + this.getLocalClassName() + "\t " + title);
    }

    /**
     * Speaks without interrupting speech already in progress, because interrupt defaults to false.
     */
    public void speech(String str) {
        speech(str, false);
    }

    /**
     * Both speech forms go to the same TTSHelper singleton, whichever activity calls them.
     */
    public void speech(String str, boolean interrupt) {
        TTSHelper.getInstance().speech(str, interrupt);
    }

    public void conciseSpeech(String str) {
        TTSHelper.getInstance().conciseSpeech(str);
    }

    public void sendBluetoothMessage(String type, String content) {
        // An empty content is dropped and a null content throws. For example, type "2" and content
        // "endFaceAdd" send "2|endFaceAdd".
        if (content.length() > 0) {
            BleClientUtil.sendToBleService(BleClientService.MSG_SEND, type + "|" + content);
        }
    }

    /**
     * Builds the mini loading dialog with its default message on the first call. Later calls
     * return the same object without changing its text.
     */
    public IMessageLoader getMessageLoader() {
        if (mMessageLoader == null) {
            mMessageLoader = WidgetUtils.getMiniLoadingDialog(activity);
        }
        return mMessageLoader;
    }

    /**
     * On the first call the dialog is built with msg, and after that only its message is updated.
     * A loader first made by the no-argument form is reused here as well.
     */
    public IMessageLoader getMessageLoader(String msg) {
        if (mMessageLoader == null) {
            mMessageLoader = WidgetUtils.getMiniLoadingDialog(activity, msg);
        } else {
            mMessageLoader.updateMessage(msg);
        }
        return mMessageLoader;
    }

    /**
     * 检查是否有拿到该权限
     *
     * @param permissions 权限字符串数组
     */
    public boolean checkPermissions(String[] permissions) {
        // A null or empty array counts as fully granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean hasPermissions = true;
        // The &= operator checks every permission without short-circuiting. For example, CAMERA
        // granted and RECORD_AUDIO denied gives true & false, so the result is false.
        for (String permission : permissions) {
            hasPermissions &= ContextCompat.checkSelfPermission(this, permission) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        return hasPermissions;
    }


    /**
     * 向系统请求权限，每个权限的结果交给afterRequestPermission处理
     *
     * @param permissions 权限字符串数组
     */
    public void requestPermission(String[] permissions) {
        // requestEach emits one Permission per requested name, and each one is passed to
        // afterRequestPermission with its granted flag. A subclass hook therefore runs once per
        // permission.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        afterRequestPermission(permission, permission.granted);
                    }
                });
    }

    /**
     * 请求蓝牙、定位和存储管理权限，有未授予的权限时提示用户
     *
     * @param permissionList 未使用
     */
    public void requestPermission(List<String> permissionList) {
        // The request is always the same five Bluetooth and location permissions, plus
        // manage-external-storage, which is added separately through permission().
        List<IPermission> iPermissionList = new ArrayList<>();
        iPermissionList.add(PermissionLists.getBluetoothAdvertisePermission());
        iPermissionList.add(PermissionLists.getBluetoothConnectPermission());
        iPermissionList.add(PermissionLists.getBluetoothScanPermission());
        iPermissionList.add(PermissionLists.getAccessFineLocationPermission());
        iPermissionList.add(PermissionLists.getAccessCoarseLocationPermission());
        XXPermissions.with(this)
                .permissions(iPermissionList)
                .permission(PermissionLists.getManageExternalStoragePermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        // Only denials produce feedback: the toast names the denied permissions as
                        // PermissionNameMapper renders them. A full grant does nothing.
                        if (!deniedList.isEmpty()) {
                            XToastUtils.toast("\u8bf7\u6388\u4e88\u76f8\u5e94\u7684\u6743\u9650" + PermissionNameMapper.getPermissionNames(deniedList) + "\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u8be5\u5e94\u7528");
                        }
                    }
                });
    }

    /**
     * 请求权限结束后，检查权限情况的回调
     * 子类可以重写此方法，根据权限获取的情况，做出合理的操作提示
     *
     * @param permission  申请的权限
     * @param hasPermission 是否拿到
     */
    @CallSuper
    protected void afterRequestPermission(Permission permission, boolean hasPermission) {
        // Logs based on permission.granted. When called from requestPermission(String[]), the
        // hasPermission argument carries the same value. Because of @CallSuper, subclass overrides
        // must call super.
        if (!permission.granted) {
            Logger.e(TAG, permission.name + " \u6743\u9650\u83b7\u53d6\u5931\u8d25");
        }
    }

    public void sendToAssistantService(int msg) {
        // Sent over AssistanUtil's process-wide binding, which startAssistantService makes. When not
        // bound, the message is silently dropped.
        AssistanUtil.sendToAssistantService(msg);
    }

    /**
     * requestWindowFeature works only before the content view is set, so a subclass must call this
     * before setContentView. The fullscreen and keep-screen-on flags then hold while this window
     * is shown.
     */
    protected void fullScreenAndLight() {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 去除ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
