/*
 * Checks that formatSize picks B, KB, MB or GB, with two decimals above bytes. For example,
 * 1536/1024 gives 1.50KB, and GB stays the top unit even at 2048.
 */
package cn.brivovia.live.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeneralUtilTest {

    @Test
    public void formatSizeUsesLargestUnitBelowTheValue() {
        assertEquals("1023B", GeneralUtil.formatSize(1023));
        assertEquals("1.50KB", GeneralUtil.formatSize(1536));
        assertEquals("5.00MB", GeneralUtil.formatSize(5L * 1024 * 1024));
        assertEquals("2048.00GB", GeneralUtil.formatSize(2048L * 1024 * 1024 * 1024));
    }
}
