/*
 * Checks that findDirectoryServer resolves a card brand to its scheme's test directory server and
 * finds no server for LIVE.
 */
package app.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import config.AppComponent;

public class DirectoryServerLoaderTest {

    @Test
    public void testBrandFindsItsSchemeDirectoryServerAndLiveHasNoneBuiltIn() {
        DirectoryServerLoader loader = new DirectoryServerLoader();
        // VISADEBIT yields the Visa entry and MAESTRO the Mastercard one.
        assertEquals("TEST_VISA_DS_ID", loader.findDirectoryServer(AppComponent.TEST, "VISADEBIT").dsReferenceId);
        assertEquals("TEST_MASTER_DS_ID", loader.findDirectoryServer(AppComponent.TEST, "MAESTRO").dsReferenceId);
        // LIVE gives null even for plain VISA.
        assertNull(loader.findDirectoryServer(AppComponent.LIVE, "VISA"));
    }
}
