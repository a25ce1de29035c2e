/*
 * Tests LanguageUtil against the JVM default locale, which each case sets with Locale.setDefault.
 * currentLanguage should map "in" to "id", Chinese with the Hans script or the CN or SG region to
 * "zh-cn", and unsupported languages to "en". isTurkishLocale follows the default language.
 */
package app.endpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class LanguageUtilTest {
    /**
     * Captured when JUnit builds the instance, before any test changes it, and restored after each
     * test because the default locale is shared by the whole JVM.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(this.saved);
    }

    private static String languageFor(Locale locale) {
        Locale.setDefault(locale);
        return LanguageUtil.currentLanguage();
    }

    @Test
    public void currentLanguageMapsAliasesAndChineseVariants() {
        assertEquals("id", languageFor(new Locale("in", "ID")));
        assertEquals("tr", languageFor(new Locale("tr", "TR")));
        // The Hans script is enough, even with the HK region.
        assertEquals("zh-cn", languageFor(Locale.forLanguageTag("zh-Hans-HK")));
        assertEquals("zh-cn", languageFor(new Locale("zh", "CN")));
        assertEquals("zh-cn", languageFor(new Locale("zh", "SG")));
        // Chinese with the TW region falls back to "en", as does an unsupported language such as
        // fi.
        assertEquals("en", languageFor(new Locale("zh", "TW")));
        assertEquals("en", languageFor(new Locale("fi", "FI")));
    }

    @Test
    public void isTurkishLocaleFollowsTheDefaultLanguage() {
        Locale.setDefault(new Locale("tr", "TR"));
        assertTrue(LanguageUtil.isTurkishLocale());
        Locale.setDefault(Locale.GERMANY);
        assertFalse(LanguageUtil.isTurkishLocale());
    }
}
