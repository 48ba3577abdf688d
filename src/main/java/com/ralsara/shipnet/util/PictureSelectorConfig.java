/*
 * Two static launchers open the PictureSelector gallery for images only. Both share the Glide
 * engine, a 4-column grid, preview, compression and the same request code. They differ only in
 * selection mode and the maximum count.
 */
package com.ralsara.shipnet.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 打开 PictureSelector 相册选图片。结果回到调用者的 onActivityResult，
 * requestCode 为 PictureConfig.CHOOSE_REQUEST（188），用 PictureSelector.obtainMultipleResult(data) 读取。
 * 压缩总是打开：调用者只上传 isCompressed() 的图片（getCompressPath()）。
 */
public class PictureSelectorConfig {

    /**
     * 单选一张图片
     */
    public static void initSingleConfig(Activity activity) {
        // In single mode the max count of 1 matches the mode.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .imageSpanCount(4)
                .isPreviewImage(true)
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 多选图片
     *
     * @param maxSelectNum 最多可选的张数
     */
    public static void initMultiConfig(Activity activity, int maxSelectNum) {
        // The caller's count is passed on without any check.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxSelectNum)
                .imageSpanCount(4)
                .isPreviewImage(true)
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
