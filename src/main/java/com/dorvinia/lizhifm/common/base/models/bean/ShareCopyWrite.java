/*
 * Holds share text for one platform, filled from the protocol shareCopywrite message. Each field
 * is copied only when the message has it, so shareUrl and path keep their preset values when it
 * omits them.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ShareCopyWrite {
	public int platformId;
	public String title;
	public String content;
	public String imageUrl;
	public String shareUrl = "http://www.share.example/";
	public String path = "/pages/singleVideo/main?id=2663305888009290313";

	public ShareCopyWrite() {

	}

	public ShareCopyWrite(LZModelsPtlbuf.shareCopywrite shareCopywrite) {

		// A null message leaves every field at its initial value: platformId 0, null text fields,
		// and the preset shareUrl and path.
		if (shareCopywrite != null) {
			if (shareCopywrite.hasPlatform()) {
				platformId = shareCopywrite.getPlatform();
				LogUtils.debug("platformId=%s", platformId);
			}
			if (shareCopywrite.hasTitle()) {
				title = shareCopywrite.getTitle();
				LogUtils.debug("title=%s", title);
			}
			if (shareCopywrite.hasContent()) {
				content = shareCopywrite.getContent();
				LogUtils.debug("content=%s", content);
			}
			if (shareCopywrite.hasImageUrl()) {
				imageUrl = shareCopywrite.getImageUrl();
				LogUtils.debug("imageUrl=%s", imageUrl);
			}
			if (shareCopywrite.hasPath()) {
				path = shareCopywrite.getPath();
				LogUtils.debug("path=%s", path);
			}
			if (shareCopywrite.hasShareUrl()) {
				shareUrl = shareCopywrite.getShareUrl();
				LogUtils.debug("shareUrl=%s", shareUrl);
			}
		}
	}

}
