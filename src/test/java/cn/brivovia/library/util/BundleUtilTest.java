/*
 * Checks that BundleUtil.parseUrl turns a URL's query into a JSON object of string values.
 */
package cn.brivovia.library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundleUtilTest {

    @Test
    public void pageUrlParametersAreReadUpToTheFragmentFirstValueWinning() {
        // The query stops at #top. categoryId keeps its first value, 3. A bare flag maps to an
        // empty string. title stays encoded unless the second argument is true.
        String url = "brightcast://list?pageType=live_category_roomlist_page&categoryId=3&title=%E6%B8%B8&categoryId=9&flag#top";
        assertEquals("{\"pageType\":\"live_category_roomlist_page\",\"categoryId\":\"3\",\"title\":\"%E6%B8%B8\",\"flag\":\"\"}",
                BundleUtil.parseUrl(url, false).toString());
        assertEquals("游", BundleUtil.parseUrl(url, true).optString("title"));
        // A URL with no query gives an empty object.
        assertEquals(0, BundleUtil.parseUrl("http://host/page", false).length());
    }
}
