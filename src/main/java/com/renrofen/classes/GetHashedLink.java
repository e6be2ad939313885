/*
 * Builds the request parameter map: the native getlink turns the device id and index into a string
 * whose MD5 hex digest is sent with the raw inputs, type and language. The static block loads the
 * native library, and getlink cannot be called until it has.
 */
package com.renrofen.classes;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class GetHashedLink {

    static {
        System.loadLibrary("com_renrofen_classes_GetHashedLink");
    }

    // #### JNI ####
    public native static String getlink(String imei, String index);

    public static Map<String, String> getHashedLink(String imei, String instance, String type, String lang) {
        Map<String, String> params = new HashMap<String, String>();
        String str = getlink(imei, instance);

        params.put(MyStrings.IMEI, imei);
        params.put(MyStrings.INDEX, instance);
        params.put(MyStrings.HASH, getMD5(str));
        params.put(MyStrings.TYPE, type);
        params.put(MyStrings.LANG, lang);

        return params;

    }

    private static String getMD5(String str) {

        MessageDigest md = null;
        byte[] bytesOfMessage = null;
        try {
            md = MessageDigest.getInstance("MD5");
            bytesOfMessage = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (md != null) {
            bytesOfMessage = md.digest(bytesOfMessage);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < bytesOfMessage.length; i++) {
                // Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair:
                // byte 0x0A gives 266, "10a", then "0a".
                hexString.append(Integer.toString((bytesOfMessage[i] & 0xff) + 0x100, 16).substring(1));
            }
            return hexString.toString();
        }

        // Returned when no MD5 digest was obtained, so the hash parameter carries this literal
        // instead.
        return "isnull";
    }

}
