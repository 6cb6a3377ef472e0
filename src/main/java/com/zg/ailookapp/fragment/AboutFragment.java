package com.zg.ailookapp.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xutil.app.AppUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.databinding.FragmentAboutBinding;
import com.zg.ailookapp.fragment.base.AppFragment;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.DictionaryBean;
import com.zg.ailookapp.model.bean.VersionBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BigApkDownloader;
import com.zg.ailookapp.utils.BrandUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.ToolsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Page(name = "关于我们")
public class AboutFragment extends AppFragment {

    /**
     * Created in onCreateContentView and used by the API callbacks registered in onCreate and by
     * initViews to reach the views.
     */
    FragmentAboutBinding binding;

    /**
     * Filled when the dictionary lookups succeed, but the click handlers dial the text shown in
     * each row, not these fields.
     */
    private String customerPhone, repairPhone;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, boolean savedInstanceState) {
        binding = FragmentAboutBinding.inflate(inflater, parent, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the customer-service number by its dictionary key. When data is null the row
        // keeps whatever text the layout gave it.
        Api.getInstance().getDictionaryByID("客服电话").subscribe(new ApiObserver<DictionaryBean>() {
            @Override
            protected void onSuccess(DictionaryBean data) {
                if (data != null) {
                    customerPhone = data.getKeyValue();
                    Log.i(TAG, "onSuccess: " + customerPhone);
                    // Posting queues the text change on the row's message queue, so it runs on the
                    // UI thread whatever thread delivered the result.
                    binding.tvContactCustomer.post(() -> {
                        binding.tvContactCustomer.setRightString(customerPhone);
                    });
                }
            }
        });
        // Same lookup pattern for the repair number, which fills the maintenance row.
        Api.getInstance().getDictionaryByID("维修电话").subscribe(new ApiObserver<DictionaryBean>() {
            @Override
            protected void onSuccess(DictionaryBean data) {
                if (data != null) {
                    repairPhone = data.getKeyValue();
                    Log.i(TAG, "onSuccess: " + repairPhone);
                    binding.tvMaintenance.post(() -> {
                        binding.tvMaintenance.setRightString(repairPhone);
                    });
                }
            }
        });
    }

    /**
     * Shared by the update button's callback and onActivityResult so both start downloads through
     * one instance.
     */
    private BigApkDownloader downloader;

    @Override
    protected void initViews() {
        downloader = new BigApkDownloader(requireContext());
        binding.tvVersion.setText(String.format("当前版本：V%s", AppUtils.getAppVersionName()));
        binding.xulfl.setRadius(SizeUtils.dp2px(12));
        BackUtils.allRoundedCorner(binding.btnCheckVersionConfirm, 12, getContext().getColor(R.color.textColor));
        binding.tvMaintenance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row's displayed text, so a tap before the lookup returns dials
                // whatever the row shows at that moment.
                String phone = binding.tvMaintenance.getRightString().trim();
                call(phone);
            }
        });
        binding.tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtils.goWeb(getContext(), Api.baseUrl + "Agreement/UserAgreement");
            }
        });
        binding.tvAgreementPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtils.goWeb(getContext(), Api.baseUrl + "Agreement/UserAgreement?type=1");
            }
        });
        binding.tvContactCustomer.setOnClickListener(v -> {
            String phone = binding.tvContactCustomer.getRightString().trim();
            call(phone);
        });
        binding.version.setText(String.format("版本号：%s", AppUtils.getAppVersionName()));
        // Builds one section of three items. The update item only shows a "latest version" toast
        // and does not query the server like the button below.
        XUIGroupListView.newSection(getContext())
                .addItemView(binding.aboutList.createItemView(getResources().getString(R.string.about_item_homepage)),
                        view -> ToolsUtils.goWeb(getContext(), "https://www.app-homepage.example/"))
                .addItemView(binding.aboutList.createItemView(getResources().getString(R.string.about_item_privacy)),
                        view -> ToolsUtils.goWeb(getContext(),Api.lanHost + "/Agreement/UserAgreement"))
                .addItemView(binding.aboutList.createItemView(getResources().getString(R.string.about_item_update)),
                        view -> XToastUtils.toast("当前已是最新版本~"))
                .addTo(binding.aboutList);
        Glide.with(requireContext()).load(R.mipmap.zglogo).override(SizeUtils.dp2px(150)).into(binding.ivLogo);
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.CHINA);
        String year = format.format(new Date());
        binding.copyright.setText(String.format(getResources().getString(R.string.about_copyright), year));

        binding.btnCheckVersionConfirm.setOnClickListener(v -> {
            Api.getInstance().checkUpdate()
                    .subscribe(new ApiObserver<VersionBean>() {
                        @Override
                        protected void onSuccess(VersionBean data) {
                            if (data != null) {
                                Log.i(TAG, "onSuccess: " + data.toString());
                                // Updates only when the server's version code is strictly greater
                                // than the installed one; otherwise an info toast says the app is
                                // current.
                                if (judgeUpdate2(data.getVersionCode())) {
                                    // Stored in the field rather than a local so onActivityResult
                                    // can reuse it after the settings screen returns.
                                    url = data.getVersionUrl();
                                    Log.e(TAG, "正在下载: " + url);
                                    // From API 26 the app itself must be allowed to install
                                    // packages, so permission is checked before downloading. Older
                                    // versions download directly.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        boolean allow = getContext().getPackageManager().canRequestPackageInstalls();
                                        Log.i("appdev", "检查权限: " + allow);
                                        if (allow) { //有安装权限，开始下载
                                            Log.e(TAG, "正在下载: " + "有权限");
                                            downloader.download(url);
                                        } else {
                                            Log.e(TAG, "正在下载: " + "没有权限");
                                            Uri packageUri = Uri.parse("package:" + getContext().getPackageName());
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                            // This request code is matched in onActivityResult to
                                            // resume the download.
                                            startActivityForResult(intent, 10086);//自定义的code
                                        }
                                    } else {
                                        downloader.download(url);
                                    }
                                } else {
                                    XToastUtils.info("当前是最新版本");
                                }
                            }
                        }
                    });
        });
    }

    /**
     * Opens the dialer with the number prefilled via ACTION_DIAL, which does not place the call
     * itself.
     */
    private void call(String phone) {
        // On devices flagged by BrandUtils.isOppo, the intent gets extra categories and a new-task
        // flag, and whether any activity resolves it is checked first.
        if (BrandUtils.isOppo()) {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = requireActivity().getPackageManager();
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                intent1.setData(uri);
                // When nothing resolves the dial intent, an explicit contacts dialer component is
                // targeted, and a toast is shown after it starts.
                ComponentName componentName = new ComponentName("com.android.contacts", ".DialtactsActivityAlias");
                intent1.setComponent(componentName);
                intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                XToastUtils.info("当前设备无法拨号");
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * 比较 versionName 与当前安装版本
     *
     * @param versionName0 版本号
     * @return true：当前安装版本更高
     * false：否则，或版本号无效
     */
    private boolean judgeUpdate(String versionName0) {
        if (TextUtils.isEmpty(versionName0)) {
            return false;
        }
        if (!versionName0.contains("V")) {
            return false;
        }
        if (!versionName0.contains(".")) {
            return false;
        }
        int vn0, vn1;
        try {
            PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName1 = packageInfo.versionName;
            // Letters "V" and dots are stripped and the digits are read as one integer, e.g.
            // "V1.2.3" becomes 123. The result is true only when the installed value is larger.
            String vName1 = versionName1.replace("V", "").replace(".", "");
            String vName0 = versionName0.replace("V", "").replace(".", "");
            vn0 = Integer.parseInt(vName0);
            vn1 = Integer.parseInt(vName1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return vn1 > vn0;
    }

    /**
     * 判断 versionCode 是否需要更新
     *
     * @param versionCode0 版本code
     * @return true：需要更新
     * false：不需要更新
     */
    private boolean judgeUpdate2(String versionCode0) {
        if (TextUtils.isEmpty(versionCode0)) {
            return false;
        }
        int vc0, vc1;
        try {
            // Both sides are plain integers, e.g. server "12" against installed 11 gives true;
            // "11" against 11 gives false.
            vc0 = Integer.parseInt(versionCode0);
            PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            vc1 = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return vc0 > vc1;
    }

    /**
     * Empty until an update check finds a newer version.
     */
    private String url = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + requestCode);
        // Downloads only when the result carries request code 10086 and install permission is now
        // granted. If the user left it off, nothing happens.
        if (requestCode == 10086 && Build.VERSION.SDK_INT >= 26
                && requireContext().getPackageManager().canRequestPackageInstalls())
            downloader.download(url);
    }
}
