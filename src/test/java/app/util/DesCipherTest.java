/*
 * Checks a round trip: text encrypted with an 8-character key differs from the input and decrypts
 * back to it with the same DesCipher instance.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesCipherTest {

    @Test
    public void decryptsWhatItEncryptedWithTheCallersKey() {
        DesCipher cipher = new DesCipher("k3y-8byt");
        String encrypted = cipher.encrypt("order=1001&price=1.0");
        assertNotEquals("order=1001&price=1.0", encrypted);
        assertEquals("order=1001&price=1.0", cipher.decrypt(encrypted));
    }
}
