package com.lordatra.lordatra.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The add screen searches Chinese names when isChinese holds and English names otherwise. */
public class SearchUtilsTest {

    @Test
    public void anyChineseCharacterSearchesTheChineseNames() {
        assertTrue(SearchUtils.isChinese("伦敦金"));
        // One Chinese character among Latin letters and digits is enough.
        assertTrue(SearchUtils.isChinese("美国30"));
        assertFalse(SearchUtils.isChinese("XAUUSD"));
        // An empty string counts as not Chinese.
        assertFalse(SearchUtils.isChinese(""));
    }
}
