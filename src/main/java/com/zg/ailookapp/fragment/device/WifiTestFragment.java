/*
 * Shows the phone's own Wi-Fi state through WifiUtils, reusing the device Wi-Fi settings layout.
 * If a network is connected it fills the card with that network's name and hides the card
 * otherwise. It lists the phone's scan results. Tapping a result asks for a password in a
 * WifiDialog. The phone then leaves its current network and adds the new one, and a toast reports
 * whether addNetwork succeeded. A getWifi request is also sent to the device over Bluetooth when
 * the fragment is created.
 */
package com.zg.ailookapp.fragment.device;

import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.adapter.WifiTestListAdapter;
import com.zg.ailookapp.databinding.FragmentWifisettingBinding;
import com.zg.ailookapp.dialog.WifiDialog;
import com.zg.ailookapp.fragment.base.EventFragment;
import com.zg.ailookapp.model.MsgTag;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;
import com.zg.ailookapp.utils.WifiUtils;

import java.util.List;

@Page(name = "WIFI测试")
public class WifiTestFragment extends EventFragment {
    public WifiTestListAdapter adapter;
    public FragmentWifisettingBinding binding;
    private WifiUtils wifiAdmin;

    private WifiDialog dialog;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        binding = FragmentWifisettingBinding.inflate(inflater, container, savedInstanceState);

        return binding.getRoot();
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent from onCreate, before any view exists, so the request goes out once per fragment
        // instance.
        sendBluetoothMessage(MsgTag.operation, "getWifi");

    }

    @Override
    protected void initViews() {
        wifiAdmin = new WifiUtils(getActivity());
        // Name and IP of the phone's current connection are written to the header views.
        binding.tvWifissid.setText(wifiAdmin.getName());
        binding.tvWifiip.setText(wifiAdmin.getIPAddress());
        List<ScanResult> list = wifiAdmin.getWifiList();
        // A getWifiInfo result of "NULL" marks no connection, and the card is hidden.
        if (wifiAdmin.getWifiInfo().equals("NULL")) {
            binding.includeConnect.getRoot().setVisibility(View.GONE);
            binding.tvConnect.setVisibility(View.GONE);
            binding.includeConnect.tvWifiState.setVisibility(View.GONE);
            binding.includeConnect.tvSsid.setText("");
        } else {
            binding.tvConnect.setVisibility(View.VISIBLE);
            binding.includeConnect.getRoot().setVisibility(View.VISIBLE);
            binding.includeConnect.scClose.setVisibility(View.VISIBLE);
            // Unchecking only logs here; nothing is sent and no network is dropped.
            binding.includeConnect.scClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (!isChecked) {
                        Log.e(TAG, "onCheckedChanged: 取消选中，向设备发送数据");
                    }
                }
            });
            BackUtils.allRoundedCorner(binding.includeConnect.getRoot(), SizeUtils.dp2px(6), Color.WHITE);
            binding.includeConnect.tvWifiState.setVisibility(View.VISIBLE);
            binding.includeConnect.gap.setVisibility(View.GONE);
            binding.includeConnect.tvSsid.setText(wifiAdmin.getName());
        }

        adapter = new WifiTestListAdapter(list);
        binding.wifilist.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.wifilist.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // list is the scan result list the adapter was built from, so i indexes the tapped
                // ScanResult directly.
                final String name = list.get(i).SSID;
                // The encryption type comes from the scan result and is passed with the password
                // to build the configuration.
                int type = WifiUtils.getEncrypt(list.get(i));
                dialog = new WifiDialog(getActivity(), name);
                dialog.setOnSureListener(new WifiDialog.OnSureListener() {
                    @Override
                    public void onSure(String code) {
                        WifiConfiguration wcg = wifiAdmin.CreateWifiInfo(name, code, type);
                        // The current network is dropped before the new one is added, so the
                        // result toast reflects only addNetwork's boolean.
                        wifiAdmin.disconnectWifi(wifiAdmin.getNetID());
                        if (wifiAdmin.addNetwork(wcg)) {
                            XToastUtils.toast("网络连接成功");
                        } else {
                            XToastUtils.toast("网络连接失败");
                        }
                    }
                });
                dialog.showDialog();
            }
        });
        BackUtils.allRoundedCorner(binding.wifilist, SizeUtils.dp2px(6), Color.WHITE);
    }
}
