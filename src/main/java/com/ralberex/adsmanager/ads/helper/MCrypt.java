package com.ralberex.adsmanager.ads.helper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode between this library and the ads server. The key is CStr.getDt() and the
 * initialisation vector CStr.getDt2(); encrypted text travels as hex.
 */
public class MCrypt {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public MCrypt() {
        keySpec = new SecretKeySpec(CStr.getDt().getBytes(StandardCharsets.UTF_8), "AES");
        ivSpec = new IvParameterSpec(CStr.getDt2().getBytes(StandardCharsets.UTF_8));
    }

    public byte[] encrypt(String text) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the hex that encrypt's bytes were written as and gives back the original bytes.
     */
    public byte[] decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return cipher(Cipher.DECRYPT_MODE).doFinal(data);
    }

    public static String bytesToHex(byte[] data) {
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            hex[2 * i] = HEX[(data[i] >> 4) & 0xf];
            hex[2 * i + 1] = HEX[data[i] & 0xf];
        }
        return new String(hex);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, keySpec, ivSpec);
        return cipher;
    }
}
