// Stand-in for the image engine that XUI's fork of PictureSelector brought along, written for this project:
// the served PictureSelector 2.x loads the picker's pictures through PictureSelectionConfig.imageEngine and
// refuses to open without one. This engine loads them with the served Glide; XUtil's start and each resumed
// activity call keep(), which holds it set for the app, as the fork did (the picker clears it when it closes).
package com.xuexiang.xui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public final class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    /** Sets this engine as the picker's, unless one is set (the picker clears it when it closes). */
    public static void keep() {
        if (PictureSelectionConfig.imageEngine == null) {
            PictureSelectionConfig.imageEngine = INSTANCE;
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
