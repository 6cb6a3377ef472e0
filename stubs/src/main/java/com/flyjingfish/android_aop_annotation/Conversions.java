// Stand-in for AndroidAOP (com.flyjingfish.android_aop_annotation): unboxing helper used by generated invokers.
package com.flyjingfish.android_aop_annotation;

/**
 * Unboxes to int: null gives 0, Character its code.
 */
public final class Conversions {
    private Conversions() {
    }

    public static int intValue(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Character) {
            return (Character) value;
        }
        throw new ClassCastException(value.getClass().getName() + " cannot be converted to int");
    }
}
