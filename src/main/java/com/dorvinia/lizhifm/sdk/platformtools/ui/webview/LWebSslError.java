package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.net.http.SslCertificate;

/**
 * A certificate error on a page, with the certificate.
 */
public class LWebSslError {
    private final SslCertificate certificate;

    public LWebSslError(SslCertificate certificate) {
        this.certificate = certificate;
    }

    public SslCertificate getCertificate() {
        return certificate;
    }
}
