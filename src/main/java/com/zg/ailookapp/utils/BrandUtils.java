/*
 * Identifies the phone maker from Build.BRAND, Build.MANUFACTURER and Build.MODEL, which are
 * lowercased once when the class loads. brand() needs an exact match with either the brand or the
 * manufacturer and caches the result for each name it is asked about. model() looks for a
 * substring. Honor detection runs once at class load; Huawei detection leaves Honor devices out.
 */
package com.zg.ailookapp.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BrandUtils {
    /* Fields */
    private static final String BRAND = Build.BRAND.toLowerCase(Locale.ROOT);
    private static final String MANU = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    private static final String MODEL = Build.MODEL.toLowerCase(Locale.ROOT);

    /**
     * Keyed by the name that was queried, so each name is compared against Build at most once.
     */
    private static final Map<String, Boolean> CACHE = new HashMap<>();
    /**
     * Static fields start up in the order they are written, so BRAND, MANU and MODEL are already
     * set when calcHonor runs.
     */
    private static final boolean sHonorCache = calcHonor();

    private BrandUtils() {
    }

    /* Brand Check */

    public static boolean isSamsung() { return brand("samsung"); }
    public static boolean isHuawei() {
        // A device that reports "huawei" but passes the Honor checks is not counted as Huawei.
        return brand("huawei") && !isHonor();
    }
    public static boolean isHonor() { return sHonorCache; }
    public static boolean isXiaomi() {
        return brand("xiaomi") || brand("redmi") || brand("poco");
    }
    public static boolean isOppo() {
        return brand("oppo") || brand("realme") || brand("oneplus");
    }
    public static boolean isVivo() { return brand("vivo") || brand("iqoo"); }
    public static boolean isMeizu() { return brand("meizu"); }
    public static boolean isNubia() { return brand("nubia"); }
    public static boolean isSmartisan() { return brand("smartisan"); }
    public static boolean isRog() {
        return brand("asus") && model("rog");
    }
    public static boolean isBlackShark() {
        return brand("blackshark") || (brand("xiaomi") && model("blackshark"));
    }
    public static boolean isZTE() { return brand("zte") || brand("nubia"); }
    public static boolean isLenovo() {
        return brand("lenovo") || brand("motorola") || brand("moto");
    }
    public static boolean isNokia() { return brand("nokia"); }
    public static boolean isTecno() {
        return brand("tecno") || brand("infinix") || brand("itel");
    }

    /* Internal Logic */
    /*
     * 检查品牌或制造商是否匹配，结果会被缓存
     */
    private static boolean brand(String brand) {
        // An exact match only: a brand of "redmi" satisfies brand("redmi") but not
        // brand("xiaomi"), unless the manufacturer is "xiaomi".
        return  CACHE.computeIfAbsent(brand, k -> BRAND.equals(k) || MANU.equals(k));
    }

    private static boolean model(@SuppressWarnings("SameParameterValue") String prefix) {
        return MODEL.contains(prefix);
    }

    private static boolean calcHonor() {
        if ("honor".equals(BRAND) || "honor".equals(MANU)) {
            return true;
        }
        // On a Huawei-branded device, the model prefix decides: a MODEL that starts with "jsn",
        // for example, counts as Honor.
        if ("huawei".equals(BRAND) || "huawei".equals(MANU)) {
            //noinspection SpellCheckingInspection
            String[] prefixes = {"honor", "h60", "h30", "che", "kiw", "frd", "duk", "stf", "bkk", "lld", "jsn"};
            for (String p : prefixes) {
                if (MODEL.startsWith(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static BooleanSupplier registerBrand(List<String> brands) {
        // Checked again on every getAsBoolean call; it is true if any listed name matches and
        // false for an empty list.
        return () -> brands.stream().anyMatch(BrandUtils::brand);
    }

    @FunctionalInterface
    public interface BooleanSupplier {
        boolean getAsBoolean();
    }
}
