package com.sg.game.core.util;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;

/**
 * Activation codes are "id.signature": the operator signs the id with a private key that the game
 * does not hold, and the game checks the signature with the public key below.
 */
public class ActivationCode {
	private static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEy+ntrUv30pP1noJiVQtyIEHMG03rWYRq"
			+ "j3dkwlpxFXdZT5YkIFFaD9r7kpXn09vxI7lepjhbAZRF7/81HuOJZA==";
	static final Set<Integer> redeemed = new TreeSet<Integer>();

	/** Returns the code's id when the code passes the check, -1 otherwise. */
	public static int decode(String code) {
		try {
			String id = code.substring(0, code.indexOf('.'));
			Signature verifier = Signature.getInstance("SHA256withECDSA");
			verifier.initVerify(KeyFactory.getInstance("EC")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
			verifier.update(id.getBytes("UTF-8"));
			if (verifier.verify(Base64.getUrlDecoder().decode(code.substring(id.length() + 1)))) {
				return Integer.parseInt(id);
			}
		} catch (Exception e) {
			// not a code
		}
		return -1;
	}

	public static boolean isRedeemed(int id) {
		return redeemed.contains(id);
	}

	public static void markRedeemed(int id) {
		redeemed.add(id);
	}
}
