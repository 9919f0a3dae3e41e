package com.wallet.dcmc.util;

import android.content.Context;
import android.content.res.Configuration;

import com.wallet.dcmc.common.SharedPrefManager;

import java.util.Locale;

/**
 * Applies the language of the stored country (USER_COUNTRY) to each screen's base context.
 */
public class LocaleHelper {

    /**
     * The Locale of the stored USER_COUNTRY, or the default locale when none is stored.
     */
    public static Locale attachBaseContext(Context context) {
        String country = SharedPrefManager.getInstance(context).getStringExtra("USER_COUNTRY");
        if (MiscUtil.isEmpty(country)) {
            return Locale.getDefault();
        }
        return AdapterUtil.COUNTRY.valueOf(country).locale;
    }

    /**
     * Makes the language the default, so that the screens' setSpinner finds it there, and returns
     * a context whose resources use it.
     */
    public static Context updateBaseContextLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
