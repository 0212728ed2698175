/*
 * Builds contexts whose resources resolve against a chosen locale. wrap reads a stored language
 * value from AppConfig, which takes precedence over the language and country passed in, then hands
 * off to changeLanguage and wraps the result. changeLanguage copies the current configuration and
 * sets the locale in the way each API level allows. From API 17 it returns a new configuration
 * context; below that it changes the original resources in place and returns the same context.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.ixnevex.appfactory.cache.AppConfig;

import java.util.Locale;

public class ContextWrapperX extends ContextWrapper {

    public ContextWrapperX(Context base) {
        super(base);
    }

    /**
     * From API 24 the first entry of the locale list counts as the system locale; older levels
     * have only the single legacy field.
     */
    public static Locale getSystemLocale(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        } else {
            //noinspection deprecation
            return configuration.locale;
        }
    }

    public static Context changeLanguage(Context context, String language, String country) {
        return changeLanguage(context, language, country, false);
    }


    /**
     * 附加对context的操作
     */

    public static Context changeLanguage(Context context, String language, String country, boolean keepOrigin) {
        // The country is upper-cased, so "cn" becomes "CN"; a null or empty country gives a locale
        // with no region.
        Locale newLocale = new Locale(language, TextUtils.isEmpty(country) ? "" : country.toUpperCase());
        Resources res = context.getResources();
        // Working on a copy keeps the live configuration unchanged unless updateConfiguration is
        // called below.
        Configuration configuration = new Configuration(res.getConfiguration());
        Context newContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            // This changes the process-wide default locale list, not just the returned context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            newContext = context.createConfigurationContext(configuration);
            // With keepOrigin the original Resources also switch, so code still holding the old
            // context sees the new locale.
            if (keepOrigin)
                res.updateConfiguration(configuration, newContext.getResources().getDisplayMetrics());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale);
            newContext = context.createConfigurationContext(configuration);
            if (keepOrigin)
                res.updateConfiguration(configuration, newContext.getResources().getDisplayMetrics());

        } else {
            // createConfigurationContext does not exist below API 17, so the only option is to
            // update the original resources and return the context unchanged.
            configuration.locale = newLocale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return newContext;
    }

    /**
     * 附加对context的操作
     */
    public static ContextWrapper wrap(Context context, String language, String country) {
        AppConfig config = new AppConfig(context);
        // A stored value such as "zh_CN" splits into language "zh" and country "CN"; a value
        // without an underscore is ignored and the arguments are used.
        if (!TextUtils.isEmpty(config.getAppLanguage())
                && config.getAppLanguage().contains("_")) {
            String[] app_language = config.getAppLanguage().split("_");
            language = app_language[0];
            country = app_language[1];
        }
        context = changeLanguage(context, language, country);
        return new ContextWrapper(context);
    }
}
