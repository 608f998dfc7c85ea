/*
 * Static helpers that turn a parameter list and a password into a signed request. buildSignedUrl
 * and buildRequestParams first add an rkey pair derived from the password through KeyCipher.
 * signParams then signs the sorted pair strings, and encryptParams DES-encrypts a sign=… block
 * that is Base64 encoded as signid. buildSignedUrl puts signid into the query string, while
 * buildRequestParams returns the URL and signid as two separate pairs. decryptString undoes the
 * encryption for Base64 input and otherwise tries to reparse the text as JSON. The remaining
 * helpers make random identifiers, hex strings and app version codes, and run chmod.
 */
package com.qihoo.gamecenter.sdk.suspend.signing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.suspend.signing.crypto.KeyCipher;
import com.qihoo.gamecenter.sdk.suspend.signing.crypto.Md5Digest;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class RequestSigner {

    private static String firstCachedValue = null;
    private static String secondCachedValue = null;
    private static String thirdCachedValue = null;
    private static String fourthCachedValue = null;
    public static int encryptCount = 0;
    public static int errorCount = 0;
    private static int cachedCount = 0;
    public static String signString = "";
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public RequestSigner() {
    }

    /**
     * Returns the versionCode that PackageManager reports for packageName, or -1 when the lookup
     * throws, for instance when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
            versionCode = -1;
        }
        return versionCode;
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Takes the first 8 of the 32 hex characters from generateRandomHex. If SHA1PRNG is
     * unavailable, these are the first 8 digits of the millisecond timestamp instead.
     */
    public static String generateShortId() {
        return generateRandomHex().substring(0, 8);
    }

    /**
     * Treats src as Base64 of DES/CBC ciphertext keyed with the password bytes and decodes the
     * plaintext as UTF-8. Returns null only when either argument is null.
     */
    public static String decryptString(String src, String password) {
        if (src != null && password != null) {
            try {
                byte[] encrypted = Base64.decode(src, Base64.DEFAULT);
                src = new String(desDecrypt(encrypted, password.getBytes()), "UTF-8");
            } catch (Exception e2) {
                // not encrypted: fall back to the plain JSON text
                try {
                    // Reached when Base64 decoding or the UTF-8 conversion throws; desDecrypt
                    // returns null instead of throwing, and new String(null, "UTF-8") then throws
                    // here as well. Text that parses as a JSON object comes back re-serialised;
                    // otherwise the empty catch below leaves src as the original input.
                    src = new JSONObject(src).toString();
                } catch (Exception e3) {
                }
            }

            return src;
        } else {
            return null;
        }
    }

    /**
     * 16 random bytes become a 32-character uppercase hex string through toHexString. Without
     * SHA1PRNG, the result is the decimal current time in milliseconds.
     */
    public static String generateRandomHex() {
        String hex;
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            hex = toHexString(bytes);
        } catch (NoSuchAlgorithmException ex) {
            hex = Long.toString(System.currentTimeMillis());
        }

        return hex;
    }

    /**
     * Builds requestUrl plus every pair of params, including the added rkey and signid, as a query
     * string. The caller's params list itself gains those two pairs, so passing it to a second
     * call adds them again. extraParams count toward the signature only, and additionalParams
     * travel only encrypted inside signid.
     */
    public static String buildSignedUrl(String requestUrl, List params, List extraParams, List additionalParams, String password) {
        byte[] signHash = KeyCipher.encrypt(password.getBytes());
        String sKey = new String(Base64.encode(signHash, Base64.DEFAULT));

        List paramList;
        if (params == null) {
            paramList = new ArrayList<>();
        } else {
            paramList = params;
        }

        // rkey is added before signing, so it is part of the signed set.
        paramList.add(new RequestParams.ParamPair("rkey", sKey));
        String sign;
        // A separate list is signed so that extraParams change sign without appearing in the URL.
        if (extraParams != null && !extraParams.isEmpty()) {
            List signingParams = new ArrayList();
            signingParams.addAll(paramList);
            signingParams.addAll(extraParams);
            sign = signParams(signingParams);
        } else {
            sign = signParams(paramList);
        }

        // The encrypted block is sign first, then any additionalParams, joined by encryptParams
        // and keyed with the same password.
        List params2Encrypt = new ArrayList();
        params2Encrypt.add(new RequestParams.ParamPair("sign", sign));
        if (additionalParams != null && !additionalParams.isEmpty()) {
            params2Encrypt.addAll(additionalParams);
        }

        byte[] encryptedPairs = encryptParams(params2Encrypt, password);
        // Base64.DEFAULT output contains line breaks; URLEncoder escapes them as %0A when the
        // value goes into the query string. The same holds for rkey.
        String encryptedBase64 = new String(Base64.encode(encryptedPairs, Base64.DEFAULT));
        paramList.add(new RequestParams.ParamPair("signid", encryptedBase64));
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(requestUrl);
        int paramCount = paramList.size();

        for (int i = 0; i < paramCount; ++i) {
            if (urlBuilder.charAt(urlBuilder.length() - 1) != '?') {
                urlBuilder.append("&");
            }

            // Empty or null values are written as a bare name=. Other values go through the
            // one-argument URLEncoder.encode, which uses the platform default charset.
            if (TextUtils.isEmpty(((RequestParams.ParamPair) paramList.get(i)).getValue())) {
                urlBuilder.append(((RequestParams.ParamPair) paramList.get(i)).getName() + "=");
            } else {
                urlBuilder.append(((RequestParams.ParamPair) paramList.get(i)).getName() + "=" + URLEncoder.encode(((RequestParams.ParamPair) paramList.get(i)).getValue()));
            }
        }

        return urlBuilder.toString();
    }

    /**
     * Converts each pair with toString and sorts the strings so the signature does not depend on
     * list order. It then concatenates them with no separator and hashes the result via
     * Md5Digest.md5Hex. Duplicate pairs each contribute.
     */
    public static String signParams(List pairs) {
        ArrayList pairStrings = new ArrayList();
        Iterator it = pairs.iterator();
        while (it.hasNext()) {
            RequestParams.ParamPair param = (RequestParams.ParamPair) it.next();
            pairStrings.add(param.toString());
        }

        Collections.sort(pairStrings);

        StringBuilder signingString = new StringBuilder();

        String pair;
        // The for-update clause appends the string fetched in the body, so each sorted entry is
        // appended exactly once.
        for (Iterator iterator = pairStrings.iterator(); iterator.hasNext(); signingString.append(pair)) {
            pair = (String) iterator.next();
        }

        return Md5Digest.md5Hex(signingString.toString());
    }

    /**
     * Joins the pairs as name=value with & between them, values not URL-encoded, and takes the
     * default-charset bytes. It DES-encrypts them with the key's bytes. An empty list gives empty
     * plaintext, for which desEncrypt returns null.
     */
    public static byte[] encryptParams(List params, String key) {
        StringBuilder paramsString = new StringBuilder();

        for (int i = 0; i < params.size(); ++i) {
            RequestParams.ParamPair pair = (RequestParams.ParamPair) params.get(i);
            paramsString.append(pair.getName() + "=" + pair.getValue());
            if (i != params.size() - 1) {
                paramsString.append("&");
            }
        }

        byte[] plainBytes = paramsString.toString().getBytes();
        byte[] keyBytes = key.getBytes();
        return desEncrypt(plainBytes, keyBytes);
    }

    /**
     * The key bytes serve as both the DES key and the CBC IV. The IV must be exactly 8 bytes, so
     * any other key length makes init throw and the method return null. Null or empty input also
     * returns null.
     */
    public static byte[] desEncrypt(byte[] clearText, byte[] key) {
        byte[] result = null;
        if (clearText != null && clearText.length > 0) {
            try {
                IvParameterSpec iv = new IvParameterSpec(key);
                SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                result = cipher.doFinal(clearText);
            } catch (Exception ex) {
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Works like desEncrypt with the same key-as-IV rule. A wrong key or bad padding is swallowed
     * and yields null.
     */
    public static byte[] desDecrypt(byte[] cipherText, byte[] key) {
        byte[] result = null;
        if (cipherText != null && cipherText.length > 0) {
            try {
                IvParameterSpec iv = new IvParameterSpec(key);
                SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                result = cipher.doFinal(cipherText);
            } catch (Exception ex) {
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Each byte becomes two uppercase digits: the high nibble, masked with 240 and shifted, then
     * the low nibble. Byte 0x3F gives "3F". Byte -1 gives "FF" because the mask drops the sign
     * extension.
     */
    public static String toHexString(byte[] ba) {
        StringBuilder str = new StringBuilder(ba.length * 2);

        for (int i = 0; i < ba.length; ++i) {
            str.append(HEX_CHARS[(ba[i] & 240) >>> 4]);
            str.append(HEX_CHARS[ba[i] & 15]);
        }

        return str.toString();
    }

    /**
     * Runs chmod 755 on the path as a child process and returns true only when it exits with
     * status 0. An empty name, an IOException or an interrupt yields false. The command string is
     * built only for the log. exec gets an argument array, so a name with spaces stays one
     * argument.
     */
    public static boolean makeExecutable(String fileName) {
        boolean executable = false;
        if (!TextUtils.isEmpty(fileName)) {
            try {
                String command = "chmod 755 " + fileName;
                LogUtil.debug("fileChmod755", "command = " + command);
                Process process = Runtime.getRuntime().exec(new String[]{"chmod", "755", fileName});
                executable = process.waitFor() == 0;
                process.destroy();
            } catch (IOException | InterruptedException e1) {
                LogUtil.debug("fileChmod755", "chmod fail");
                e1.printStackTrace();
            }
        }

        return executable;
    }

    /**
     * Same signing flow as buildSignedUrl, but signid stays out of the URL. It returns a url pair,
     * holding the base url plus signingParams with the added rkey, and a signid pair. The caller's
     * signingParams list still gains rkey.
     */
    public static List buildRequestParams(String url, List signingParams, List requestParams, List additionalParams, String aesKey) {
        ArrayList resultParams = new ArrayList();
        byte[] signHash = KeyCipher.encrypt(aesKey.getBytes());
        String sKey = new String(Base64.encode(signHash, Base64.DEFAULT));

        List paramList;
        if (signingParams == null) {
            paramList = new ArrayList();
        } else {
            paramList = signingParams;
        }

        paramList.add(new RequestParams.ParamPair("rkey", sKey));

        String sign;
        if (requestParams != null && !requestParams.isEmpty()) {
            List allParams = new ArrayList();
            allParams.addAll(paramList);
            allParams.addAll(requestParams);
            sign = signParams(allParams);
        } else {
            sign = signParams(paramList);
        }

        List params2Encrypt = new ArrayList();
        params2Encrypt.add(new RequestParams.ParamPair("sign", sign));
        if (additionalParams != null && !additionalParams.isEmpty()) {
            params2Encrypt.addAll(additionalParams);
        }

        byte[] encryptedPairs = encryptParams(params2Encrypt, aesKey);
        String ext = new String(Base64.encode(encryptedPairs, Base64.DEFAULT));

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        int paramCount = paramList.size();

        for (int i = 0; i < paramCount; ++i) {
            if (urlBuilder.charAt(urlBuilder.length() - 1) != '?') {
                urlBuilder.append("&");
            }

            if (TextUtils.isEmpty(((RequestParams.ParamPair) paramList.get(i)).getValue())) {
                urlBuilder.append(((RequestParams.ParamPair) paramList.get(i)).getName() + "=");
            } else {
                urlBuilder.append(((RequestParams.ParamPair) paramList.get(i)).getName() + "=" + URLEncoder.encode(((RequestParams.ParamPair) paramList.get(i)).getValue()));
            }
        }

        String completeUrl = urlBuilder.toString();
        resultParams.add(new RequestParams.ParamPair("url", completeUrl));
        resultParams.add(new RequestParams.ParamPair("signid", ext));
        return resultParams;
    }
}
