/*
 * Builds a query-style string from a request map: entries are sorted by key, joined as key=value
 * pairs separated by &, and the check-code constant is appended at the end.
 */
package cn.prilatia.wallpager.network.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class V4Util {

    private static final String CHECK_CODE = "|YOUR_CHECK_CODE";

    private static final String TAG = "V4Util";

    public static String appendArgumentMapToMd5String(Map<String, Object> requestBeanMap) {
        return appendArgumentMapToMd5String(sortRequestBean(requestBeanMap));
    }

    /**
     * 按键升序排列
     *
     * @param requestBeanMap
     * @return
     */
    private static ArrayList<Map.Entry<String, Object>> sortRequestBean(Map<String, Object> requestBeanMap) {
        // Keys are compared with String.compareTo, so the order follows character codes (uppercase
        // before lowercase) and a null key throws a NullPointerException.
        ArrayList<Map.Entry<String, Object>> entries = new ArrayList<>(requestBeanMap.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return entries;
    }

    public static String appendArgumentMapToMd5String(ArrayList<Map.Entry<String, Object>> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map) {
            // Each value is appended through its string form, so a null value becomes "null".
            sb.append("&")
                    .append(entry.getKey())
                    .append("=")
                    .append(entry.getValue());
        }
        sb.append(CHECK_CODE);
        String result = sb.toString();
        // Drops the leading separator: {b=2, a=1} gives "&a=1&b=2" plus the check code, which
        // becomes "a=1&b=2" plus the check code. An empty list gives just the check code, which
        // does not start with & and is left as is.
        if (result.startsWith("&")) {
            result = result.replaceFirst("&", "");
        }
        return result;
    }

}
