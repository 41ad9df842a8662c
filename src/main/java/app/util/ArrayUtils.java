/*
 * Stateless static text helpers. appendParam does the query-string editing, and appendUrlParam,
 * putUrlParam and setUrlParam only forward to it. isAnyEmpty, orEmpty, cleanText and filterText
 * are likewise pass-throughs to hasEmpty, nullToEmpty and formatText, and formatMoney rounds
 * through BigDecimal.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Small text helpers: url parameters, encoding, empty checks, display texts.
 */
public class ArrayUtils {

    // ---------------------------------------------------------------- urls

    /**
     * The url with key=value as a query parameter; an existing parameter of that key gets the new
     * value. The value is used as given (callers encode it).
     */
    public static String appendParam(String url, String key, String value) {
        // A null url becomes "", so the result is "?key=value".
        if (url == null) {
            url = "";
        }
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        String v = value == null ? "" : value;
        String fragment = "";
        // The fragment is cut off first and appended last, so the parameter goes before "#".
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            String base = url.substring(0, query);
            String[] pairs = url.substring(query + 1).split("&");
            StringBuilder sb = new StringBuilder(base).append('?');
            boolean replaced = false;
            boolean first = true;
            for (String pair : pairs) {
                // Empty pieces from "&&" or a trailing "&" are skipped, so "a?x=1&&y=2" comes out
                // with single separators.
                if (pair.length() == 0) {
                    continue;
                }
                // A pair without "=" is named by its whole text: "?k&x=1" with key k and value v
                // gives "?k=v&x=1".
                String name = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
                if (!first) {
                    sb.append('&');
                }
                first = false;
                // Every pair with that name gets the new value, so duplicates stay duplicates.
                if (name.equals(key)) {
                    sb.append(key).append('=').append(v);
                    replaced = true;
                } else {
                    sb.append(pair);
                }
            }
            // "/p?a=1#top" with b=2 gives "/p?a=1&b=2#top". A bare "/p?" leaves first true and
            // gives "/p?b=2" with no leading "&".
            if (!replaced) {
                if (!first) {
                    sb.append('&');
                }
                sb.append(key).append('=').append(v);
            }
            return sb.append(fragment).toString();
        }
        return url + "?" + key + "=" + v + fragment;
    }

    public static String appendUrlParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    public static String putUrlParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    public static String setUrlParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    /** URL-encoded (UTF-8); "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            // Falls back to the unencoded text if the encoder throws.
            return text;
        }
    }

    // ---------------------------------------------------------------- empty checks

    public static boolean hasEmpty(CharSequence... texts) {
        // A null array counts as empty, but a zero-length array returns false.
        if (texts == null) {
            return true;
        }
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyEmpty(CharSequence[] texts) {
        return hasEmpty(texts);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String orEmpty(String text) {
        return nullToEmpty(text);
    }

    // ---------------------------------------------------------------- display texts

    /**
     * A book introduction for one block of text: line breaks, tabs and full-width spaces removed,
     * ends trimmed; "" for null.
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        // The characters are removed, not replaced by spaces, so words on either side of a line
        // break are joined. Only then are the ordinary spaces at the ends trimmed.
        return text.replaceAll("[\\r\\n\\t\\u3000]+", "").trim();
    }

    public static String cleanText(String text) {
        return formatText(text);
    }

    public static String filterText(String text) {
        return formatText(text);
    }

    /** An amount with at most two decimals and no trailing zeros (12.50 gives "12.5"). */
    public static String formatMoney(double amount) {
        // valueOf goes through the double's decimal text, so 2.345 rounds to "2.35". 10.00 strips
        // to 1E+1, and toPlainString prints it as "10".
        return BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
