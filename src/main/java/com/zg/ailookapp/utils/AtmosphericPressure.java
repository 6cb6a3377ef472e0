/*
 * Converts between altitude and air pressure with the barometric formula for a constant
 * temperature lapse rate. It also derives the pressure change caused by moving a given height up
 * or down. calculateAltitude inverts calculatePressure, and the two difference methods chain them.
 */
package com.zg.ailookapp.utils;

import com.qualara.commoncore.log.Logger;

public class AtmosphericPressure {

    // 标准大气压（海平面）
    private static final double SEA_LEVEL_PRESSURE = 101325; // 单位：帕斯卡（Pa）

    // 海平面温度（开尔文）
    private static final double SEA_LEVEL_TEMPERATURE = 288.15; // 单位：开尔文（K）

    // 地心引力加速度
    private static final double GRAVITY = 9.80665; // 单位：米/秒²

    // 空气摩尔质量
    private static final double MOLAR_MASS_AIR = 0.0289644; // 单位：千克/摩尔

    // 通用气体常量
    private static final double UNIVERSAL_GAS_CONSTANT = 8.3144598; // 单位：焦耳/（摩尔·开尔文）

    private static final double TEMPERATURE_LAPSE_RATE = 0.0065; // 温度递减率，单位：开尔文/米

    /**
     * 计算给定海拔高度的气压
     *
     * @param altitude 海拔高度，单位：米
     * @return 气压值，单位：帕斯卡（Pa）
     */
    public static double calculatePressure(double altitude) {
        // 计算给定海拔高度的气压
        double pressure = SEA_LEVEL_PRESSURE * Math.pow((1 - (TEMPERATURE_LAPSE_RATE * altitude) / SEA_LEVEL_TEMPERATURE),
                (GRAVITY * MOLAR_MASS_AIR) / (UNIVERSAL_GAS_CONSTANT * TEMPERATURE_LAPSE_RATE));


        // Example: at 1000 m the base is 1 - 6.5 / 288.15 ≈ 0.97744 and the exponent is about
        // 5.2558, giving about 89875 Pa. Altitude 0 gives exactly 101325.
        return pressure;
    }


    /**
     * 计算给定气压的海拔高度
     *
     * @param pressure 气压值，单位：帕斯卡（Pa）
     * @return 海拔高度，单位：米
     */
    public static double calculateAltitude(double pressure) {
        // 根据公式计算海拔高度
        return 44330.76923076923 * (1 - Math.pow(pressure / SEA_LEVEL_PRESSURE, 0.19026643566373186));
    }

    /**
     * 计算给定气压在海拔升高 offset 后的气压差
     *
     * @param height 当前气压，单位：帕斯卡（Pa）
     * @param offset 海拔高度(变化量)，单位：米
     * @return 气压差，单位：帕斯卡（Pa）
     */
    public static float calculatePressureDifferenceGivenPressure(double height, double offset) {
        // 计算新的期望高度对应的气压
        double addPressure = calculatePressure(calculateAltitude(height) +offset);

        // Converts the pressure to an altitude, adds offset metres and subtracts the pressure
        // there, so a positive offset gives a positive result. Example: 101325 Pa and offset 1000
        // go to 0 m, then to 1000 m at about 89875 Pa, returning about 11450 as a float.
        return (float) (height -addPressure);
    }


    // 计算海拔高度差（气压差）的公式
    public static double calculatePressureDifference(double currentAltitude, double heightDifference) {

        // 根据给定海拔高度计算气压
        double currentPressure = AtmosphericPressure.calculatePressure(currentAltitude);
        // Both intermediate pressures are logged at error level under one tag. Example: 0 m and
        // 1000 m give about 101325 - 89875 = 11450 Pa.
        Logger.e("lfntest", currentAltitude + "米的气压：" + currentPressure);

        // 根据海拔高度差计算峰的海拔高度
        double peak1Altitude = currentAltitude + heightDifference;

        // 计算峰的气压
        double peak1Pressure = AtmosphericPressure.calculatePressure(peak1Altitude);
        Logger.e("lfntest", peak1Altitude + "米的气压：" + peak1Pressure);

        // 计算气压差
        return currentPressure - peak1Pressure;
    }

}
