package com.tencent.wscl.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EncryptToolTest {

    @Test
    public void dataOfAnyLengthRoundTrips() {
        for (int len : new int[] {1, 3, 4, 5, 8, 1000}) {
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (i * 31 + 7);
            }
            byte[] cipher = EncryptTool.encryptWithKey(data, EncryptTool.getKey());
            assertEquals(0, cipher.length % 4);
            assertFalse(Arrays.equals(data, Arrays.copyOf(cipher, len)));
            assertArrayEquals(data, EncryptTool.decryptWithKey(cipher, EncryptTool.getKey()));
            assertArrayEquals(data, EncryptTool.decrypt2(EncryptTool.encrypt(data)));
        }
    }
}
