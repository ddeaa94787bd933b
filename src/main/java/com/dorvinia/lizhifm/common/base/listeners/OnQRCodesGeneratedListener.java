/*
 * Gets the source content string together with the QR bitmap made from it.
 */
package com.dorvinia.lizhifm.common.base.listeners;

import android.graphics.Bitmap;

/**
 * 二维码生成完成；失败时 bitmap 为 null
 */
public interface OnQRCodesGeneratedListener {
    void onQRCodesGenerated(String content, Bitmap bitmap);
}
