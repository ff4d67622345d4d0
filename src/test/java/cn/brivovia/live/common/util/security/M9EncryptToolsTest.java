/*
 * Checks that M9EncryptTools.decrypt undoes encrypt, including for empty input, and returns null
 * for bytes that encrypt did not produce.
 */
package cn.brivovia.live.common.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In Robolectric's sandbox like every test that reaches libtcpclient: a JNI library binds to one class loader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class M9EncryptToolsTest {

    @Test
    public void decryptReversesEncryptAndRefusesForeignBytes() {
        byte[] plain = "{\"id\":1,\"data\":{\"offset\":0}}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = M9EncryptTools.encrypt(plain);
        // Skips the first two bytes of the sealed output and checks that the rest differs from the
        // plain bytes.
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(sealed, 2, sealed.length)));
        assertArrayEquals(plain, M9EncryptTools.decrypt(sealed));
        // An empty input survives the round trip as an empty array, not null.
        assertArrayEquals(new byte[0], M9EncryptTools.decrypt(M9EncryptTools.encrypt(new byte[0])));
        // Plain bytes passed to decrypt are refused with null rather than an exception.
        assertNull(M9EncryptTools.decrypt(plain));
    }
}
