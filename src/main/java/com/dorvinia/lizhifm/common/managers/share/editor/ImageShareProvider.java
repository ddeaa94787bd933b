/*
 * Shares a local image file: it offers no edit view and returns image-type share data, with extras
 * for certain platforms, as a fresh copy of its map on each call.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;

import java.util.HashMap;

/*
 * 分享图片 */
public class ImageShareProvider extends BaseShareProvider {
    private HashMap<String, String> shareData;	// 分享数据
    private String imagePath;	// 分享的图片路径

    public ImageShareProvider(String imagePath) {
        this.imagePath = imagePath;
        shareData = new HashMap<>();
    }

    @Override
    public View getEditShareView() {
        return null;
    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        // For platforms 22 and 23 the image is compressed with a 1048576 limit and passed on
        // through a static field of WXEntryActivity.
        if (platform == 22 || platform == 23)
        {
            WXEntryActivity.sBigBitmapByteArr = ImageUtils.compressImageToBytes(imagePath, 1048576);
        }

        if (platform == 1 || platform == 24 || platform == 6) {
            // For platforms 1, 24 and 6 the file path is passed as imageRawData; once put, it
            // stays in the map for later calls on any platform.
            shareData.put("imageRawData", imagePath);
        }

        shareData.put("SHARE_TYPE", "image");

        return new HashMap<>(shareData);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareMsg() {
        return null;
    }
}
