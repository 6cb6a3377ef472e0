package com.zg.ailookapp.model.bean;

/**
 * 音色（与 GlobalTTSBean 为同一条服务端记录）
 */
public class TimbreBean extends GlobalTTSBean {
}
