/*
 * Lint-checked set of eight hardware-type strings, each equal to its constant name; SOURCE
 * retention means no check happens at runtime.
 */
package com.zg.ailookapp.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        HardwareType.BottomLaser,
        HardwareType.Error,
        HardwareType.Lidar,
        HardwareType.Motor,
        HardwareType.Pressure,
        HardwareType.TopLaser,
        HardwareType.Ultrasonic,
        HardwareType.Voltage,
})
@Retention(RetentionPolicy.SOURCE)
public @interface HardwareType {
    // String comparison is case-sensitive, so these capitalized values must be matched exactly.
    String BottomLaser = "BottomLaser";
    String Error = "Error";
    String Lidar = "Lidar";
    String Motor = "Motor";
    String Pressure = "Pressure";
    String TopLaser = "TopLaser";
    String Ultrasonic = "Ultrasonic";
    String Voltage = "Voltage";
}
