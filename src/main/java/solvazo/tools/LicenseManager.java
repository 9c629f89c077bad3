/*
 * Loads, verifies and removes a licence through LicenseEngine, and reads holder, product type,
 * edition, seats and access level out of the resulting LicenseContent. Each of load, uninstall and
 * validate calls initSources first, because the engine is given paramSource, which hands the
 * library the stub, holder and licence sources kept in this object's fields. The getters only read
 * content, so they return their defaults until load or validate has succeeded.
 */
package solvazo.tools;

import de.schlichtherle.license.LicenseContent;

import java.io.File;

import licensing.LicenseEngine;

import org.apache.log4j.Logger;

import strings.PackedId;

public final class LicenseManager {

    /**
     * Package-visible so the adapters can reach it through their manager reference.
     */
    LicenseConfig config;
    /**
     * Set by a successful load or validate and left unchanged when either fails; while it is null
     * the getters return their defaults.
     */
    private LicenseContent content;
    de.schlichtherle.license.a_2 holderSource;
    de.schlichtherle.license.c_2 stubSource, licenseSource;
    private Logger logger;
    private de.schlichtherle.license.i_2 paramSource;
    
    public LicenseManager(LicenseConfig config, Logger logger) {
        super();
        this.config = config;
        this.logger = logger;
    }

    public final LicenseContent getContent() {
        return content;
    }

    /**
     * The stub, holder and parameter adapters are built once and reused, while licenseSource is
     * replaced on every call; all of them read config when asked, so later config changes are
     * seen.
     */
    private void initSources() {
        if (stubSource == null) {
            stubSource = new LicenseStubSource(this);
        }
        if (holderSource == null) {
            holderSource = new LicenseHolderSource(this);
        }
        if (paramSource == null) {
            paramSource = new LicenseParamAdapter(this);
        }
        licenseSource = new LicenseSource(this);
    }

    public final boolean load(final String licId) {
        initSources();
        LicenseEngine li = new LicenseEngine(paramSource);

        File file = new File(licId);
        try {
            // On failure content keeps its previous value, and only the logged message and the
            // false result report the error.
            content = li.install(file);
        } catch (Exception ex) {
            logger.error(new PackedId(new long[]{8482256026582592759L, 1952968972366207701L, -18697206417649624L,
                -2004972493783141072L, -6859414931249584966L}).toString() + ex.getMessage());
            ex.getMessage();
            return false;
        }
        
        return true;
    }

