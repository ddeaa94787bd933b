package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The alert screen's intent under the name that some callers use; AlertIntentFactory builds it.
 */
public class DialogIntentFactory {

    public static Intent create(Context context, int eventType, Object eventParams, String title,
                                String message, String btnOkText, String btnCancelText) {
        Serializable params = eventParams instanceof Map && !(eventParams instanceof Serializable)
                ? new HashMap<>((Map<?, ?>) eventParams) : (Serializable) eventParams;
        return AlertIntentFactory.create(context, eventType, params, title, message, btnOkText, btnCancelText);
    }
}
