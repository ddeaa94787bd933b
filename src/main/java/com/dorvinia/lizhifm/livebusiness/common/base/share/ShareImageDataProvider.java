/*
 * Supplies share data for one image file: for channels 22 and 23 it compresses the image into
 * WXEntryActivity's static byte array, for channels 1, 24 and 6 it puts the file path under
 * imageRawData, and every channel gets SHARE_TYPE set to image. Title, message and edit view are
 * all null.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.share;

import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseShareProvider;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;

import java.util.HashMap;

public class ShareImageDataProvider  extends BaseShareProvider {


    private HashMap<String, String> shareData;

    private String imagePath;

    public ShareImageDataProvider(String imagePath) {
        this.imagePath = imagePath;
        this.shareData = new HashMap<>();
    }

    @Override
    public HashMap<String, String> getShareData(int channelId) {
        switch (channelId) {
            case 22:
            case 23:
                // image data limited to 1 MB
                WXEntryActivity.sBigBitmapByteArr = ImageUtils.compressToBytes(imagePath, 1024 * 1024);
                LogUtils.error("ShareLikeMomentViewAndDataProvider============subscribe" + WXEntryActivity.sBigBitmapByteArr.length);
                break;
            default:
                break;
        }
        // shareData is never cleared, so a path added for one of these channels stays in the map
        // for later calls with other channels.
        if (channelId == 1 || channelId == 24 || channelId == 6) {
            shareData.put("imageRawData", imagePath);

        }


        shareData.put("SHARE_TYPE", "image");
        // Returns a copy, so callers changing the result do not touch the stored map.
        return new HashMap<String, String> (shareData);
    }

    @Override
    public View getEditShareView() {
        return null;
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
