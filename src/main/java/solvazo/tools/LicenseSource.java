/*
 * Licence source adapter that forwards each query to the manager's config: licence stream, product
 * type, key store path and holder organization.
 */
package solvazo.tools;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class LicenseSource implements de.schlichtherle.license.c_2 {

    private LicenseManager manager;
    
    LicenseSource(LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public final InputStream a() throws FileNotFoundException {
        return manager.config.openLicenseStream();
    }

    /**
     * Unlike LicenseStubSource, b and d answer with the product type and the holder organization.
     */
    @Override
    public final String b() {
        return manager.config.getProductType();
    }

    @Override
    public final String c() {
        return manager.config.getKeyStorePath();
    }

    @Override
    public final String d() {
        return manager.config.getHolderOrganization();
    }
}
