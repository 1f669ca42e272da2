/*
 * Static helpers that convert between strings and numbers, group the digits of an int with commas,
 * and format a float to two decimals.
 */
package lib.melon.util;

public class string_util {

    public static String floatToString(float value) {
        return String.valueOf(value);
    }

    /**
     * Text that cannot be parsed throws NumberFormatException.
     */
    public static float stringToFloat(String value) {
        return Float.valueOf(value);
    }

    public static int stringToInt(String value) {
        return Integer.valueOf(value);
    }

    /**
     * Copies digits from the right and adds a comma after every third digit when more digits
     * follow; the array holds len + (len-1)/3 chars. Example: 1234567 has 7 digits, so 9 chars,
     * and gives "1,234,567".
     */
    public static String int_to_string_with_comma(int iParam) {
        String str = String.valueOf(iParam);
        int len = str.length();
        char res[] = new char[len + (len-1)/3];

        int cnt = 0;
        int resIndex = res.length-1;

        for(int i=len-1; i>=0; --i) {
            res[resIndex--] = str.charAt(i);
            ++cnt;
            if(cnt >= 3 && i-1>=0) {
                res[resIndex--] = ',';
                cnt = 0;
            }
        }
        return new String(res);
    }

    /**
     * String.format uses the default locale, so the decimal mark can differ by device; 3.14159
     * gives "3.14" under a locale that uses a period.
     */
    public static String To_string_point_two(float param) {
        // %.2f에서 .은 출력할 소수점 자릿수를 의미하고, 그 뒤의 f는 floating-point number(부동 소숫점수)를 의미한다.
        return String.format("%.2f", param);
    }

    public static String longToString(long pParam) {
        return String.valueOf(pParam);
    }
}
