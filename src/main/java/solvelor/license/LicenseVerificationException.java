/*
 * Unchecked failure raised when the license key cannot be read or the signature cannot be checked.
 */
package solvelor.license;

import solvelor.SolvelorException;

public class LicenseVerificationException extends SolvelorException {

    public LicenseVerificationException(String s) {
        super(s);
    }
    public LicenseVerificationException(String s, Exception e) {
        super(s, e);
    }
}
