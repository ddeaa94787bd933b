/*
 * Supplies share data for a single local image. The title, message and edit view are all null.
 * getShareData builds a parameter map for a platform code, and for two codes it also stores
 * compressed image bytes in a static field on WXEntryActivity.
 */
package com.dorvinia.lizhifm.station.posts.share;

import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseShareProvider;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;

import java.util.HashMap;

public class ImageShareData extends BaseShareProvider {
    private HashMap<String, String> shareParams;
    private String imagePath;

    public ImageShareData(String imagePath) {
        this.imagePath = imagePath;
        this.shareParams = new HashMap<>();
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareMsg() {
        return null;
    }

    @Override
    public View getEditShareView() {
        return null;
    }

    @Override
    public HashMap<String, String> getShareData(int sharePlatform) {
        if (sharePlatform == 22 || sharePlatform == 23) {
            // For codes 22 and 23 the bytes go through the static field, not the returned map,
            // with 1048576 as the second argument, and each such call overwrites the field.
            WXEntryActivity.sBigBitmapByteArr = ImageUtils.compressImageToBytes(this.imagePath, 1048576);
        }
        if (sharePlatform == 1 || sharePlatform == 24 || sharePlatform == 6) {
            this.shareParams.put("imageRawData", this.imagePath);
        }
        this.shareParams.put("SHARE_TYPE", "image");
        // shareParams outlives each call, so an imageRawData entry put for one code stays in the
        // results of later calls for any code; the caller gets a copy, so its edits never reach
        // shareParams.
        return new HashMap<>(this.shareParams);
    }

    @Override
    public void destroy() {
    }
}
