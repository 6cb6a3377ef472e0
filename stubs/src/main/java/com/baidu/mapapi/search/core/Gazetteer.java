// Part of the Baidu Map SDK stand-in: the places that search and location answer from, read from the small
// gazetteer file gazetteer.tsv next to this class (uid, name, keywords, city, address, latitude, longitude).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Loads gazetteer.tsv once into parallel lists of places and lowercased search text, and answers
 * from them instead of the SDK's online service: find returns copies of substring matches sorted
 * by rounded metres from the centre; nearest returns the closest place within maxMetres, the later
 * one on a tie.
 */
public final class Gazetteer {
    private static List<PoiInfo> places;
    private static List<String> keywords;

    private Gazetteer() {
    }

    private static synchronized void load() {
        if (places != null) {
            return;
        }
        List<PoiInfo> p = new ArrayList<>();
        List<String> k = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Gazetteer.class.getResourceAsStream("gazetteer.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (line.startsWith("#") || f.length < 7) {
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.uid = f[0];
                poi.name = f[1];
                poi.city = f[3];
                poi.address = f[4];
                poi.location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
                p.add(poi);
                k.add((f[1] + " " + f[2] + " " + f[4]).toLowerCase(Locale.ROOT));
            }
        } catch (Exception e) {
            throw new IllegalStateException("gazetteer.tsv unreadable", e);
        }
        places = p;
        keywords = k;
    }

    /** Places whose name, keywords or address hold the keyword, nearest to the centre first, with their distance. */
    public static List<PoiInfo> find(String keyword, LatLng center) {
        load();
        List<PoiInfo> out = new ArrayList<>();
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return out;
        }
        for (int i = 0; i < places.size(); i++) {
            if (keywords.get(i).contains(key)) {
                PoiInfo src = places.get(i);
                PoiInfo poi = new PoiInfo();
                poi.uid = src.uid;
                poi.name = src.name;
                poi.city = src.city;
                poi.address = src.address;
                poi.location = src.location;
                poi.poiDetailInfo = new PoiDetailInfo();
                poi.poiDetailInfo.setDistance((int) Math.round(DistanceUtil.getDistance(center, src.location)));
                out.add(poi);
            }
        }
        out.sort(Comparator.comparingInt(p -> p.poiDetailInfo.getDistance()));
        return out;
    }

    /** The place nearest to the point within maxMetres, or null. */
    public static PoiInfo nearest(LatLng point, double maxMetres) {
        load();
        PoiInfo best = null;
        double bestD = maxMetres;
        for (PoiInfo p : places) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d <= bestD) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }
}
