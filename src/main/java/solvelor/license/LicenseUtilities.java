/*
 * Checks a database license by verifying an RSA signature over a message built from the
 * institution and lab names. The preference-based entry reads the three stored values from the
 * coordinator, the string entry chooses which DER public key to load, the stream overload decodes
 * that key, and the key overload runs the SHA256withRSA check. Checked security and I/O exceptions
 * are wrapped as LicenseVerificationException at the string entry, while missing preferences or a
 * missing key resource surface as SolvelorException. A true result means the Base64 license text
 * is a valid signature of generateSeed's bytes under the chosen key.
 */
package solvelor.license;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

import solvelor.DataStoreCoordinator;
import solvelor.Solvelor;
import solvelor.SolvelorException;
import solvelor.utils.StreamUtilities;

/**
 * License verification and database licensing helpers. Implements
 * {@link solvelor.license.LicenseVerifier}.
 */
public final class LicenseUtilities implements LicenseVerifier {

    /**
     * Preference names under which the lab, institution and license text are stored;
     * verifyLicense(DataStoreCoordinator) reads all three from the coordinator.
     */
    public static String SOLVELOR_LAB_NAME_KEY = "SOLVELOR_LAB_NAME";
    public static String SOLVELOR_INSTITUTION_NAME_KEY = "SOLVELOR_INSTITUTION_NAME";
    public static String SOLVELOR_LICENSE_KEY = "SOLVELOR_LICENSE";

    /**
     * Each preference must be non-null. The first missing one throws SolvelorException before any
     * signature check is made.
     */
    public static boolean verifyLicense(DataStoreCoordinator dsc)  throws LicenseVerificationException {
        String lab = null;
        String institution = null;
        String licenseText = null;

        lab = dsc.getStringDatabasePreference(SOLVELOR_LAB_NAME_KEY);
        if (lab == null)
            throw new SolvelorException("No lab name set in preferences! Please solvelor.license the database with the proper lab name");
        institution = dsc.getStringDatabasePreference(SOLVELOR_INSTITUTION_NAME_KEY);
        if (institution == null)
            throw new SolvelorException("No institution name set in preferences! Please solvelor.license the database with the proper institution name");
        licenseText = dsc.getStringDatabasePreference(SOLVELOR_LICENSE_KEY);
        if (licenseText == null)
            throw new SolvelorException("No solvelor.license set in preferences! Please solvelor.license the database with the proper solvelor.license file");

        return LicenseUtilities.verifyLicense(institution, lab, licenseText);
    }

    /**
     * Chooses the key source, then delegates to the stream overload; a bad signature returns
     * false, while any error in reading or decoding the key or the signature is thrown.
     */
    public static boolean verifyLicense(String institution, String lab,
                                         String licenseCode) throws LicenseVerificationException {

        InputStream is = null;
        // When this system property is set, the test key is read from disk instead of the
        // classpath, and a missing file is thrown at once as LicenseVerificationException.
        if (System.getProperty("RUNNING_FROM_INTELLIJ") != null) {
            try {
                // Relative path, so it resolves against the process working directory and fails
                // when the program is started from elsewhere.
                String resourcesPath = "../resources";
                is = new FileInputStream(resourcesPath + "/solvelor-test-public-key.der");
            } catch (FileNotFoundException e) {
                throw new LicenseVerificationException("Unable to read public key", e);
            }
        }
        else {
            String license = "solvelor-production-public-key.der";
            // The test key is used if SOLVELOR_TEST is set as either a system property or an
            // environment variable. Otherwise the production key is loaded from the classpath.
            if (System.getProperty("SOLVELOR_TEST") != null || System.getenv().containsKey("SOLVELOR_TEST"))
                license = "solvelor-test-public-key.der";
            is = LicenseUtilities.class.getClassLoader().getResourceAsStream(license);
            // A missing key resource is only logged here. getByteOutput then throws
            // SolvelorException for the null stream.
            if (is == null)
                Solvelor.getLogger().debug("Couldn't load public key");
            else
                Solvelor.getLogger().debug("Successfully loaded public key");
        }

        // Each checked exception gets the same message and keeps its cause; a SolvelorException
        // from a null key stream is not caught here and passes through unwrapped.
        try {
            return verifyLicense(institution, lab, licenseCode, is);
        } catch (SignatureException e) {
            throw new LicenseVerificationException("Unable to verify database license", e);
        } catch (IOException e) {
            throw new LicenseVerificationException("Unable to verify database license", e);
        } catch (NoSuchProviderException e) {
            throw new LicenseVerificationException("Unable to verify database license", e);
        } catch (InvalidKeyException e) {
            throw new LicenseVerificationException("Unable to verify database license", e);
        } catch (InvalidKeySpecException e) {
            throw new LicenseVerificationException("Unable to verify database license", e);
        } catch (NoSuchAlgorithmException e) {
            throw new LicenseVerificationException("Unable to verify database license", e);
        }

    }

