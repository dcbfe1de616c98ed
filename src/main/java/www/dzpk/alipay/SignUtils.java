/*
 * Signs a string with SHA1withRSA using a Base64 PKCS#8 private key and returns the signature as
 * single-line Base64.
 */
package www.dzpk.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/** RSA签名, 私钥为PKCS#8 Base64; 私钥不可用时返回null */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// Content is signed as UTF-8 bytes, so a verifier must hash the same UTF-8 bytes.
			signature.update(content.getBytes("UTF-8"));

			// NO_WRAP keeps the Base64 free of line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
