package com.zg.ailookapp.model.bean;

/**
 * 发音人（与 GlobalTTSBean 为同一条服务端记录）
 */
public class TTSSpeakerbean extends GlobalTTSBean {
}
