package com.cmcc.inspace.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    @Test
    public void loginDecryptReadsWhatLoginEncryptWrote() {
        String sealed = DesUtil.loginEncrypt("10086");
        assertNotEquals("10086", sealed);
        assertEquals("10086", DesUtil.longinDecrypt(sealed));
    }
}
