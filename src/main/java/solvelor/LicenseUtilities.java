package solvelor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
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

/**
 * Utilities to verify and apply the file-based license.
 *
 *
 */
public class LicenseUtilities {

	/**
	 * Verify a license file.
	 * @param institution name of the institution to verify
	 * @param lab name of the lab to verify
	 * @param licenseFile name of the file to be verified
	 * @return true if the license file is valid
	 * @throws IOException
	 * @throws SignatureException 
	 * @throws NoSuchProviderException 
	 * @throws InvalidKeyException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static boolean verifyLicense(String institution, String lab, File licenseFile) throws IOException, SignatureException, NoSuchProviderException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
		// The whole file is read into memory; its length is cast to int, so it must fit in an
		// array.
		RandomAccessFile f = new RandomAccessFile(licenseFile,"r");
		byte[] buf = null;
		try {
			buf = new byte[(int)f.length()];
			f.readFully(buf);	
		}
		finally {
			f.close();
		}	
		// Decoded with the platform default charset, while the verification step encodes the text
		// as UTF-8.
		String licenseText = new String(buf);
		
		return verifyLicense(institution,lab,licenseText);
	}
	
	/**
	 * Verify a license stored in the preferences.
	 * @throws SignatureException
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @return true if the license is valid
	 */
	protected static boolean verifyLicense() throws SignatureException, IOException, InvalidKeyException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
		String lab = null;
		String institution = null;
		String licenseText = null;
		
		if(Preferences.hasFederatedDatabasePreferences(DataContext.currentContextForThread())) {
			final Preferences p = Preferences.federatedDatabasePreferences(DataContext.currentContextForThread());
			lab = p.getStringForKey(solvelor.license.LicenseUtilities.SOLVELOR_LAB_NAME_KEY);
			if (lab == null) {
				throw( new SolvelorException("No lab name set in preferences! Please license the database with the proper lab name"));
			}
			institution = p.getStringForKey(solvelor.license.LicenseUtilities.SOLVELOR_INSTITUTION_NAME_KEY);
			if (institution == null) {
				throw( new SolvelorException("No institution name set in preferences! Please license the database with the proper institution name"));
			}
			licenseText = p.getStringForKey(solvelor.license.LicenseUtilities.SOLVELOR_LICENSE_KEY);
			if (licenseText == null) {
				throw( new SolvelorException("No license set in preferences! Please license the database with the proper license file"));
			}
			return verifyLicense(institution, lab, licenseText);
			
		}
		else {
			throw( new SolvelorException( "Preferences not set! Please license the database with the proper lab and institution affiliation"));
		}
		
	}
	
	/**
	 * Verify that licenseText is the correct license for the given institution and lab using a public key file
	 * @param institution The name of the institution
	 * @param lab The name of the lab
	 * @param licenseText The content of the license file as a string
	 * @return true if the license is valid
	 * @throws SignatureException
	 * @throws IOException 
	 * @throws NoSuchProviderException 
	 * @throws InvalidKeyException 
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static boolean verifyLicense(String institution, String lab, String licenseText) throws SignatureException, IOException, NoSuchProviderException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
		InputStream is = null;
		// Under the unit-test property the key is read from a relative path instead of the
		// classpath.
		if(System.getProperty("SOLVELOR_UNIT_TEST") != null) {
			is = new FileInputStream("../resources/solvelor_license_public.der");
		}
		else {
			is = LicenseUtilities.class.getClassLoader().getResourceAsStream("solvelor_license_public.der");
			// A missing resource is only logged here; the null stream is still passed on.
			if(is == null) {
				Solvelor.getLogger().debug("Couldn't load public key");
			}
			else {
				Solvelor.getLogger().debug("Successfully loaded public key");
			}
		}
		
		return verifyLicense(institution, lab, licenseText, is );
	}
	
	
	/**
	 * Verify that licenseText is the correct license for the given institution and lab using a public key file
	 * @param institution The name of the institution
	 * @param lab The name of the lab
	 * @param licenseText The content of the license file as a string
	 * @param is public key file input stream
	 * @return true if the license is valid
	 * @throws IOException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeySpecException 
	 * @throws SignatureException 
	 * @throws InvalidKeyException 
	 * @throws NoSuchProviderException 
	 */
	protected static boolean verifyLicense(String institution, String lab, String licenseText, InputStream is) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, SignatureException, InvalidKeyException, NoSuchProviderException {
		
		ByteArrayOutputStream bais = solvelor.utils.StreamUtilities.getByteOutput(is, 4096);
		byte[] buf = bais.toByteArray();
		
		KeyFactory kf = KeyFactory.getInstance("RSA");
		X509EncodedKeySpec spec = new X509EncodedKeySpec(buf);
		PublicKey key = kf.generatePublic(spec);
		
		return verifyLicense(institution, lab, licenseText, key);
	}
	
	/**
	 * Verify utility
	 * @param institution The name of the institution
	 * @param lab The name of the lab
	 * @param licenseText The content of the license file as a string
	 * @param pubk PublicKey to verify against
	 * @return true if verified, false if not
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 * @throws InvalidKeyException
	 */
	protected static boolean verifyLicense(String institution, String lab, String licenseText, PublicKey pubk ) throws NoSuchProviderException, NoSuchAlgorithmException, SignatureException, InvalidKeyException {
		
		byte[] seed = generateSeed(institution, lab);
		// The license text holds a Base64 signature; the bytes signed are the seed built from
		// institution and lab.
		byte[] licenseBytes = Base64.decodeBase64(StringUtils.getBytesUtf8(licenseText));
		
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(pubk);
		signature.update(seed);
		
		return signature.verify(licenseBytes);
	}
	
	/**
	 * @suppress
	 */
	protected static String generateLicenseName(String institution, String lab) {
		// Uses the same format as generateSeed, e.g. "Acme::Neuro::Solvelor".
		return(institution + "::" + lab + "::Solvelor");
	}
	
	/**
	 * @suppress
	 */
	protected static byte[] generateSeed(String institution, String lab) {
		// The seed has the form institution::lab::Solvelor, so any change here invalidates all
		// existing licenses.
		String s = institution + "::" + lab + "::Solvelor";
		return(s.getBytes(Charset.forName("UTF-8")));
	}
	
	/**
	 * Sets the institution, lab, and license in the current Preferences if license is correct.
	 * @param institution The name of the institution
	 * @param lab The name of the lab
	 * @param licenseText The content of the license file as a string
	 */
	public static void licenseDatabase(String institution, String lab, String licenseText) {
		try {
			// A false result and any thrown error both become a LicensingException, so preferences
			// are written only for a verified license.
			if(!verifyLicense(institution, lab, licenseText)) {
				throw(new LicensingException("Verification failed."));
			}
		}
		catch(Exception e) {
			throw(new LicensingException(e.getMessage(), e));
		}

		Preferences p = Preferences.federatedDatabasePreferences(DataContext.currentContextForThread());
		p.setStringForKey(solvelor.license.LicenseUtilities.SOLVELOR_LAB_NAME_KEY, lab);
		p.setStringForKey(solvelor.license.LicenseUtilities.SOLVELOR_INSTITUTION_NAME_KEY, institution);
		p.setStringForKey(solvelor.license.LicenseUtilities.SOLVELOR_LICENSE_KEY, licenseText);
	}
}
