package com.zg.ailookapp.ai;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * AI类型
 *
 */
@IntDef({AIType.chat, AIType.image})
@Retention(RetentionPolicy.SOURCE)
public @interface AIType {
    //聊天(文本)
    int chat = 0;
    //图片
    int image = 1;
}
