package com.dorvinia.lizhifm.livebusiness.common.provider;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.router.provider.live.IRedPackService;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveImageDialogHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * Forwards unchanged to LiveImageDialogHelper. editView may be null, and display goes through the
 * helper's delayed path with the supplied handler.
 */
public class RedPackServiceImpl implements IRedPackService {

    @Override
    public void show(Context context, @Nullable EditText editView, long leftReference, String fromType, Handler handler, LZModelsPtlbuf.imageDialog imageDialog) {
        LiveImageDialogHelper.showImageDialogDelayed(context, editView, leftReference, fromType, handler, imageDialog);
    }

}
