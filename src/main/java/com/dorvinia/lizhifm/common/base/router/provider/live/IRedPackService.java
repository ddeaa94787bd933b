/*
 * Service contract with one show call taking a Context, an EditText, a long reference, a source
 * type String, a Handler and a protobuf imageDialog.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.content.Context;
import android.os.Handler;
import android.widget.EditText;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 由 RedPackServiceImpl 实现
 */
public interface IRedPackService extends IBaseService {
    void show(Context context, EditText editView, long leftReference, String fromType, Handler handler, LZModelsPtlbuf.imageDialog imageDialog);
}
