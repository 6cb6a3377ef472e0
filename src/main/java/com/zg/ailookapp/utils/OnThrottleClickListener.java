/*
 * Turns repeated taps into single clicks: a click reaches onSingleClick only when more than
 * minClickInterval milliseconds have passed since the last click that got through. Timing uses
 * SystemClock.elapsedRealtime, which wall-clock changes do not affect, and the state is kept per
 * listener instance.
 */
package com.zg.ailookapp.utils;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public abstract class OnThrottleClickListener implements View.OnClickListener {

    /**
     * Defaults to 600 ms; the long constructor replaces it.
     */
    private long minClickInterval = 600;

    /**
     * Starting at 0 lets the first click pass, since the elapsed time since boot is far above the
     * interval.
     */
    private long lastClickTime = 0; // 记录上次点击的时间


    public OnThrottleClickListener(long interval) {
        this.minClickInterval = interval;
    }

    public OnThrottleClickListener() {

    }


    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        long timeDiff = currentTime - lastClickTime;
        // Strictly greater, so a gap of exactly the interval is ignored. With 600 ms, clicks at
        // 1000, 1500 and 1700 give 500 (ignored) and 700 (accepted), because ignored clicks do not
        // move lastClickTime.
        if (timeDiff > minClickInterval) {
            lastClickTime = currentTime;
            onSingleClick(v);
        } else {
            Log.d("TAG", "click ignored, , elapsed=" + timeDiff + "ms, minInterval="
                    + minClickInterval + "ms");
        }
    }


    public abstract void onSingleClick(View v);
}
