/*
 * Adapter that answers the licence library's holder query with the holder name from the manager's
 * config.
 */
package solvazo.tools;

final class LicenseHolderSource implements de.schlichtherle.license.a_2 {

    private LicenseManager manager;

    LicenseHolderSource(LicenseManager manager)  {
        this.manager = manager;
    }

    @Override
    public final String a() {
        return manager.config.getHolderName();
    }
}
