/*
 * Supplies the subject, licence stream, key store settings, holder details, product type and owner
 * class that the licence adapters read through LicenseManager.
 */
package solvazo.tools;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface LicenseConfig {
    
    String getSubject();
    
    InputStream openLicenseStream() throws FileNotFoundException;
    
    String getKeyStoreAlias();
    
    String getKeyStorePath();
    
    String getHolderName();
    
    Class getOwnerClass();
    
    String getProductType();
    
    String getHolderOrganization();  
    
}
