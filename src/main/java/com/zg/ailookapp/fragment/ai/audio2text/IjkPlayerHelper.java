/*
 * Adds nothing to IjkPlayerManager: the constructor only passes the context through, so all
 * playback behaviour comes from the manager.
 */
package com.zg.ailookapp.fragment.ai.audio2text;

import android.content.Context;

import com.zg.ailookapp.fragment.ai.video2audio.IjkPlayerManager;

/**
 * IjkPlayer 播放辅助：即 IjkPlayerManager。
 */
public class IjkPlayerHelper extends IjkPlayerManager {
    public IjkPlayerHelper(Context context) {
        super(context);
    }
}
