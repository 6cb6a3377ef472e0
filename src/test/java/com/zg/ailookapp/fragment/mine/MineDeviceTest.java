/*
 * Checks that the Mine tab's firmware-update row sends getUpdate only when a device is connected.
 * The test signs in, opens MineFragment and taps the row with no BLE link, expecting the 请先连接设备
 * toast; it then powers on a StandInDevice, starts BleClientUtil's service with that device's
 * UUIDs and MAC, waits for the link and taps again. tearDown closes the opened activities and
 * stops the BLE service, so the next test starts with no link.
 */
package com.zg.ailookapp.fragment.mine;

import com.qualara.commoncore.GsonUtils;
import com.zg.ailookapp.AiPages;
import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BleClientUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.StandInDevice;

import static com.zg.ailookapp.fragment.mine.DevicePages.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mine tab's 设备固件升级 row asks the connected glasses for a firmware update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MineDeviceTest {

    @Before
    public void setUp() {
        // Clears the @SingleClick guard so the first tap is not dropped after an earlier test's
        // tap.
        TestBackend.clearClickGuard();
    }

    @After
    public void tearDown() {
        DevicePages.closeAll();
        BleClientUtil.stopBleService(app());
    }

    @Test
    public void updateRowAsksTheConnectedDeviceOnly() {
        DevicePages.login(MinePages.newPhone());
        BaseActivity mine = DevicePages.open(MineFragment.class).get();
        assertTrue(AiPages.page(mine) instanceof MineFragment);

        // no device connected yet
        TestBackend.click(AiPages.view(mine, R.id.tv_update));
        AiPages.awaitToast("请先连接设备");

        DevicePages.grantBluetooth();
        StandInDevice device = StandInDevice.powerOn(app(), "AA:BB:CC:DD:EE:51", "AiLook-51");
        BleClientUtil.startBleService(app(), GsonUtils.fromJson("{\"serviceUUID\":\"" + StandInDevice.SERVICE
                + "\",\"characteristicUUID\":\"" + StandInDevice.FEATURE + "\",\"heartUUID\":\"" + StandInDevice.HEART
                + "\",\"bluetoothMAC\":\"AA:BB:CC:DD:EE:51\"}", DeviceBean.class));
        TestBackend.await(BleClientUtil::isConnected);
        // Connecting alone sends no getUpdate; only the tap below may.
        assertFalse(device.received.contains("2|getUpdate"));

        TestBackend.click(AiPages.view(mine, R.id.tv_update));
        // The toast comes at once; the command reaches the device's received list later, so it is
        // awaited.
        AiPages.awaitToast("正在查询，请稍等~");
        TestBackend.await(() -> device.received.contains("2|getUpdate"));
    }
}
