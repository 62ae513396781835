/*
 * Converts between ASCII digits and Khmer digits one character at a time and leaves every other
 * character as it is. Both directions use the kh_nums table indexed by digit value, and null or
 * blank input gives an empty string.
 */
package kh.gov.mef.lexicon.tools;

public class KhmerNumber {
    static String[] kh_nums = new String[]{"០", "១", "២", "៣", "៤", "៥", "៦", "៧", "៨", "៩"};

    public static String convertNum2Kh(String number) {
        String out = "";

        if (number != null && number.trim().length() > 0) {
            out = "";
            for (int i = 0; i < number.length(); i++) {
                String ch = number.charAt(i) + "";
                try {
                    // A non-digit makes parseInt throw and the catch copies the character, so 105
                    // becomes ១០៥ and 1.5 keeps its dot.
                    out += kh_nums[Integer.parseInt(ch)];
                } catch (Exception e) {
                    out += ch;
                }
            }

        }
        return out;
    }
    public static String convertNumKh2En(String number) {
        String out = "";

        if (number != null && number.trim().length() > 0) {
            out = "";
            for (int i = 0; i < number.length(); i++) {
                String ch = number.charAt(i) + "";
                out += getEn(ch);
            }

        }
        return out;
    }

    private static String getEn(String kh) {

        for (int i = 0; i < kh_nums.length; i++) {
            if (kh.equalsIgnoreCase(kh_nums[i])) {
                return i + "";
            }
        }

        return kh;
    }

}
