/*
 * A base page class for XPage fragments. It fixes the page setup order: title, then views, then
 * listeners. It opens other pages through PageOption, packing one argument by its runtime type. It
 * also forwards text and image payloads to the BLE service and requests runtime permissions
 * through XXPermissions, offering a settings dialog when a denial is permanent. For photos it
 * launches the gallery and camera intents. The camera flow checks the permission, then creates a
 * file under the app's external Pictures directory and records its path in currentPhotoPath before
 * handing a FileProvider URI to the camera. One lazily created loading dialog is shared by both
 * getMessageLoader overloads and dismissed in onDestroyView, while the navigation-bar helpers
 * measure the bar through window insets on API 30+ and through a system dimen resource below that.
 */
package com.zg.ailookapp.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.qualara.commoncore.ThreadUtils;
import com.qualara.commoncore.ToastUtils;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.DrawableUtils;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.utils.ThemeUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.progress.loading.IMessageLoader;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.PermissionNameMapper;
import com.zg.ailookapp.utils.TTSHelper;
import com.zg.ailookapp.service.BleClientService;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * 页面基类
 */
public  abstract class BaseFragment extends XPageFragment {

    /**
     * Log tag, assigned from the page name at the start of initPage; it stays null until initPage
     * runs.
     */
    public String TAG;

    /**
     * Manifest permission strings for storage, location, Bluetooth, phone state, camera and
     * microphone, held as plain strings rather than the IPermission objects the request methods
     * take.
     */
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    /**
     * Order matters here: TAG is set first so initTitle, initViews and initListeners can log with
     * it, and the title bar is added before initViews builds the rest of the page.
     */
    @Override
    protected void initPage() {
        TAG = this.getPageName();
        initTitle();
        initViews();
        initListeners();
    }

