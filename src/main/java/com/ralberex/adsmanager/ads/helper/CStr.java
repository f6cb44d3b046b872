package com.ralberex.adsmanager.ads.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class CStr {
    private static int[] firstCodes = new int[] {
            80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82
            ,95
            ,75
            ,69,89,49         };
    private static int[] secondCodes = new int[] {
            80,76,65,67,69,72,79,76,68,69,82
            ,95
            ,75,69,89
            ,50 };

    /**
     * Builds the string one character per entry of firstCodes, so the result depends only on that
     * array and its order.
     */
    public static String getDt(){
        StringBuilder ch = new StringBuilder();
        for (int i = 0; i< firstCodes.length; i++){
            ch.append((char)firstCodes[i]);
        }
        return ch.toString();
    }
    /**
     * Same as getDt but over secondCodes; the two arrays differ only in their final code.
     */
    public static String getDt2(){
        StringBuilder ch = new StringBuilder();
        for (int i = 0; i< secondCodes.length; i++){
            ch.append((char)secondCodes[i]);
        }
        return ch.toString();
    }
    // Offsets the numeric token and returns it MCrypt-encrypted as hex
    private static String encryptedToken(String time){
        MCrypt mcrypt = new MCrypt();
        String token = null;
        try {
            // "time" must parse as an int; "100", for example, becomes "5356" before encryption. A
            // parse or encryption error returns null.
            token = MCrypt.bytesToHex(mcrypt.encrypt(String.valueOf(Integer.parseInt(time)+ 5256)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }
    /**
     * Parses only the text from the first "{" to the last "}", ignoring anything around it.
     * Returns null for null input, text without both braces, bad JSON or a missing "time".
     */
    public static String cekToken(String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil.substring(jsonHasil.indexOf("{"), jsonHasil.lastIndexOf("}") + 1));

                return encryptedToken(obj.getString("time"));
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