    /**
     * Returns false and prints the stack trace when the engine throws; content is left as it was.
     */
    public final boolean uninstall() {
        initSources();
        LicenseEngine li = new LicenseEngine(paramSource);
        try {
            li.uninstall();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Verifies the installed license. If its product type matches one of two
     * rejected types, the license is uninstalled.
     *
     * @return True only when it verifies and has at least two seats
     */
    public final boolean validate() {
        initSources();
        LicenseEngine li = new LicenseEngine(paramSource);
        // An exception thrown anywhere in this block, including from verify, ends in the catch,
        // and the method returns false.
        try {
            this.content = li.verify();

            // getProductType reads the content that verify has just stored; a case-insensitive
            // match on either rejected type uninstalls the licence before returning false.
            if (this.getProductType().equalsIgnoreCase(new PackedId(new long[]{-8018234163798705389L,
                    695572372812064173L, -3875755627326592300L, -8494349395005080519L}).toString())
                    || this.getProductType().equalsIgnoreCase(new PackedId(new long[]{8404327168128138549L,
                    -6667131617353889492L, 6733759057725134250L, -7391691160171709869L,
                    -2634651931624790390L}).toString())) {
                uninstall();
                return false;
            } else {
                // Example: 3 seats gives true, while 1 seat or an unparsable seat field (read as
                // 0) gives false.
                if (getSeats() >= 2) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            LicenseConfig cfg = config;
            ex.getMessage();
        }
        return false;
    }

    /**
     * Runs a full validate on every call, so each check verifies again through the library and may
     * uninstall.
     */
    public final boolean isLicensed() {
        return validate();
    }

    // The code has no trial licence.
    public final boolean isTrial() {
        return false;
    }

    // Details of the License User
    public final String getHolderName() {
        String Name = "n/a";
        if ((this.content != null) && (this.content.getHolder() != null)) {            
            String HolderName = this.content.getHolder().getName();
            // Takes the characters from index 3 up to the first char with code 44. If that char is
            // missing, indexOf returns -1 and substring throws, and it also throws when that char
            // sits before index 3.
            Name = HolderName.substring(3, HolderName.indexOf(44));
        }
        return Name;
    }

    public final String getHolderOrganization() {
        String getHolderOrganizationName = "";
        // Returns an empty string, not n/a, when there is no content or holder. It returns n/a
        // only when element 1 of the k.a result is blank after dropping its first two characters.
        // Fewer than two elements, or an element 1 shorter than two characters, throws.
        if ((this.content != null) && (this.content.getHolder() != null)) {
            // De method liest die Unterorganization aus dem String in der
            // Schlüsseldatei!
            String HolderOrganizationName = this.content.getHolder().getName();

            /** Trennt jeden Abschnitt des Namen in ein Array (,) */
            String[] separateStrings = de.schlichtherle.license.k.a(HolderOrganizationName, ",");

            // Say n/a when the organization is empty
            if (separateStrings[1].substring(2).trim().length() == 0) {
                getHolderOrganizationName = "n/a";
            } else {
                getHolderOrganizationName = separateStrings[1].substring(2).trim();
            }
        }
        return getHolderOrganizationName;
    }

    public final String getProductType() {
        String getProductTypeName = "";
        // Element 0 of the k.a result, trimmed, is the product type. It is an empty string without
        // content and n/a when that element is blank.
        if ((this.content != null) && (this.content.getInfo() != null)) {
            String ProductTypeName = this.content.getInfo();

            /** Trennt jeden Abschnitt des Namen in ein Array separateStrings[].
             * (,) */
            String[] separateStrings = de.schlichtherle.license.k.a(ProductTypeName, ",");

            // Say n/a when the product type is empty
            if (separateStrings[0].trim().length() == 0) {
                getProductTypeName = "n/a";
            } else {
                getProductTypeName = separateStrings[0].trim();
            }
        }
        return getProductTypeName;
    }

    public final String getEdition() {
        String EditionName = "n/a";
        if ((this.content != null) && (this.content.getInfo() != null)) {
            String InfoName = this.content.getInfo();

            // Teilt string auf und weist ihn den Strings (Nummer) zu
            String[] separateStrings = de.schlichtherle.license.k.a(InfoName, ",");
            // Element 2, trimmed, with no blank check, so a blank field returns an empty string
            // and fewer than three elements throws.
            EditionName = separateStrings[2].trim();
        }
        return EditionName;
    }

    // return number of seats integer
    public final int getSeats() {
        if ((this.content != null) && (this.content.getInfo() != null)) {
            String InfoName = this.content.getInfo();

            // Teilt string auf und weist ihn den Strings (Nummer) zu
            String[] separateStrings = de.schlichtherle.license.k.a(InfoName, ",");
            try {
                // Element 3 must parse as an int after trimming, e.g. " 5 " gives 5 and "five"
                // gives 0; a missing element throws rather than returning 0.
                int seats = Integer.parseInt(separateStrings[3].trim());
                return seats;
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        return 0;
    }

    public final String getAccessLevel() {
        String AccessName = "private";
        if ((this.content != null) && (this.content.getInfo() != null)) {
            String InfoName = this.content.getInfo();

            // Teilt string auf und weist ihn den Strings (Nummer) zu
            String[] separateStrings = de.schlichtherle.license.k.a(InfoName, ",");
            // Defaults to private only when there is no content; otherwise it is element 4,
            // trimmed, and fewer than five elements throws.
            AccessName = separateStrings[4].trim();
        }
        return AccessName;
    }

    /**
     * Each isEdition method compares getEdition exactly and case-sensitively with its own PackedId
     * string; without content getEdition gives n/a.
     */
    public final boolean isEditionOne() {
        if (this.getEdition().equals(new PackedId(new long[]{2725169859367081734L, -7199911678027410901L,
            159773820150540993L}).toString())) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isEditionTwo() {
        if (this.getEdition().equals(new PackedId(new long[]{4570972236777251304L, 709404005278082571L}).toString())) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isEditionThree() {
        if (this.getEdition().equals(new PackedId(new long[]{-6786252499428807225L, -4229471902666432281L,
            7029795276257730392L}).toString())) {
            return true;
        } else {
            return false;
        }
    }
    
    public final boolean isEditionFour() {
        if (this.getEdition().equals(new PackedId(new long[]{-5041770535397164106L, -3913844483687904733L,
            8327513493732813439L}).toString())) {
            return true;
        } else {
            return false;
        }
    }
    
    public final boolean isEditionFive() {
        if (this.getEdition().equals(new PackedId(new long[]{-1804878795297811529L, -4013737659914625930L,
            2751176377591624022L}).toString())) {
            return true;
        } else {
            return false;
        }
    }
    
    public final boolean isEditionSix() {
        if (this.getEdition().equals(new PackedId(new long[]{6571285969550923638L, -5245219374446023529L,
            8129159405646557757L}).toString())) {
            return true;
        } else {
            return false;
        }
    }
}
