/*
 * Returns a copy in which each ASCII digit is moved into the U+06F0 to U+06F9 range; all other
 * characters are kept.
 */
package ir.synetor.synetor_users.Utils;

/**
 * Writes the Latin digits of a text (dates, route text) as Persian digits.
 */
public class AddressResolver {

    public String resolve(String text) {
        StringBuilder out = new StringBuilder(text);
        for (int i = 0; i < out.length(); i++) {
            char c = out.charAt(i);
            if (c >= '0' && c <= '9') {
                // Example: '7' becomes U+06F0 + 7, which is U+06F7.
                out.setCharAt(i, (char) ('\u06F0' + c - '0'));
            }
        }
        return out.toString();
    }
}
