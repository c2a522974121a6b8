/*
 * Checks the request-signing helpers: the parameter string is built sorted by key with the check
 * code appended, and Md5Util gives lowercase hex digests.
 */
package cn.prilatia.wallpager.network.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class V4UtilTest {

    @Test
    public void signatureIsTheMd5OfTheParametersSortedByKeyWithTheCheckCode() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("uuid", "u-1");
        params.put("nonce", "n1");
        params.put("Name", "animal");
        params.put("per_page", 20);

        // Keys follow String order, where the uppercase "Name" comes before the lowercase keys;
        // the LinkedHashMap's insertion order has no effect.
        assertEquals("Name=animal&nonce=n1&per_page=20&uuid=u-1|YOUR_CHECK_CODE",
                V4Util.appendArgumentMapToMd5String(params));
        assertEquals("|YOUR_CHECK_CODE", V4Util.appendArgumentMapToMd5String(new HashMap<>()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        assertEquals("", Md5Util.md5(""));
    }
}
