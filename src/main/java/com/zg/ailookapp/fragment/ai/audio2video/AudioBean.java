/*
 * Reuses the four VideoBean fields and constructor unchanged; the subclass only gives audio items
 * their own type.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.net.Uri;

/**
 * 媒体库中的一个音频文件，字段与 VideoBean 相同（uri、文件名、字节数、时长毫秒），由 SharedViewModel.audio 在页面间传递。
 */
public class AudioBean extends VideoBean {

    public AudioBean(Uri uri, String name, long size, long duration) {
        super(uri, name, size, duration);
    }
}
