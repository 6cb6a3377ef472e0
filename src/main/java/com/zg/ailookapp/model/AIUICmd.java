/*
 * Lint-checked set of nine command strings; with SOURCE retention the annotation only guides lint,
 * and at runtime these are plain Strings.
 */
package com.zg.ailookapp.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        AIUICmd.avoidingOn,
        AIUICmd.avoidingOff,
        AIUICmd.workOff,
        AIUICmd.workOn,
        AIUICmd.sceneIdentifyOff,
        AIUICmd.sceneIdentifyOn,
        AIUICmd.volumeDown,
        AIUICmd.volumeUp,
        AIUICmd.quit,
})
@Retention(RetentionPolicy.SOURCE)
public @interface AIUICmd {
    // Values use snake_case, so they do not match the camelCase volume commands in MsgCmd.
    String avoidingOn = "avoiding_on";
    String avoidingOff = "avoiding_off";
    String workOff = "work_off";
    String workOn = "work_on";
    String sceneIdentifyOff = "sceneIdentify_off";
    String sceneIdentifyOn = "sceneIdentify_on";
    String volumeDown = "volume_down";
    String volumeUp = "volume_up";
    String quit = "quit";
}
