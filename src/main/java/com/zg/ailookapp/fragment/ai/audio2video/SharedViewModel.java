/*
 * Keeps the chosen AudioBean in a static LiveData, so every SharedViewModel instance in any scope
 * shares one value.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SharedViewModel extends ViewModel {
    public static final MutableLiveData<AudioBean> audio = new MutableLiveData<>();

    public MutableLiveData<AudioBean> getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audioBean) {
        // LiveData.setValue must be called on the main thread.
        audio.setValue(audioBean);
    }
}
