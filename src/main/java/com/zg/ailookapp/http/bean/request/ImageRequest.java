/*
 * Request body holding one image string, set once in the constructor.
 */
package com.zg.ailookapp.http.bean.request;

/**
 * 图片识别请求：Base64 图片
 */
public class ImageRequest {
    private String image;

    public ImageRequest(String image) {
        this.image = image;
    }
}
