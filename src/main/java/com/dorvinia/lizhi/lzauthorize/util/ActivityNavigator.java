/*
 * Static helpers that open the sign-in flow's screens from a given activity. Three of them use
 * startActivityForResult, so the caller gets the supplied request code back in its
 * onActivityResult. openWeb starts its page without expecting a result.
 */
package com.dorvinia.lizhi.lzauthorize.util;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhi.lzauthorize.CountryCodeSelectActivity;
import com.dorvinia.lizhi.lzauthorize.PhoneIdentificationActivity;
import com.dorvinia.lizhi.lzauthorize.RegisterUserActivity;
import com.dorvinia.lizhi.lzauthorize.WebActivity;

public final class ActivityNavigator {

    public static void openPhoneIdentification(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, PhoneIdentificationActivity.class), requestCode);
    }

    public static void openRegister(Activity from, String phone, String code, int requestCode) {
        Intent intent = new Intent(from, RegisterUserActivity.class);
        // The register screen must read these extras under the same "phone" and "code" keys, so a
        // rename here has to be matched there.
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        from.startActivityForResult(intent, requestCode);
    }

    public static void openWeb(Activity from, String title, String url) {
        Intent web = new Intent(from, WebActivity.class);
        // The web screen must read these extras under the same "title" and "url" keys.
        web.putExtra("title", title);
        web.putExtra("url", url);
        from.startActivity(web);
    }

    public static void openCountryCodeSelect(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, CountryCodeSelectActivity.class), requestCode);
    }
}
