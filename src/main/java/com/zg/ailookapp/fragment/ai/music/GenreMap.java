/*
 * Holds two fixed, read-only lists of music style choices, one for vocal tracks and one for
 * instrumental tracks. Each entry pairs a Chinese label for display with an English style key.
 * Both lists are built once in the static initializer and wrapped with
 * Collections.unmodifiableList, so callers can read and index them, but add or remove calls throw
 * UnsupportedOperationException. Both lists start with the random entry and keep their keys in the
 * same order.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 风格选项
 *
 * 每个 Pair 为 {@code (显示名, 风格 key)}：
 *   - first  = 展示给用户的中文名。
 *   - second = 对应的英文风格名。
 */
public final class GenreMap {
    /**
     * The private constructor and the final class mean the lists are reached only through the
     * static fields.
     */
    private GenreMap() {}

    /** 人声风格。其中 "随机" 项的 key 为空字符串。 */
    public static final List<Pair<String, String>> GENRE_WITH_VOCAL;
    /** 器乐风格。同上，"随机" 项 key 为空字符串。 */
    public static final List<Pair<String, String>> GENRE_NOSOUND;

    static {
        // Entries are added in display order, so one index gives both the label (first) and the
        // key (second); inserting a row shifts every later index.
        List<Pair<String, String>> vocal = new ArrayList<>();
        vocal.add(new Pair<>("随机", ""));
        vocal.add(new Pair<>("民谣", "Folk"));
        vocal.add(new Pair<>("流行", "Pop"));
        vocal.add(new Pair<>("摇滚", "Rock"));
        vocal.add(new Pair<>("国风", "Chinese Style"));
        // Hip Hop/Rap appears only in the vocal list, so the instrumental list has 23 entries
        // against 24 here, and indexes after this row differ between the two lists.
        vocal.add(new Pair<>("嘻哈", "Hip Hop/Rap"));
        vocal.add(new Pair<>("R&B", "R&B/Soul"));
        vocal.add(new Pair<>("朋克", "Punk"));
        vocal.add(new Pair<>("电子", "Electronic"));
        vocal.add(new Pair<>("爵士", "Jazz"));
        vocal.add(new Pair<>("雷鬼", "Reggae"));
        vocal.add(new Pair<>("DJ", "DJ"));
        vocal.add(new Pair<>("流行朋克", "Pop Punk"));
        vocal.add(new Pair<>("迪斯科舞曲", "Disco"));
        vocal.add(new Pair<>("未来贝斯", "Future Bass"));
        vocal.add(new Pair<>("流行说唱", "Pop Rap"));
        vocal.add(new Pair<>("陷阱说唱", "Trap Rap"));
        vocal.add(new Pair<>("旋律说唱", "R&B Rap"));
        vocal.add(new Pair<>("国风电子", "Chinoiserie Electronic"));
        vocal.add(new Pair<>("古风音乐", "GuFeng Music"));
        vocal.add(new Pair<>("流行摇滚", "Pop Rock"));
        vocal.add(new Pair<>("流行爵士", "Jazz Pop"));
        vocal.add(new Pair<>("巴塞诺瓦", "Bossa Nova"));
        vocal.add(new Pair<>("当代节奏布鲁斯", "Contemporary R&B"));
        // Only the unmodifiable wrapper is published; the local ArrayList is not reachable from
        // outside the initializer.
        GENRE_WITH_VOCAL = Collections.unmodifiableList(vocal);

        // Several labels here differ from the vocal list for the same key (for example 流行乐 against
        // 流行, both "Pop"), so a match across the two lists must compare keys, not labels.
        List<Pair<String, String>> nosound = new ArrayList<>();
        nosound.add(new Pair<>("随机", ""));
        nosound.add(new Pair<>("民谣", "Folk"));
        nosound.add(new Pair<>("流行乐", "Pop"));
        nosound.add(new Pair<>("摇滚乐", "Rock"));
        nosound.add(new Pair<>("中国风", "Chinese Style"));
        nosound.add(new Pair<>("R&B / 灵魂乐", "R&B/Soul"));
        nosound.add(new Pair<>("朋克乐", "Punk"));
        nosound.add(new Pair<>("电子乐", "Electronic"));
        nosound.add(new Pair<>("爵士", "Jazz"));
        nosound.add(new Pair<>("雷鬼", "Reggae"));
        nosound.add(new Pair<>("DJ", "DJ"));
        nosound.add(new Pair<>("流行朋克", "Pop Punk"));
        nosound.add(new Pair<>("迪斯科", "Disco"));
        nosound.add(new Pair<>("未来贝斯", "Future Bass"));
        nosound.add(new Pair<>("流行说唱", "Pop Rap"));
        nosound.add(new Pair<>("陷阱说唱", "Trap Rap"));
        nosound.add(new Pair<>("R&B 说唱", "R&B Rap"));
        nosound.add(new Pair<>("国风电子", "Chinoiserie Electronic"));
        nosound.add(new Pair<>("古风音乐", "GuFeng Music"));
        nosound.add(new Pair<>("流行摇滚", "Pop Rock"));
        nosound.add(new Pair<>("爵士流行乐", "Jazz Pop"));
        nosound.add(new Pair<>("波萨诺瓦", "Bossa Nova"));
        nosound.add(new Pair<>("当代R&B", "Contemporary R&B"));
        GENRE_NOSOUND = Collections.unmodifiableList(nosound);
    }
}
