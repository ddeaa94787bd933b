/*
 * Static helpers that build the User-Agent for downloads and swap a URL's host for a CDN host when
 * one is configured.
 */
package com.dorvinia.lizhifm.voicedownload;

import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class DownloadUrls {

	public static String buildUserAgent(String userId) {
		// Example: userId "42" with version code 100 gives "SampleFM Android 42 100".
		return String.format("SampleFM Android %s %s",
				userId, DeviceUtils2.getVersionCode(AppContext.getContext()));
	}

	public static String resolveCdnUrlWithoutExtension(String url) {
		// Cuts at the last '.', so ".../a/b.mp3" becomes ".../a/b" before the host swap. A URL
		// without any '.' makes lastIndexOf return -1, and substring throws.
		return resolveDefaultCdnUrl(url.substring(0, url.lastIndexOf('.')));
	}

	public static String resolveCdnUrl(String url, String cdnHost) {
		// When StringUtils2.isEmpty reports cdnHost empty, url comes back unchanged.
		return StringUtils2.isEmpty(cdnHost) ? url : CdnProfileUtils
				.replaceHost(url, cdnHost);
	}

	public static String resolveDefaultCdnUrl(String url) {
		return resolveCdnUrl(url, CdnProfileUtils.getCdnHost());
	}

}
