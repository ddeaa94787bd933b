package com.dorvinia.lizhifm.sdk.platformtools.permission;

import com.dorvinia.lizhifm.sdk.platformtools.jsbridge.UrlChecker;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The page urls of one web view that the server's sign check let through.
 */
public class WebViewPermission implements UrlChecker {
    private final Set<String> signedUrls = Collections.synchronizedSet(new HashSet<String>());

    public void add(String url) {
        signedUrls.add(url);
    }

    public void remove(String url) {
        signedUrls.remove(url);
    }

    @Override
    public boolean checkSign(String url) {
        return url != null && signedUrls.contains(url);
    }
}
