/*
 * Repeats a string n times; string must not be null.
 */
package unnamed;

public abstract class Strings extends StringsBase {
    public static String repeat(int n, String string) {
        string.getClass();
        int length = string.length();
        // A negative n throws IllegalArgumentException.
        if (n < 0) {
            String s1 = "Count 'n' must be non-negative, but was " + n + '.';
            throw new IllegalArgumentException(s1.toString());
        }
        // n of 0 gives "" and n of 1 gives the string itself, before the length is looked at.
        if (n == 0 || n == 1) {
            if (n == 0) return "";
            return string.toString();
        }
        // From here n is at least 2. Empty input gives "", one character fills a char array, and
        // longer input is appended n times into a builder sized length * n; for example, "ab" with
        // 3 gives "ababab".
        switch (length) {
            case 0:
                return "";
            case 1:
                char charAt = string.charAt(0);
                char[] arr = new char[n];
                for (int i = 0; i < n; i++) {
                    arr[i] = charAt;
                }
                return new String(arr);
            default:
                StringBuilder sb = new StringBuilder(string.length() * n);
                if (1 <= n) {
                    int i2 = 1;
                    while (true) {
                        sb.append((CharSequence) string);
                        if (i2 == n) {
                            break;
                        }
                        i2++;
                    }
                }
                return sb.toString();
        }
    }
}
