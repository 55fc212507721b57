package com.fensavo.tawfirdriver.uniti;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives each screen a base context in the language the driver chose.
 */
public class MyContextWrapper {

    public static Context onAttach(Context context, String language) {
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
