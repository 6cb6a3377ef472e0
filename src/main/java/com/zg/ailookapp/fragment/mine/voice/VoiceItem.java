/*
 * Holds one selectable voice: either a cloud voice with a preview URL or a local voice. It is
 * built only through the static factories.
 */
package com.zg.ailookapp.fragment.mine.voice;

/** 音色条目 */
public class VoiceItem {
    public static final int TYPE_CLOUD = 0;
    public static final int TYPE_LOCAL = 1;

    public final int type;
    public final String name;
    public final String voiceType;
    public final String demoUrl;      // 云端试听 URL；本地音色为 null
    /**
     * This is the only mutable field; VoiceAdapter.select sets and clears it to keep a single
     * choice.
     */
    public boolean checked;

    private VoiceItem(int type, String name, String voiceType, String demoUrl) {
        this.type = type;
        this.name = name;
        this.voiceType = voiceType;
        this.demoUrl = demoUrl;
    }

    /**
     * This form reuses voiceType as the displayed name, e.g. cloud("x", url) shows "x".
     */
    public static VoiceItem cloud(String voiceType, String demoUrl) {
        return new VoiceItem(TYPE_CLOUD, voiceType, voiceType, demoUrl);
    }

    public static VoiceItem cloud(String name,String voiceType, String demoUrl) {
        return new VoiceItem(TYPE_CLOUD, name, voiceType, demoUrl);
    }

    public static VoiceItem local(String name) {
        return new VoiceItem(TYPE_LOCAL, name, "-1", null);
    }
}
