package solvelor.license;

/**
 * Interface to license verification.
 *
 */
public interface LicenseVerifier {

    /**
     * Use to verify the database license.
     *
     * @param institution the institution name which served to generate the license when it was created.
     * @param lab the lab name which served to generate the license when it was created.
     * @param licenseText the license text to verify.
     * @return whether the license is authentic for the given institution and lab.
     */
    boolean verifySolvelorLicense(String institution, String lab, String licenseText);
}
