/*
 * Stub source adapter that returns the config's licence stream, key store alias and key store
 * path.
 */
package solvazo.tools;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class LicenseStubSource implements de.schlichtherle.license.c_2 {

    private LicenseManager manager;
    
    LicenseStubSource(LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public final InputStream a() throws FileNotFoundException {
        return manager.config.openLicenseStream();
    }

    @Override
    public final String b() {
        return manager.config.getKeyStoreAlias();
    }

    @Override
    public final String c() {
        return manager.config.getKeyStorePath();
    }

    /**
     * Returns null where LicenseSource gives the holder organization.
     */
    @Override
    public final String d() {
        return null;
    }
}
