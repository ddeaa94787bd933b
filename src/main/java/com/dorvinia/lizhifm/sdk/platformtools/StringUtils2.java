/*
 * Static string helpers with no state: null and empty tests, duration, date, size and count
 * formatting, phone masking and formatting, email suggestions, XML and emoji checks, and
 * query-string parsing. The date helpers build a new SimpleDateFormat on each call. Number output
 * from String.format and DecimalFormat follows the default locale.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtils2 {

    /**
     * Matches a parenthesised run of ASCII letters, digits, CJK ideographs U+4E00 to U+9FBB, '!'
     * or '?'; group 1 holds the text inside the brackets.
     */
    static private final Pattern BRACKET_PATTERN = Pattern.compile("\\(([a-zA-Z0-9\u4e00-\u9fbb!\\?]+)\\)");

    public static boolean isEmpty(String string) {
        return string == null || string.length() <= 0;
    }

    /**
     * Same test as isEmpty, so a string of only spaces is not blank here, unlike with isBlank.
     */
    public static boolean isBlankOrNull(String string) {
        return string == null || string.length() <= 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Null, empty, or only white space. */
    public static boolean isBlank(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static String emptyIfNull(String string) {
        return valueOrDefault(string, "");
    }

    public static String valueOrDefault(String string, String def) {
        // Because of that test, "  " is returned as is rather than replaced by def.
        return isBlankOrNull(string) ? def : string;
    }

    /** A local file path becomes a file URI; web URLs and other URIs pass unchanged. */
    public static String toImageUrl(String url) {
        return isEmpty(url) || url.contains("://") ? url : "file://" + url;
    }

    /**
     * 格式化播放/录制时长
     * @param time 时长，单位：s
     * @return
     */
    public static String formatDuration(long time) {
        // Minutes are not capped at 59: 3725 s gives "62:05".
        return String.format("%02d:%02d", time / 60, time % 60);
    }

    /**
     * 格式化播放/录制时长
     * @param time 时长，单位：s
     * @return
     */
    public static String formatDurationHms(long time) {
        // 3725 s gives "01:02:05"; under 3600 it falls back to mm:ss, so 3599 gives "59:59".
        return (time >= 3600) ? String.format("%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60) : formatDuration(time);
    }

    /**
     * 格式化时间辍，紧凑格式
     * @param timeStamp 时间辍，单位毫秒
     * @return yyyyMMddHHmmss格式时间
     */
    public static String formatTimestampCompact(long timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return dateFormat.format(timeStamp);
    }

    /**
     * 格式化时间段
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String formatTimeRange(long startTime, long endTime) {
        LogUtils.debug("TextUtils formatTime startTime=%s,endTime=%s", startTime, endTime);
        Date startDate = new Date(startTime);
        Date endDate = new Date(endTime);
        // Only the start shows month and day; the end is HH:mm alone, so a range crossing midnight
        // reads like a same-day range.
        SimpleDateFormat sf1 = new SimpleDateFormat("M月d日 HH:mm");
        SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
        return sf1.format(startDate) + " - " + sf2.format(endDate);
    }

    public static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) return "";
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is printed as an unsigned decimal, padded to two digits: {1, -1, 16} gives
            // "[01,255,16]".
            String hex = Integer.toString(bytes[i] & 0xFF);
            if (hex.length() == 1) hex = '0' + hex;
            sb.append(hex);
            if (i < bytes.length - 1) sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Uses the largest unit the size reaches, with one decimal: 1536 gives "1.5KB" and 1048576
     * gives "1.0MB". Sizes under 1024 still use KB, so 5 gives "0.0KB".
     */
    public static String formatFileSize(long fileSize) {
        String ret;
        if (fileSize >= 1024 * 1024 * 1024)
            ret = String.format("%.1fGB", (double) fileSize / (1024 * 1024 * 1024));
        else if (fileSize >= 1024 * 1024)
            ret = String.format("%.1fMB", (double) fileSize / (1024 * 1024));
        else
            ret = String.format("%.1fKB", (double) fileSize / 1024);
        return ret;
    }

    public static String formatChineseCount(long count) {
        String result = "";
        try {
            if (count < 10000) {
                result = String.valueOf(count);
            } else if (count >= 10000 && count < 100000000) {
                // Both scales come from the same float quotient, and the ".0" is dropped when
                // one-decimal rounding is whole. 12345 gives 1.2 against 1, so "1.2万"; 19999 gives
                // 2.0 against 2, so "2万".
                BigDecimal divideValue = new BigDecimal(((float) count / 10000)).setScale(1, BigDecimal.ROUND_HALF_UP);
                BigDecimal divideResult = new BigDecimal(((float) count / 10000)).setScale(0, BigDecimal.ROUND_HALF_UP);
                if (divideValue.floatValue() == divideResult.intValue()) {
                    result = divideResult.intValue() + "万";
                } else {
                    result = divideValue.floatValue() + "万";
                }
            } else {
                // Whole 亿 are followed by the rest rounded to whole 万: 123456789 gives 1 and about
                // 2345.68, so "1亿2346万".
                BigDecimal aboveYi = new BigDecimal((count / 100000000));
                BigDecimal underYi = new BigDecimal((count % 100000000));
                result = aboveYi.intValue() + "亿" + new BigDecimal(((float) underYi.intValue() / 10000)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "万";
            }
        } catch (StringIndexOutOfBoundsException e) {
            LogUtils.error(e);
            result = String.valueOf(count);
        }
        return result;
    }

    /**
     * Same as formatChineseCount except digits stay plain up to 99999, so 99999 stays "99999" and
     * 123456 gives "12.3万".
     */
    public static String formatChineseCountCompact(long count) {
        String result = "";
        try {
            if (count < 100000) {
                result = String.valueOf(count);
            } else if (count >= 100000 && count < 100000000) {
                BigDecimal divideValue = new BigDecimal(((float) count / 10000)).setScale(1, BigDecimal.ROUND_HALF_UP);
                BigDecimal divideResult = new BigDecimal(((float) count / 10000)).setScale(0, BigDecimal.ROUND_HALF_UP);
                if (divideValue.floatValue() == divideResult.intValue()) {
                    result = divideResult.intValue() + "万";
                } else {
                    result = divideValue.floatValue() + "万";
                }
            } else {
                BigDecimal aboveYi = new BigDecimal((count / 100000000));
                BigDecimal underYi = new BigDecimal((count % 100000000));
                result = aboveYi.intValue() + "亿" + new BigDecimal(((float) underYi.intValue() / 10000)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "万";
            }
        } catch (StringIndexOutOfBoundsException e) {
            LogUtils.error(e);
            result = String.valueOf(count);
        }
        return result;
    }

    /**
     * 生成邮箱的组合名
     *
     * @return
     */
    public static String[] expandEmailDomains(CharSequence emailName) {
        String[] allHostString = {
                "@qq.com",
                "@163.com",
                "@126.com",
                "@gmail.com",
                "@hotmail.com",
                "@sina.com",
                "@foxmail.com",
                "@sohu.com",
        };
        // Only the text before the first '@' is kept, so "bob@x" and "bob" give the same eight
        // addresses, in list order.
        for (int i = 0; i < allHostString.length; i++) {
            if (emailName.toString().contains("@")) {
                allHostString[i] = emailName.toString().substring(0, emailName.toString().indexOf("@")) + allHostString[i];
            } else {
                allHostString[i] = emailName.toString() + allHostString[i];
            }
        }
        return allHostString;
    }

    /**
     * 隐藏手机号中间部分
     *
     * @param phoneStr
     * @return phoneNew 123****123
     */
    public static String maskPhoneNumber(String phoneStr) {
        if (!isBlankOrNull(phoneStr)) {
            if (phoneStr.contains("-")) {
                // Everything up to and including the first '-' is dropped, for example a "86-"
                // prefix.
                phoneStr = phoneStr.substring(phoneStr.indexOf("-") + 1);
            }
            LogUtils.debug("TextUtils phoneStr=%s", phoneStr);
            int length = phoneStr.length();
            // The first and last length/3 characters stay and the middle becomes stars:
            // "86-13812345678" becomes "138*****678", and a two-character string becomes "**".
            int len = length / 3;
            String starStr = "";
            for (int i = 0; i < (length - len * 2); i++) {
                starStr += "*";
            }
            phoneStr = phoneStr.substring(0, len) + starStr + phoneStr.substring((length - len));
        }
        return phoneStr;
    }

    /**
     * 以千分位格式格式化数字，如：109236 ----》 109，236
     * 
     * @param num
     * @return
     */
    public static String formatThousands(int num) {
        // The grouping separator follows the default locale, so 109236 gives "109,236" where it is
        // a comma.
        return new DecimalFormat("###,###,###").format(num);
    }

    /**
     * 判断文本是否含有XML非法字符
     *
     * @param text
     * @return
     */
    public static boolean containsInvalidChar(String text) {
        final int length = text.length();
        boolean findInvalid = false;
        // Stops at the first invalid character; text must not be null.
        for (int i = 0; i < length; ++i) {
            if (isInvalidXmlChar(text.charAt(i))) {
                findInvalid = true;
                break;
            }
        }
        return findInvalid;
    }

    private static boolean isInvalidXmlChar(char c) {
        // Flags code units below 0x20 other than 0x0, 0x9, 0xA and 0xD, the surrogates 0xD800 to
        // 0xDFFF, and 0xFFFE to 0xFFFF. Because lone surrogates are flagged, any emoji or other
        // supplementary character makes containsInvalidChar true.
        return (c != 0) && (c != 0x9) && (c != 0xA) && (c != 0xD)
                && (c < 0x20 || c > 0xD7FF) && (c < 0xE000 || c > 0xFFFD) && c < 0x10000;
    }

    /**
     * 解析url的查询参数，返回map
     *
     * @param query
     * @return
     */
    public static Map<String, String> parseQueryParams(String query) {
        if (StringUtils2.isEmpty(query)) {
            return Collections.emptyMap();
        }
        // No URL decoding is done. A key without '=' maps to "", only the text between the first
        // and second '=' is kept, and a repeated key keeps its last value: "a=1&b&a=x=y" gives
        // a→"x", b→"".
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            String[] kv = param.split("=");
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }


    /** An 11-digit mobile number as "138 1234 5678"; other numbers as given. */
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Only the length is checked, so any 11-character string is split 3-4-4.
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** Whether the text holds an emoji or other symbol outside the Basic Multilingual Plane. */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Besides supplementary code points, U+2600 to U+27BF is flagged, covering the
            // Miscellaneous Symbols and Dingbats blocks; stepping by charCount passes a surrogate
            // pair at once.
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
