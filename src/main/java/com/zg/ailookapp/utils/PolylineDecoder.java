/*
 * Decodes an encoded polyline string into Baidu LatLng points. Each coordinate is a zigzag-encoded
 * delta read in 5-bit chunks, and the running sums are divided by 1e6.
 */
package com.zg.ailookapp.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineDecoder {

    /**
     * Divisor that turns the integer running sums into degrees at six decimal places.
     */
    private static final double FACTOR = 1e6;

    private PolylineDecoder() {
    }

    /**
     * 将 Google Encoded Polyline (precision=1e-6) 解码为经纬度点集
     */
    public static List<LatLng> decodeDevicePath(String encoded) {
        if (encoded == null || encoded.isEmpty()) return Collections.emptyList();

        // lat and lng hold running totals because each encoded value is a delta from the previous
        // point.
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // 估算容量，减少扩容开销
        ArrayList<LatLng> points = new ArrayList<>(Math.max(16, len / 3));

        while (index < len) {
            // 读取纬度
            int result = 0, shift = 0, b;
            do {
                // Truncated input returns the points decoded so far and drops the incomplete pair.
                if (index >= len) return points;
                // Each character carries 5 data bits in its low bits after subtracting 63; 0x20
                // set means another chunk follows, and later chunks are shifted higher.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Zigzag decoding maps an odd result to a negative value: 'A' (65) gives b=2, result
            // 2, delta +1, while '@' (64) gives b=1, result 1, delta ~0 = -1.
            lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            // 读取经度
            result = 0;
            shift = 0;
            do {
                if (index >= len) return points;
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            // Continuing that example, "A@" yields one point at (0.000001, -0.000001).
            points.add(new LatLng(lat / FACTOR, lng / FACTOR));
        }
        return points;
    }
}
