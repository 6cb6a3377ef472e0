package com.zg.ailookapp.fragment.ai.audio2video;

import android.net.Uri;

/**
 * 媒体库中的一个音频文件（uri、文件名、字节数、时长毫秒），由 SharedViewModel.audio 在页面间传递。
 */
public class AudioBean {
    public Uri uri;
    public String name;
    public long size;
    public long duration;

    public AudioBean(Uri uri, String name, long size, long duration) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.duration = duration;
    }
}
