/*
 * Persists the payment public key and its timestamp from the static PublicKey fields into private
 * shared preferences, and reads them back.
 */
package com.dorvinia.lizhifm.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class PublicKeyCache {

    public static void savePublicKey() {
        // Blank or null keys are not saved, so an empty fetch result does not overwrite a stored
        // key.
        if (!StringUtils2.isBlankOrNull(PublicKey.publicKey)) {
            SharedPreferences sp = AppContext.getContext().getSharedPreferences("pay_publick_key", Context.MODE_PRIVATE);

            sp.edit().putString("publicKey", PublicKey.publicKey)
                    .putLong("timeStamp", PublicKey.timeStamp)
                    .apply();
        }
    }

    public static void loadPublicKey() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("pay_publick_key", Context.MODE_PRIVATE);
        // When nothing is stored, the built-in default key and a timestamp of 1 are used, so
        // callers always end up with some key.
        PublicKey.publicKey = sp.getString("publicKey",
                "uw4BDNXjHrfH5ODC6CcevmRmtXrbddL73aC0gO/u+qiunGVV6MHitBDJX9oiEyX9pfjdWVrFtT77pK08e4PRoyCTnq97M/qTTi2QH0ewWKL/54CfyoCYtOeZ01q/Md4Zz/R/Vc7dPXSl3EMzCQwo5oFNmnFuHfI2NMh38AK3ZdQAfQ==");
        PublicKey.timeStamp = sp.getLong("timeStamp", 1L);
    }
}
