package app.update;

import java.util.Locale;

final class Util {

    /** Never null: null gives "". The English locale keeps "I" from becoming a dotless "ı". */
    static String normalize(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ENGLISH);
    }

    static Integer parseInteger(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }
}