    /**
     * 初始化标题栏
     *
     * @return 标题栏
     */
    protected TitleBar initTitle() {
        // Adds a TitleBar to the page root with the page title, and its left click pops back;
        // onConfigurationChanged expects this bar to be the root's first child when it swaps it.
        // Returning the bar lets an overriding subclass call super and then customise it.
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), view -> popToBack())
                .setLeftImageDrawable(getNavigationBackDrawable(R.attr.xui_actionbar_ic_navigation_back));
    }

    /**
     * 获取返回图标
     *
     * @param attrResId 属性id
     * @return 返回图标
     */
    private Drawable getNavigationBackDrawable(@AttrRes int attrResId) {
        // Resolves the drawable from the current theme attribute, then passes it through XUI's RTL
        // drawable helper before it becomes the back icon.
        return DrawableUtils.getSupportRTLDrawable(getContext(), ThemeUtils.resolveDrawable(getContext(), attrResId));
    }

    /**
     * Joins type and content with a pipe and sends it as MSG_SEND, so type "t" with content "hi"
     * goes out as "t|hi". Empty content sends nothing, and null content throws
     * NullPointerException at length().
     */
    public void sendBluetoothMessage(String type, String content) {
        if (content.length() > 0) {
            BleClientUtil.sendToBleService(BleClientService.MSG_SEND, type + "|" + content);
        }
    }


    /**
     * check is a blocking points check, so it runs on a new thread. open then runs on the main
     * thread when it passes; otherwise the user is told that points are short.
     */
    protected void openIfEnoughPoints(BooleanSupplier check, Runnable open) {
        // A new thread is started for every call, because check may block. The result is captured
        // in ok and posted to the UI thread, since both open and the toast touch the UI. If check
        // throws, the thread ends before anything is posted, so neither branch runs.
        new Thread(() -> {
            boolean ok = check.getAsBoolean();
            ThreadUtils.runOnUiThread(() -> {
                if (ok) {
                    open.run();
                } else {
                    XToastUtils.error("您的积分已不足~");
                }
            });
        }).start();
    }

    /**
     * The payload goes out unchanged with IMG_SEND, with no type prefix and no empty check, unlike
     * sendBluetoothMessage.
     */
    public void sendBluetoothImgMessage(String content) {
        BleClientUtil.sendToBleService(BleClientService.IMG_SEND, content);
    }

    protected void afterRequestPermission(boolean isAllGranted) {

    }

    @Override
    protected void initListeners() {
    }

    /**
     * 消息加载器
     */
    private IMessageLoader mMessageLoader;


    /**
     * Creates the mini loading dialog on the first call and returns that same instance on every
     * later call, including calls through the overload that takes a message.
     */
    public IMessageLoader getMessageLoader() {
        if (mMessageLoader == null) {
            mMessageLoader = WidgetUtils.getMiniLoadingDialog(getContext());
        }
        return mMessageLoader;
    }

    /**
     * The first call creates the dialog with this message; later calls keep the existing dialog
     * and only replace its text. For example, getMessageLoader() followed by getMessageLoader("x")
     * yields one dialog showing "x".
     */
    public IMessageLoader getMessageLoader(String message) {
        if (mMessageLoader == null) {
            mMessageLoader = WidgetUtils.getMiniLoadingDialog(getContext(), message);
        } else {
            mMessageLoader.updateMessage(message);
        }
        return mMessageLoader;
    }

    public void speech(String speech) {
        speech(speech, false);
    }

    /**
     * Shows the text as a short toast and also hands it to the TTSHelper singleton; interrupt is
     * passed through to the speech call unchanged.
     */
    public void speech(String speech, boolean interrupt) {
        ToastUtils.showShort(getActivity(), speech);
        TTSHelper.getInstance().speech(speech, interrupt);
    }

    /**
     * Skips the call when the fragment is detached or its activity is already finishing, so a
     * repeated call does not finish the activity twice.
     */
    public void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the shared loading dialog from staying on screen after the page's
        // views are gone. The field itself is kept, so a later getMessageLoader call returns the
        // same object.
        if (mMessageLoader != null) {
            mMessageLoader.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换刷新标题栏
        ViewGroup rootView = (ViewGroup) getRootView();
        // The old bar is removed only when the root's first child is a TitleBar, because initTitle
        // adds a fresh bar on every call and would otherwise stack a second one. Pages whose root
        // starts with another view are left as they are.
        if (rootView.getChildAt(0) instanceof TitleBar) {
            rootView.removeViewAt(0);
            initTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the hook receives 0; the default body does nothing, so only subclasses
        // that override replaceSystemNavBarWithColor change the bar.
        replaceSystemNavBarWithColor(0);
    }

    /**
     * 子类可重写该方法，替换系统导航栏的颜色
     */
    protected void replaceSystemNavBarWithColor(int color) {

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Opens clazz in a new container activity with PageOption's default animation and returns
     * whatever PageOption.open returns.
     */
    public <T extends XPageFragment> Fragment openNewPage(final Class<T> clazz) {
        return new PageOption(clazz)
                .setNewActivity(true)
                .open(this);
    }

    public <T extends XPageFragment> Fragment openNewPage(String url) {
        // Opens the page registered under url in a new activity with the slide animation.
        return new PageOption(url).setAnim(CoreAnim.slide)
                .setNewActivity(true)
                .open(this);
    }

    public <T extends XPageFragment> Fragment openNewPage(String url, Bundle bundle) {
        // Same as the url overload, but also passes bundle as the page arguments.
        return new PageOption(url, bundle).setAnim(CoreAnim.slide)
                .setNewActivity(true)
                .open(this);
    }

    /**
     * open a page with container activity
     */
    public <T extends XPageFragment> Fragment openNewPage(final Class<T> clazz, Class<? extends XPageActivity> containerClazz) {
        // Opens clazz in a new activity hosted by containerClazz instead of the default container.
        return new PageOption(clazz)
                .setNewActivity(true)
                .setContainActivityClazz(containerClazz)
                .open(this);
    }


    /**
     * Opens in a new activity and delegates the single argument to the type dispatch in
     * openPage(PageOption, key, value).
     */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz, String key, Object value) {
        PageOption pageOption = new PageOption(clazz).setNewActivity(true);
        return openPage(pageOption, key, value);
    }

    /**
     * The order of the checks matters. Integer, String and Float are themselves Serializable, so
     * they must be caught first or they would be stored as Serializable. For example, 5 goes
     * through putInt, while a Double 1.5 or a Long matches none of the first four checks and lands
     * in putSerializable. A null value fails every instanceof test and falls to the JSON branch.
     */
    public Fragment openPage(PageOption pageOption, String key, Object value) {
        if (value instanceof Integer) {
            pageOption.putInt(key, (int) value);
        } else if (value instanceof String) {
            pageOption.putString(key, (String) value);
        } else if (value instanceof Float) {
            pageOption.putFloat(key, (Float) value);
        } else if (value instanceof Parcelable) {
            pageOption.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            pageOption.putSerializable(key, (Serializable) value);
        } else {
            //其他类型使用xrouter序列化为json字符串
            SerializationService serializationService = XRouter.getInstance().navigation(SerializationService.class);
            // Values that are neither Parcelable nor Serializable become a JSON string through the
            // XRouter SerializationService, so the receiving page must read a String under key and
            // parse it itself.
            pageOption.putString(key, serializationService.object2Json(value));
        }
        return pageOption.open(this);
    }

    /**
     * isNewPage only sets addToBackStack; no new activity is requested, so the page opens in the
     * current one.
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, boolean isNewPage, String key, String value) {
        PageOption pageOption = new PageOption(clazz)
                .setAddToBackStack(isNewPage)
                .putString(key, value);
        return pageOption.open(this);
    }

    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, String key, Object value) {
        // Because value is declared as Object, this call resolves to the Object overload even when
        // the runtime value is a String; that String then goes through the putString branch
        // anyway.
        return openPage(clazz, true, key, value);
    }

    /**
     * Builds the option with the back-stack flag and reuses the shared type dispatch.
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, boolean isNewPage, String key, Object value) {
        PageOption pageOption = new PageOption(clazz)
                .setAddToBackStack(isNewPage);
        return openPage(pageOption, key, value);
    }

    /**
     * open a page without new page.
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, String key, String value) {
        // Sets neither a new activity nor a back-stack flag, so PageOption's defaults decide both.
        PageOption pageOption = new PageOption(clazz)
                .putString(key, value);
        return pageOption.open(this);
    }

    /**
     * Carries the same type dispatch as openPage(PageOption, key, value), written out again here
     * with a request code. Adding a type to one of the two means adding it to both. It opens in
     * the current activity, not a new one.
     */
    public <T extends XPageFragment> Fragment openPageForResult(Class<T> clazz, String key, Object value,
                                                                int requestCode) {
        PageOption pageOption = new PageOption(clazz)
                .setRequestCode(requestCode);

        if (value instanceof Integer) {
            pageOption.putInt(key, (int) value);
        } else if (value instanceof String) {
            pageOption.putString(key, (String) value);
        } else if (value instanceof Float) {
            pageOption.putFloat(key, (Float) value);
        } else if (value instanceof Parcelable) {
            pageOption.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            pageOption.putSerializable(key, (Serializable) value);
        } else {
            //其他类型使用xrouter序列化为json字符串
            SerializationService serializationService = XRouter.getInstance().navigation(SerializationService.class);
            pageOption.putString(key, serializationService.object2Json(value));
        }
        return pageOption.open(this);
    }


    /**
     * The String-only variant skips the dispatch and always stores the value with putString.
     */
    public <T extends XPageFragment> Fragment openPageForResult(Class<T> clazz, String key, String value,
                                                                int requestCode) {
        PageOption pageOption = new PageOption(clazz)
                .setRequestCode(requestCode)
                .putString(key, value);
        return pageOption.open(this);
    }

    /**
     * Like openPageForResult with a String value, but it opens in a new container activity.
     */
    public <T extends XPageFragment> Fragment openNewPageForResult(Class<T> clazz, String key, String value,
                                                                   int requestCode) {
        PageOption pageOption = new PageOption(clazz)
                .setNewActivity(true)
                .setRequestCode(requestCode)
                .putString(key, value);
        return pageOption.open(this);
    }


    /**
     * Opens for a result without passing any argument.
     */
    public <T extends XPageFragment> Fragment openPageForResult(Class<T> clazz, int requestCode) {
        PageOption pageOption = new PageOption(clazz)
                .setRequestCode(requestCode);
        return pageOption.open(this);
    }


    @Override
    protected void hideCurrentPageSoftInput() {
        // A detached fragment has no activity, so there is no focused view to clear.
        if (getActivity() == null) {
            return;
        }
        KeyboardUtils.hideSoftInputClearFocus(getActivity().getCurrentFocus());
    }


    // 检查相机权限是否已被授予
    public boolean checkCameraPermission() {
        // Uses the platform check directly, while the Bluetooth and location checks below go
        // through XXPermissions.
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkRecordPermission() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    // 检查蓝牙权限是否已被授予
    public boolean checkBluetoothPermission() {
        // Returns true only when scan, connect and advertise are all granted; the && chain stops
        // at the first one that is missing.
        return XXPermissions.isGrantedPermission(requireContext(), PermissionLists.getBluetoothScanPermission())
                && XXPermissions.isGrantedPermission(requireContext(), PermissionLists.getBluetoothConnectPermission())
                && XXPermissions.isGrantedPermission(requireContext(), PermissionLists.getBluetoothAdvertisePermission());
    }

    public boolean checkNavPermission() {
        // Both the fine and the coarse location permission must be granted.
        return XXPermissions.isGrantedPermission(requireContext(), PermissionLists.getAccessFineLocationPermission())
                && XXPermissions.isGrantedPermission(requireContext(), PermissionLists.getAccessCoarseLocationPermission());
    }

    public void requestPermissionCamera() {
        // Wraps the single camera permission in an array and uses the array overload of
        // requsetPermission.
        requsetPermission(new IPermission[]{PermissionLists.getCameraPermission()});
    }

    public void requestPermissionRecord() {
        requsetPermission(new IPermission[]{PermissionLists.getRecordAudioPermission()});
    }

    public void requestPermissionBluetooth() {
        // Requests all three Bluetooth permissions in one call, so the user sees them together and
        // the callback reports them in a single result.
        requsetPermission(new IPermission[]{
                PermissionLists.getBluetoothAdvertisePermission(),
                PermissionLists.getBluetoothScanPermission(),
                PermissionLists.getBluetoothConnectPermission()

        });
    }

    /**
     * Behaves the same as the array overload below; the two callbacks are written out separately,
     * so a change to the messages or the dialog has to be made in both.
     */
    public void requsetPermission(List<IPermission> permissions) {
        XXPermissions.with(this).permissions(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        // An empty denied list means every permission asked for was granted, and
                        // only a short info toast is shown.
                        if (deniedList.isEmpty()) {
                            XToastUtils.info("权限已授予~");
                        } else {
                            //权限请求失败
                            boolean doNotAskAgain = XXPermissions.isDoNotAskAgainPermissions(requireActivity(), deniedList);
                            // Joins the raw permission names with "、" and skips the separator
                            // after the last one, so [A, B, C] becomes "A、B、C". This string feeds
                            // only the toast; the mapped names from PermissionNameMapper go to the
                            // log and the dialog.
                            StringBuilder permissionsString = new StringBuilder();
                            for (int i = 0; i < deniedList.size(); i++) {
                                permissionsString.append(deniedList.get(i).getPermissionName());
                                if (i < deniedList.size() - 1) {
                                    permissionsString.append("、");
                                }
                            }
                            String names = PermissionNameMapper.getPermissionNames(deniedList);

                            Log.i(TAG, "onResult: " + names + "权限未授予~");

                            // When XXPermissions reports the denied permissions as "do not ask
                            // again", a new request cannot show the system prompt, so the dialog
                            // sends the user to the settings page instead.
                            if (doNotAskAgain) {
                                // 永久拒绝，提示前往设置开启
                                MessageDialog.build().setStyle(IOSStyle.style()).setTheme(DialogX.THEME.LIGHT)
                                        .setTitle("需要权限")
                                        .setMessage(names + "权限已被拒绝，请前往设置手动开启")
                                        .setOkButton("去设置").setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                        .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                        .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                                        .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                                        .setCancelButton("取消")
                                        .setOkButtonClickListener((dialog, v) -> {
                                            // The dialog is dismissed here before the settings
                                            // page opens for exactly the denied list.
                                            dialog.dismiss();
                                            XXPermissions.startPermissionActivity(requireActivity(), deniedList);
                                            return true;
                                        })
                                        .setBackgroundColor(Color.WHITE).show();
                            } else {
                                // For an ordinary denial, only an error toast with the raw names
                                // is shown; nothing is requested again automatically.
                                XToastUtils.error(permissionsString + "权限未授予，请允许");
                            }
                        }
                    }
                });

    }

    /**
     * Takes an array rather than a List; otherwise its result handling matches the List overload
     * line for line.
     */
    public void requsetPermission(IPermission[] permissions) {
        XXPermissions.with(this).permissions(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        // All requested permissions were granted.
                        if (deniedList.isEmpty()) {
                            XToastUtils.info("权限已授予~");
                        } else {
                            //权限请求失败
                            boolean doNotAskAgain = XXPermissions.isDoNotAskAgainPermissions(requireActivity(), deniedList);
                            StringBuilder permissionsString = new StringBuilder();
                            for (int i = 0; i < deniedList.size(); i++) {
                                permissionsString.append(deniedList.get(i).getPermissionName());
                                if (i < deniedList.size() - 1) {
                                    permissionsString.append("、");
                                }
                            }
                            String names = PermissionNameMapper.getPermissionNames(deniedList);

                            Log.i(TAG, "onResult: " + names + "权限未授予~");
                            // The permanent-denial branch offers the settings page; otherwise a
                            // toast asks the user to allow the permissions.
                            if (doNotAskAgain) {
                                // 永久拒绝，提示前往设置开启
                                MessageDialog.build().setStyle(IOSStyle.style()).setTheme(DialogX.THEME.LIGHT)
                                        .setTitle("需要权限")
                                        .setMessage(names + "权限已被拒绝，请前往设置手动开启")
                                        .setOkButton("去设置").setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                        .setCancelTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(14))
                                        .setMessageTextInfo(new TextInfo().setFontColor(Color.parseColor("#666666")).setFontSize(14))
                                        .setTitleTextInfo(new TextInfo().setFontColor(Color.parseColor("#3A3A3A")).setFontSize(16))
                                        .setCancelButton("取消")
                                        .setOkButtonClickListener((dialog, v) -> {
                                            dialog.dismiss();
                                            XXPermissions.startPermissionActivity(requireActivity(), deniedList);
                                            return true;
                                        })
                                        .setBackgroundColor(Color.WHITE).show();
                            } else {
                                XToastUtils.error(permissionsString + "权限未授予，请允许");
                            }
                        }
                    }
                });

    }

    /**
     * Request code for the gallery pick; it is distinct from REQUEST_IMAGE_CAPTURE so a result
     * handler can tell the two apart.
     */
    private static final int REQUEST_IMAGE_PICK = 9009;

    /**
     * 跳转到系统图库
     */
    public void openGallery() {
        // ACTION_PICK on the external images collection asks a gallery app to return one chosen
        // image.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Uses the fragment's startActivityForResult, so the result is delivered to this fragment
        // with REQUEST_IMAGE_PICK.
        startActivityForResult(intent, REQUEST_IMAGE_PICK);
    }

    /**
     * Absolute path of the most recent file from createImageFile. It is set before the camera
     * starts, so when the capture result arrives it names the file the camera was told to write.
     * It is null until the first capture and is overwritten on each one.
     */
    public String currentPhotoPath;

    /**
     * Names follow "JPEG_yyyyMMdd_HHmmss_", then a unique part added by createTempFile, then
     * ".jpg". Two captures in the same second therefore still get different files. Besides
     * returning the file, this method updates currentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // 1. 创建带时间戳的唯一文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        // 2. 获取应用专属外部存储路径
        File storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        // 3. 创建临时文件（后缀.jpg）
        File imageFile = File.createTempFile(
                imageFileName,  // 前缀
                ".jpg",        // 后缀
                storageDir     // 存储目录
        );

        // 4. 保存绝对路径
        currentPhotoPath = imageFile.getAbsolutePath();
        // Returns the empty file the camera will fill.
        return imageFile;
    }

    /**
     * Public request code for the camera result, so subclasses can compare against it.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 9010;


    /**
     * 启动系统相机
     * <p>
     * 需在AndroidManifest.xml中配置FileProvider
     */
    public void dispatchTakePictureIntent() {
        // 如果没有相机权限，请求相机权限
        if (!checkCameraPermission()) {
            // Returns right after asking for the permission; the request callback does not resume
            // the capture, so the user has to trigger it again once it is granted.
            requestPermissionCamera();
            return;
        }

        // 1. 创建拍照Intent
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 2. 检查设备是否有相机应用
        if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException while creating the file shows a toast and returns, so no camera
                // intent is started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                XToastUtils.error("创建图片文件失败");
                ex.printStackTrace();
                return;
            }

            if (photoFile != null) {
                // 3. 使用FileProvider生成安全URI
                Uri photoURI;
                try {
                    // getUriForFile throws when the authority or path is not configured in the
                    // manifest's provider. That exception is turned into a toast below, and the
                    // camera is not launched.
                    photoURI = FileProvider.getUriForFile(
                            requireContext(),
                            requireContext().getPackageName() + ".fileprovider",  // 必须与manifest中的authorities一致
                            photoFile
                    );
                } catch (Exception e) {
                    XToastUtils.error("文件共享配置错误");
                    return;
                }

                // 4. 设置输出路径和权限
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // EXTRA_OUTPUT tells the camera app to write the full image to the URI, which is
                // why the read-permission flag is added to the intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                // 5. 启动相机（通过Fragment方式）
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        } else {
            // No installed activity can handle the capture intent.
            XToastUtils.error("未找到相机应用");
        }
    }

    /**
     * 启用导航栏透明效果
     */
    public void setNavigationBarTransparent() {
        Activity context = getActivity();
        // A detached fragment has no window to change, so the method returns early.
        if (context == null) return;

        Window window = context.getWindow();

        // 允许绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 布局延伸到系统栏下方
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // setSystemUiVisibility replaces the whole flag set, so earlier flags on the decor view
        // are dropped and only these three remain; together they let the layout extend under the
        // status and navigation bars.
        window.getDecorView().setSystemUiVisibility(flags);

        // 设置导航栏透明
        window.setNavigationBarColor(Color.TRANSPARENT);

        // Android10+ 额外设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29, this turns off the scrim the system may draw behind a transparent
            // navigation bar to keep contrast.
            window.setNavigationBarContrastEnforced(false);
            window.setNavigationBarDividerColor(Color.TRANSPARENT); // 隐藏分割线
        }

        // Android11+ 额外处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30, the decor no longer fits system windows, so content draws behind the
            // bars and insets must be applied by the page.
            window.setDecorFitsSystemWindows(false);
        }
    }

    @SuppressLint("DiscouragedApi")
    public int getNavigationBarHeight() {
        // Returns 0 when the height cannot be read. On API 30+ that happens when the decor view is
        // not attached yet and getRootWindowInsets returns null. Below API 30 it happens when the
        // system dimen is missing.
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets windowInsets = requireActivity().getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                // The live navigation-bar inset reflects the current state, such as gesture
                // navigation or a hidden bar, rather than a fixed size.
                height = windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            }
        } else {
            // 兼容 Android 10 及以下
            Resources resources = getResources();
            // getIdentifier returns 0 when the system has no such dimen, which the check below
            // treats as "no height".
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    // 添加底部填充
    protected void fitNavigationBar(View rootView) {
        // A null view is ignored.
        if (rootView == null) return;

        // 获取导航栏高度
        int navHeight = getNavigationBarHeight();
        // 设置底部填充值
        rootView.setPadding(
                rootView.getPaddingLeft(),
                rootView.getPaddingTop(),
                rootView.getPaddingRight(),
                navHeight
        );

        // 设置监听器动态调整
        rootView.setOnApplyWindowInsetsListener((v, insets) -> {
            int bottom;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bottom = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            } else {
                // Below API 30, the system-window bottom inset stands in for the navigation-bar
                // inset.
                bottom = insets.getSystemWindowInsetBottom();
            }

            v.setPadding(
                    v.getPaddingLeft(),
                    v.getPaddingTop(),
                    v.getPaddingRight(),
                    bottom
            );
            // The insets are returned unchanged, so child views still receive them.
            return insets;
        });
    }


    /**
     * 使用外边距方式保留导航栏空间
     *
     * @param contentView 需要添加外边距的内容视图
     */
    protected void addNavigationBarMargin(View contentView) {
        if (contentView == null) return;

        int navHeight = getNavigationBarHeight();

        // Precondition: the view's layout params must be MarginLayoutParams, or this cast throws.
        // Null layout params are skipped below.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        if (mlp != null) {
            mlp.bottomMargin = navHeight;
            // setLayoutParams is called again so the new bottom margin triggers a layout pass.
            contentView.setLayoutParams(mlp);
        }
    }

    /**
     * 设置沉浸式导航栏
     */
    protected void setupImmersiveNavigationBar() {
        // If this runs before the window has insets, getNavigationBarHeight returns 0 on API 30+,
        // and the margin added below is 0.
        setNavigationBarTransparent();
        // 获取内容容器
        View contentView = getRootView();
        if (contentView != null) {
            addNavigationBarMargin(contentView);
        }
    }

    /**
     * Draws a coloured view where the navigation bar sits and pads the page root so its content
     * ends above that view.
     */
    private void addMockBottomBar(int colorInt) {
        final Activity context = getActivity();
        if (context == null) {
            return;
        }
// 获取导航栏高度
        int navHeight = getNavigationBarHeight();
// 如果无法获取实际高度，使用默认值
        if (navHeight == 0) {
            float density = getResources().getDisplayMetrics().density;
            // Falls back to 48dp converted to pixels and rounded. With density 3.0 this gives 48 ×
            // 3 + 0.5 = 144.5, which becomes 144 px; with density 2.625 it gives 126.5, which
            // becomes 126 px.
            navHeight = (int) (48 * density + 0.5f); // 默认48dp
        }
// 为页面根视图添加底部内边距
        View pageRoot = getRootView();
        if (pageRoot != null) {
            // Only the bottom padding changes; the left, top and right padding are kept.
            pageRoot.setPadding(
                    pageRoot.getPaddingLeft(),
                    pageRoot.getPaddingTop(),
                    pageRoot.getPaddingRight(),
                    navHeight
            );
        }
// 创建模拟底部栏
        ViewGroup contentView = context.findViewById(android.R.id.content);

// 检查是否已经添加了假底部栏
        View existBar = contentView.findViewWithTag("mock_nav_bar");
        // A bar left by an earlier call is removed first, so repeated calls keep exactly one mock
        // bar.
        if (existBar != null) {
            contentView.removeView(existBar);
        }

        View mockBottomBar = new View(context);
        mockBottomBar.setTag("mock_nav_bar"); // 设置标记便于后续移除
        mockBottomBar.setBackgroundColor(colorInt);
        // The FrameLayout params with bottom gravity pin the bar to the bottom of the activity's
        // content FrameLayout.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                navHeight
        );
        ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        mockBottomBar.setLayoutParams(params);

        // Added as the last child, so it draws above the other content children.
        contentView.addView(mockBottomBar);
    }

    private void hideSystemNavigationBar() {
        if (getActivity() == null) {
            return;
        }

        // Android 11 及以上（API 30+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30, the insets controller hides the navigation bar, and a swipe shows it
            // only briefly before it hides again.
            getActivity().getWindow().getInsetsController().hide(WindowInsets.Type.navigationBars());
            getActivity().getWindow().getInsetsController().setSystemBarsBehavior(
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
        // Android 10 及以下
        else {
            // Below API 30, these flags replace the decor view's whole flag set; sticky immersive
            // mode keeps the bar hidden after a swipe reveal.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    /**
     * Requires an attached activity, because the activity's class name is read before any other
     * check. Hosts that are HomeActivity are left untouched.
     */
    private void setNavigationBarTransparent1() {
        // 获取当前 Activity 窗口
        Log.i(TAG, "setNavigationBarTransparent1 --: " + (this.getActivity() instanceof HomeActivity));
        Log.i(TAG, "setNavigationBarTransparent1 ++: " + this.getActivity().getClass().getName());
        if(this.getActivity() instanceof HomeActivity){
            return;
        }
        Window window = this.getActivity().getWindow();
        // 设置导航栏透明
        window.setNavigationBarColor(Color.TRANSPARENT);

        // 配置透明导航栏的可视化标志
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Applies the same three layout flags as setNavigationBarTransparent. This variant skips
        // the system-bar-background flag, the divider colour and setDecorFitsSystemWindows.
        window.getDecorView().setSystemUiVisibility(flags);
        // 针对 Android 10+ 关闭导航栏对比度强制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29, this turns off the contrast scrim so the transparent bar shows the
            // content behind it.
            window.setNavigationBarContrastEnforced(false);
        }
    }
}
