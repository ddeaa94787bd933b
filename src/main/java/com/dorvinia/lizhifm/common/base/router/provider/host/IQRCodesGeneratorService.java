/*
 * Service contract whose generate call returns nothing; its outcome goes to the
 * OnQRCodesGeneratedListener passed with content, text and margin.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.listeners.OnQRCodesGeneratedListener;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 HostQRCodesGenerator 实现
 */
public interface IQRCodesGeneratorService extends IBaseService {
    void generateQRCodes(String content, String text, int margin, OnQRCodesGeneratedListener listener);
}
