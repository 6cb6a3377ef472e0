/*
 * Estimates floor changes from barometric pressure. Readings come into mSensorEventListener,
 * registered in onResume and removed in onPause, and are scaled by 100 into pascals. A calibration
 * button clears the sample list and sets isFloorRecord; the listener then averages a batch of
 * readings into a baseline and asks AtmosphericPressure for the pressure difference of one floor
 * of floorheight. After calibration the current-floor button speaks the floor count once, and
 * proactive mode announces whenever the count grows past lastFloor.
 */
package com.zg.ailookapp.fragment.utilities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualara.commoncore.log.Logger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentFloorinquiryBinding;
import com.zg.ailookapp.utils.AtmosphericPressure;

import java.util.ArrayList;
import java.util.List;

@Page(name = "楼层记录", extra = R.mipmap.ic_widget_floor_inquiry)
public class FloorInquiryFragment extends BaseFragment {

    FragmentFloorinquiryBinding binding;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentFloorinquiryBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }
    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private boolean isFloorRecord = false;
    private float mPressure = 0.0f;
    /**
     * Baseline pressure from the last calibration, in Pa.
     */
    private float averagePressure = 0.0f;
    private List<Float> pressureList;
    /**
     * Floor height handed to AtmosphericPressure; changed only by the set-interval button.
     */
    private double floorheight = 3.3;
    /**
     * Pressure change for one floor; stays 0 until calibration, and the >0 checks keep floor
     * counting off until then.
     */
    private float diffPressure = 0.0f;
    private boolean isProactive = false;
    /**
     * Highest floor count announced in proactive mode since the last calibration.
     */
    private int lastFloor = 0;
    @Override
    protected void initViews() {

    }

    @Override
    protected void initArgs() {
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        pressureList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
        创建传感器对象
         */
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // Without a pressure sensor nothing is registered and no readings arrive.
        if (mSensor!=null){
                /*
                注册传感器事件监听器
                 */
            mSensorManager.registerListener(mSensorEventListener,mSensor,SensorManager.SENSOR_DELAY_GAME);
        }else {
            XToastUtils.toast("气压传感器未打开");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //注销传感器事件监听器
        mSensorManager.unregisterListener(mSensorEventListener,mSensor);
    }

    @Override
    protected void initListeners() {
        binding.btnFloorRecord.setOnClickListener(View ->{
            getNowPressure();
        });

        binding.btnSetInterval.setOnClickListener(view -> {
            try {
                // An unparsable height leaves floorheight unchanged and skips recalibration; a
                // valid one recalibrates because diffPressure depends on it.
                floorheight = Double.parseDouble(binding.etFloorHeight.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            getNowPressure();

        });

        binding.btnNowFloor.setOnClickListener(view -> {
            if (diffPressure>0){
                    float pressureVal = mPressure - averagePressure;
                // A change smaller than one floor is reported as no change.
                if (Math.abs(pressureVal)>diffPressure){
                    // Truncated toward zero, e.g. diffPressure 40 Pa and a change of +130 Pa gives
                    // 3; higher pressure than the baseline is spoken as going down.
                    int floor = (int)(Math.abs(pressureVal) / diffPressure);
                    if (pressureVal>0){
                        speech("下行"+floor+"层",true);
                    }else {
                        speech("上行"+floor+"层",true);
                    }
                }else {
                    speech("未检测到楼层变化",true);
                }
            }
        });

        binding.btnProactive.setOnClickListener(View -> {
            // Only flips the flag; the listener checks it on each reading.
            isProactive = !isProactive;
        });
    }



    /**
     * Starts a new calibration: the listener fills the cleared list from the next readings.
     */
    private void getNowPressure(){
        pressureList.clear();
        isFloorRecord = true;
    }


    /*
    传感器事件监听器
     */

    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            //传感器对象
            Sensor sensor = sensorEvent.sensor;
            //获取传感器类型
            int sensorType = sensor.getType();
                //气压传感器
            if (sensorType ==Sensor.TYPE_PRESSURE){
                    //获取气压值
                mPressure = sensorEvent.values[0] * 100;
                binding.tvPressure.setText(mPressure+" Pa");
                if (isFloorRecord){
                    // Adds while the size is at most 20, so 21 samples are kept; the 22nd reading
                    // only triggers averaging and is not added.
                    if (pressureList.size() <= 20){
                        pressureList.add(mPressure);
                    }else {
                        isFloorRecord = false;
                        float sum = 0.0f;
                        for (float num:pressureList){
                            sum = sum + num;
                        }
                        // Average of the 21 samples becomes the new baseline.
                        averagePressure = sum/pressureList.size();

                        diffPressure = AtmosphericPressure.calculatePressureDifferenceGivenPressure(averagePressure,floorheight);
                        Logger.e("lfntest","层高："+floorheight+"  气压差："+diffPressure);
                        binding.tvNowPressure.setText(averagePressure+" Pa");
                        // Reset so proactive announcements count from zero against the new
                        // baseline.
                        lastFloor = 0;
                        speech("气压校准成功");
                    }
                }else {
                    if (isProactive && diffPressure>0){
                        float pressureVal = mPressure - averagePressure;
                        int floor = (int)(Math.abs(pressureVal) / diffPressure);

                        // Announces only when the count exceeds the previous maximum; the count
                        // uses the absolute change, so returning toward the baseline and leaving
                        // again does not repeat floors already announced.
                        if (floor>lastFloor){
                            lastFloor = floor;
                            if(pressureVal>0){
                                speech("下行"+floor+"层");
                            }else {
                                speech("上行"+floor+"层");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            // Values 0 to 3 match SensorManager's unreliable, low, medium and high accuracy
            // constants.
            switch (i){
                case 0:
                    binding.tvAccuracy.setText("不可靠");
                    break;

                case 1:
                    binding.tvAccuracy.setText("低");
                    break;
                case 2:
                    binding.tvAccuracy.setText("中等");
                    break;

                case 3:
                    binding.tvAccuracy.setText("高");
                    break;

                default:
                    binding.tvAccuracy.setText("未知");
                    break;
            }

        }
    };
}
