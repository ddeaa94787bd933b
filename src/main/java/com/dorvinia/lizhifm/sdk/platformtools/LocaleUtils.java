/*
 * Chooses and applies the app's language. loadLanguage() takes the saved preference or, failing
 * that, a value derived from the device's default locale, and records the choice in StringStore.
 * parseLocale() turns a language tag into a Locale, and setAppLocale() pushes a Locale into the
 * app's and the system's resource configuration. Each mapping is a chain of comparisons against
 * fixed tags in which the first match wins.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 语言设置类
 */
public final class LocaleUtils {

    /**
     * Returns the language to use and, as a side effect, caches it in StringStore.
     */
    public static String loadLanguage(final SharedPreferences prefs) {
        // The saved value is read under "language_key" with null as the default, and passes
        // through DeviceUtils.nullToEmpty before length() is called on it.
        String language = DeviceUtils.nullToEmpty(prefs.getString("language_key", null));
        // A non-empty saved value other than the "language_default" marker is used as is. Anything
        // else falls back to detection from the device locale.
        if (language.length() > 0 && !language.equals("language_default")) {
            StringStore.put("language_key", language);
            return language;
        } else {
            language = detectLanguage("");
            // Both branches record the chosen language in StringStore under the same key that the
            // preference uses.
            StringStore.put("language_key", language);
            return language;
        }
    }

    public static void setAppLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // Resources are updated only when the locale actually changes, so repeated calls with the
        // same locale do nothing.
        if (!configuration.locale.equals(locale)) {
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.locale = locale;
            // The app's resources and then the system resources both receive the new configuration
            // with the current display metrics.
            resources.updateConfiguration(configuration, dm);
            // Let the system know
            Resources.getSystem().updateConfiguration(configuration, dm);
        }
    }

    /**
     * Requires a non-null language, since equals is called on it. The first three branches match
     * case-sensitively and map to fixed Locale constants. The later branches match ignoring case
     * and build a Locale from the input string, keeping its original case.
     */
    public static Locale parseLocale(String language) {
        Locale retLocale;
        if (language.equals("") || language.equals("")) {
            retLocale = Locale.TAIWAN;
        } else if (language.equals("")) {
            retLocale = Locale.ENGLISH;
        } else if (language.equals("")) {
            retLocale = Locale.CHINA;
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            retLocale = new Locale(language);
        } else {
            // An unrecognised tag is logged as a warning and falls back to English.
            LogUtils.warn("transLanguageToLocale country = %s", language);
            retLocale = Locale.ENGLISH;
        }
        return retLocale;
    }

    /**
     * Derives a language from the default locale. The combined language_country form is checked
     * first, then the language alone, against fixed tags, and each match picks a fixed result. If
     * no inner branch matches, the lang argument is returned unchanged.
     */
    private static String detectLanguage(String lang) {
        String systemLanguage = Locale.getDefault().getLanguage().trim();
        if (!systemLanguage.equals("")) {
            // The combined tag joins the trimmed language and country with an underscore, e.g.
            // language zh and country TW give zh_TW.
            String systemLocale = Locale.getDefault().getLanguage().trim() + "_" + Locale.getDefault().getCountry().trim();
            if (!systemLocale.equals("") && !systemLocale.equals("")) {
                // The full language_country tag is tried before the language alone, so a
                // region-specific match takes priority over a language-only one.
                if ((Locale.getDefault().getLanguage().trim() + "_" + Locale.getDefault().getCountry().trim())
                        .equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                } else if (Locale.getDefault().getLanguage().trim().equals("")) {
                    lang = "";
                }
            } else {
                lang = "";
            }
        } else {
            // When the outer language check does not pass, the result is the trimmed system
            // language itself.
            lang = systemLanguage;
        }
        return lang;
    }

}
