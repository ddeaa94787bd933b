/*
 * Recognizes clipboard text holding a code between two ♪ marks and sends that code for
 * verification over the network. isMatch and extractShareCode apply the same pattern, so an item
 * accepted by isMatch always yields a non-blank code in onMatch, which then builds an
 * ITVerifyShareCodeScene and sends it.
 */
package com.dorvinia.lizhifm.common;

import android.content.ClipData;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.manager.LizhiClipboardManager;
import com.dorvinia.lizhifm.network.scene.ITVerifyShareCodeScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 剪切板分享口令监听，匹配到"♪口令♪"后发起口令校验请求
 */
public class ShareCodeListener implements LizhiClipboardManager.ClipboardListener {

    public static final ShareCodeListener INSTANCE = new ShareCodeListener();
    private final String tag = "ShareCodeListener";

    @Override
    public void onMatch(ClipData.Item item) {
        LogUtils.debug("%s onMatch item=%s", tag, item);
        String code = extractShareCode(item);
        if (!StringUtils2.isBlankOrNull(code)) {
            requestShareCode(code);
        }
    }

    @Override
    public boolean isMatch(ClipData.Item item) {
        LogUtils.debug("%s isMatch item=%s", tag, item);
        if (item != null && item.getText() != null) {
            String itemText = String.valueOf(item.getText());
            //去掉空串
            if (!StringUtils2.isBlankOrNull(itemText)) {
                // Lazily matches one or more non-whitespace characters between two ♪ marks, so
                // "see ♪ab♪ and ♪cd♪" finds "♪ab♪", while "♪a b♪" finds nothing because of the
                // space.
                String express = "♪\\S+?♪";
                Pattern shareCodeP = Pattern.compile(express);
                Matcher shareCodeMatcher = shareCodeP.matcher(itemText);
                return shareCodeMatcher.find();
            }
        }
        return false;
    }

    /**
     * 提取两个♪之间的分享口令，未找到时返回空串
     *
     * @param item
     * @return
     */
    private String extractShareCode(ClipData.Item item) {
        LogUtils.debug("%s getShareCode item=%s", tag, item);
        String code = "";
        if (item != null && item.getText() != null) {
            String itemText = String.valueOf(item.getText());
            //推荐口令匹配，忽略空格
            String express = "♪\\S+?♪";
            Pattern p = Pattern.compile(express);
            Matcher m = p.matcher(itemText);
            if (m.find()) {
                String temp = m.group();
                // Each ♪ is one char and the match holds at least one more, so the group is at
                // least three long; "♪ab♪" becomes substring(1, 3), which is "ab".
                if (temp.length() > 2) {
                    code = temp.substring(1, temp.length() - 1);
                }
            }
        }
        return code;
    }

    private void requestShareCode(String code) {
        LogUtils.debug("%s requestShareCode code=%s", tag, code);
        ITVerifyShareCodeScene scene = new ITVerifyShareCodeScene(code);
        // The result of the send is not handled here.
        NetworkManager.getInstance().getNetworkClient().send(scene);
    }
}
