/*
 * Adapter handed to LicenseEngine that supplies the subject, a user preferences node for the
 * config's owner class, and the three sources held by LicenseManager.
 */
package solvazo.tools;

import java.util.prefs.Preferences;

final class LicenseParamAdapter implements de.schlichtherle.license.i_2 {

    private LicenseManager manager;
    LicenseParamAdapter(LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public final String a() {
        return manager.config.getSubject();
    }

    @Override
    public final Preferences b() {
        return Preferences.userNodeForPackage(manager.config.getOwnerClass());
    }

    /**
     * Reads the manager's fields on each call, so it returns whatever initSources last set, or
     * null if it has not run.
     */
    @Override
    public final de.schlichtherle.license.c_2 c() {
        return manager.stubSource;
    }

    @Override
    public final de.schlichtherle.license.a_2 d() {
        return manager.holderSource;
    }

    @Override
    public final de.schlichtherle.license.c_2 e() {
        return manager.licenseSource;
    }

}
