/*
 * Maps the JVM default locale to one of the supported language codes, defaulting to en.
 */
package app.endpoints;

import java.util.Locale;
import java.util.Set;

import coll.SetFactory;
import runtime.RuntimeChecks;

public abstract class LanguageUtil {
    public static final Set SUPPORTED_LANGUAGES = SetFactory.setOf(new String[]{"en", "tr", "es", "fr", "de", "it", "pt", "id", "ar", "ru", "nl", "pl", "sv", "cs", "ro", "da", "vi", "uk", "el", "ja", "ko", "zh-cn", "th"});

    /**
     * Reads only the default language and ignores the country.
     */
    public static boolean isTurkishLocale() {
        String lang = Locale.getDefault().getLanguage();
        String L = lang.toLowerCase(Locale.ROOT);
        return L.equals("tr");
    }

    /**
     * Turns the legacy code in into id, and Chinese into zh-cn only for Simplified script or a CN
     * or SG country. Other Chinese locales stay zh, which is unsupported, so they get en.
     */
    public static String currentLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String L = lang.toLowerCase(Locale.ROOT);

        if (L.equals("in")) {
            L = "id";
        } else if (L.equals("zh") && (RuntimeChecks.areEqual(locale.getScript(), "Hans") || SetFactory.setOf(new String[]{"CN", "SG"}).contains(locale.getCountry()))) {
            L = "zh-cn";
        }

        if (SUPPORTED_LANGUAGES.contains(L)) {
            return L;
        }
        return "en";
    }
}
