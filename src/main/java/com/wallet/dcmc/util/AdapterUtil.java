/*
 * Supplies six countries as ItemSpinnable entries, each carrying a zip string, a two-letter code,
 * a Locale and a language name. The zip values equal CountryToPhonePrefix's entries for the same
 * codes. getCountry finds the entry for a Locale, and getTitle builds a label from the Locale's
 * country letters, turned into a flag glyph, followed by two spaces and the code.
 */
package com.wallet.dcmc.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.wallet.dcmc.adapter.ItemSpinnable;

import java.util.Locale;

/**
 * Adapter util class
 */

public class AdapterUtil {


    public enum COUNTRY implements ItemSpinnable {

        CTR_KR("82", "KR", Locale.KOREA, "Korean"),
        CTR_US("1", "US", Locale.US, "English"),
        CTR_CN("86", "CN", Locale.CHINA, "Chinese"),
        CTR_JP("81", "JP", Locale.JAPAN, "Japanese"),
        CTR_FR("33", "FR", Locale.FRANCE, "Franch"),
        CTR_RU("7", "RU", new Locale("ru","RU"), "Russian");

        public String zip;
        public String code;
        public Locale locale;
        public String title;

        COUNTRY(String zip, String code, Locale locale, String title) {
            this.zip    = zip;
            this.code   = code;
            this.locale = locale;
            this.title  = title;
        }

        /**
         * Compares locales by value. A locale with no match falls back to CTR_KR.
         */
        public static COUNTRY getCountry(Locale locale){
            COUNTRY[] countries = COUNTRY.values();
            for (COUNTRY country: countries) {
                // Locale.equals also compares language and variant, so en_GB, or a locale with no
                // country such as Locale.ENGLISH, matches no entry and gets the default.
                if(country.locale.equals(locale)){
                    return country;
                }
            }

            return CTR_KR;
        }

        @Override
        public @NonNull
        Drawable getIconDrawable() {
            return null;
        }

        @Override
        public @NonNull
        String getTitle() {
            return localeToEmoji(locale) + "  " + code;
        }

        @Override
        public @Nullable
        String getSubtitle() {
            return null;
        }

        @Override
        public @NonNull
        int getColor() {
            return 0;
        }


        // Maps the two-letter country code to regional indicator symbols (flag emoji)
        private String localeToEmoji(Locale locale) {
            String countryCode = locale.getCountry();
            // For "KR", 'K' is 0x4B, so 0x4B - 0x41 + 0x1F1E6 = 0x1F1F0, and 'R' gives 0x1F1F7.
            // The country string needs at least two characters, or codePointAt throws.
            int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
            return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
        }
    }

}