    // Reads the public key from the stream, then verifies the signature
    protected static boolean verifyLicense(String institution, String lab,
                                            String licenseText, InputStream is) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, SignatureException, InvalidKeyException, NoSuchProviderException {
        // getByteOutput reads the whole key into memory and closes the stream, so the caller must
        // not reuse it afterwards.
        ByteArrayOutputStream bais = StreamUtilities.getByteOutput(is, 4096);
        byte[] buf = bais.toByteArray();

        // The bytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key; anything else
        // makes generatePublic throw InvalidKeySpecException.
        KeyFactory kf = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec spec = new X509EncodedKeySpec(buf);
        PublicKey key = kf.generatePublic(spec);

        return verifyLicense(institution, lab, licenseText, key);
    }


    protected static boolean verifyLicense(String institution, String lab,
                                            String licenseText, PublicKey pubk) throws NoSuchProviderException, NoSuchAlgorithmException, SignatureException, InvalidKeyException {

        // The signed message is the UTF-8 form of "institution::lab::Solvelor", for example
        // "Uni::Lab::Solvelor". The license text is the Base64 form of the signature bytes.
        byte[] seed = generateSeed(institution, lab);
        // The decoded bytes are the raw signature; a signature of the wrong size makes verify
        // return false or throw SignatureException.
        byte[] licenseBytes = Base64.decodeBase64(StringUtils.getBytesUtf8(licenseText));

        Signature signature;


            signature = Signature.getInstance("SHA256withRSA");

        // initVerify must run before update and verify, which throw SignatureException on an
        // uninitialized Signature.
        signature.initVerify(pubk);
        signature.update(seed);
        return signature.verify(licenseBytes);
    }

    /**
     * Builds the same text that generateSeed signs, so a displayed license name matches the signed
     * message exactly.
     */
    public static String generateLicenseName(String institution, String lab) {

        return institution + "::" + lab + "::Solvelor";
    }

    /**
     * Fixing UTF-8 keeps the signed bytes the same on every platform whatever its default charset;
     * a null name is concatenated as the text null, so a null lab gives "Uni::null::Solvelor".
     */
    protected static byte[] generateSeed(String institution, String lab) {
        String s = institution + "::" + lab + "::Solvelor";
        return s.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Only stores the license through the coordinator, with a fixed false flag; no signature check
     * is made here.
     */
    public static void licenseDatabase(DataStoreCoordinator dataStoreCoordinator,
                                       String institution,
                                       String group,
                                       String licenseText) {
        dataStoreCoordinator.licenseDatabase(institution, group, licenseText, false);
    }

    // LicenseVerifier interface
    @Override
    public boolean verifySolvelorLicense(String institution, String lab,
                                        String licenseText) {
        // LicenseVerificationException is unchecked, so errors reach interface callers as
        // exceptions, while a signature that does not match returns false.
        return verifyLicense(institution, lab, licenseText);
    }
}
