// Stand-in for Lingver (no registry serves it): sets the language of the app's resources.
package com.yariksoffice.lingver;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Sets only the default Locale and the application resources' configuration; nothing is stored.
 */
public class Lingver {
    private static final Lingver instance = new Lingver();

    public static Lingver getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
