package app.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The vendor licence check refuses: a well-formed licence text that the vendor did not sign, no licence at all,
// and so every call of the 3-D Secure client.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LicenceCheckTest {

    @Test
    public void anUnsignedLicenceTextIsRefused() {
        byte[] licence = new byte[130];
        Arrays.fill(licence, (byte) 'A');
        assertNotEquals(0, LicenseVerifier.checkLicenseData(14, ClientSession.class, licence));
    }

    @Test
    public void theClientRefusesEveryCallWithoutALicence() {
        ClientSession session = new ClientSession(null, null);
        assertThrows(RuntimeException.class, () -> session.query("version"));
        assertFalse(session.initialized);
    }
}
