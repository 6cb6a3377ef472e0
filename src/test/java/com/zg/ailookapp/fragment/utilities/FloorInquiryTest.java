/*
 * Drives the floor inquiry page by feeding pressure events through the shadow SensorManager. The
 * sensor is registered before the page opens, and the record button plus a run of equal readings
 * set the reference. Each later reading, followed by the current-floor button, must give the up,
 * down or no-change toast. The second test opens the page with no sensor and expects the
 * sensor-missing toast.
 */
package com.zg.ailookapp.fragment.utilities;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zg.ailookapp.HostApp;
import com.zg.ailookapp.MapRig;
import com.zg.ailookapp.R;
import com.zg.ailookapp.TestBackend;
import com.zg.ailookapp.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Floor inquiry (FloorInquiryFragment) on the phone's pressure sensor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FloorInquiryTest {
    private final MapRig rig = new MapRig();
    private final SensorManager sensors = rig.app.getSystemService(SensorManager.class);
    /**
     * Built through ShadowSensor because Sensor has no public constructor, and the page only finds
     * it once it is added to the shadow manager.
     */
    private final Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);

    /**
     * Delivers one event to the listeners the page has registered, so call it only after the page
     * is open; the single value is the pressure in hPa.
     */
    private void read(float hPa) {
        ShadowSensorManager s = shadowOf(sensors);
        s.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(pressure).setValues(new float[]{hPa})
                .setTimestamp(System.nanoTime()).build());
    }

    @Test
    public void tellsTheFloorsClimbedOrDescendedSinceTheRecordedPressure() {
        // Must come before the page opens, otherwise the page sees no pressure sensor, which is
        // the second test's case.
        shadowOf(sensors).addSensor(pressure);
        BaseActivity page = rig.open(FloorInquiryFragment.class);
        TestBackend.click(page.findViewById(R.id.btn_floor_record));
        // The reference is taken from the readings that follow the record button, so 22 equal
        // readings are sent before the calibration toast is awaited.
        for (int i = 0; i < 22; i++) {
            read(1013.25f);
        }
        MapRig.awaitToast("气压校准成功");
        // The page shows the reading in pascals: 1013.25 hPa × 100 = 101325.0 Pa.
        assertEquals("101325.0 Pa", MapRig.text(page.getWindow().getDecorView(), R.id.tv_now_pressure));

        // one floor of 3.3 m is about 39 Pa here: 80 Pa less is two floors up, 45 Pa more one floor down
        read(1012.45f);
        TestBackend.click(page.findViewById(R.id.btn_now_floor));
        MapRig.awaitToast("上行2层");
        read(1013.70f);
        TestBackend.click(page.findViewById(R.id.btn_now_floor));
        MapRig.awaitToast("下行1层");
        // 1013.40 is 15 Pa above the reference, less than the 39 Pa of one floor, so no floor
        // change is reported.
        read(1013.40f);
        TestBackend.click(page.findViewById(R.id.btn_now_floor));
        MapRig.awaitToast("未检测到楼层变化");
    }

    @Test
    public void withoutAPressureSensorItSaysSo() {
        rig.open(FloorInquiryFragment.class);
        MapRig.awaitToast("气压传感器未打开");
    }
}
