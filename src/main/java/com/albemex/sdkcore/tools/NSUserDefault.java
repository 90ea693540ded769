/*
 * Persists SDK state in SharedPreferences. Serializable objects go into the sdk_data file as
 * uppercase hex strings of their Java serialization, and a pay-agreement flag goes into a separate
 * file. saveObject serializes on a new background thread and encodes the bytes with
 * bytesToHexString. readObject reverses this with StringToBytes and ObjectInputStream.
 * getLoginUser reads the user_info key and falls back to an empty user model.
 */
package com.albemex.sdkcore.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.albemex.sdkcore.AlbeMexPlatform;
import com.albemex.sdkcore.model.AlbeMexUserModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class NSUserDefault {

    public static AlbeMexUserModel getLoginUser(){
        // Reads through mainActivity, so the platform must be set up. readObject gives null for a
        // missing or unreadable entry, and that case becomes a new empty model, so this method
        // does not return null.
        AlbeMexUserModel model = (AlbeMexUserModel) readObject(AlbeMexPlatform.getInstance().mainActivity, "user_info");
        if (model == null){
            return new AlbeMexUserModel();
        }
        return model;
    }


    /**
     * Returns false until saveAgreementStatus has stored the flag in this app's preferences.
     */
    public static boolean getAgreementStatus() {
        SharedPreferences preferences = AlbeMexPlatform.getInstance().config.activity.getSharedPreferences("app_pay_agreement", Context.MODE_PRIVATE);
        boolean isAgreement = preferences.getBoolean("isAgreement", false);
        return isAgreement;
    }

    public static void saveAgreementStatus() {
        SharedPreferences preferences = AlbeMexPlatform.getInstance().config.activity.getSharedPreferences("app_pay_agreement", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only true is ever written here; apply persists asynchronously, but the in-memory value
        // is visible to getAgreementStatus at once.
        editor.putBoolean("isAgreement", true);
        editor.apply();
    }


    /**
     * Returns at once, because serialization and the write happen on a new thread, so a readObject
     * right after may still see the old value. A non-Serializable object makes writeObject throw,
     * and that failure is only logged.
     */
    public static void saveObject(final Context context, final String key, final Object object) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences preferences = context.getSharedPreferences("sdk_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    ByteArrayOutputStream dataOutput = new ByteArrayOutputStream();
                    ObjectOutputStream objOutput = new ObjectOutputStream(dataOutput);
                    objOutput.writeObject(object);
                    byte[] data = dataOutput.toByteArray();
                    String hexStr = bytesToHexString(data);
                    editor.putString(key, hexStr);
                    editor.apply();
                } catch (Exception e) {
                    Log.e("", "保存obj失败" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Each byte is masked with 0xFF to get 0–255 and written as two uppercase hex digits,
     * zero-padded, e.g. 10 gives 0A and -1 gives FF. null returns null, and an empty array returns
     * an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null)
        {
            return null;
        }

        if (src.length == 0)
        {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            String hex = Integer.toHexString(src[i] & 0xFF);
            if(hex.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();

    }

    /**
     * 读取序列化保存的对象
     */
    public static Object readObject(Context context, String key) {
        // Returns null when the key is absent, when it holds an empty string, or when its bytes
        // cannot be read back as an object of a known class.
        try {
        SharedPreferences preferences = context.getSharedPreferences("sdk_data", Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            String saveString = preferences.getString(key, "");
            if (saveString.isEmpty() || saveString == null){
                return null;
            }
            byte[] data = StringToBytes(saveString);
            ByteArrayInputStream dataInput = new ByteArrayInputStream(data);
            ObjectInputStream objInput = new ObjectInputStream(dataInput);
            return objInput.readObject();
        }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns an even-length hex string back into bytes, two characters per byte; the uppercase and
     * trim steps make case and surrounding spaces irrelevant. An odd length, or any character
     * outside 0–9 and A–F, returns null.
     */
    public static byte[] StringToBytes(String hexString) {
        String str = hexString.toUpperCase().trim();
        int mLen = str.length();
        if (mLen % 2 != 0) {
            return null;
        }
        byte[] byteArray = new byte[mLen / 2];
        for (int i = 0; i < str.length(); i += 2) {
            int high;
            char c1 = str.charAt(i);

            // 48–57 are the ASCII codes of 0–9 and 65–70 those of A–F. The high digit is scaled by
            // 16, e.g. "3C" gives 48 + 12 = 60.
            if ((c1 >= 48) && (c1 <= 57)) {
                high = (byte)((c1 - '0') * 16);
            } else if ((c1 >= 65) && (c1 <= 70)) {
                high = (byte)((c1 - 'A' + 10) * 16);
            } else {
                return null;
            }

            char c2 = str.charAt(i+1);
            int low;
            if ((c2 >= 48) && (c2 <= 57)) {
                low = (byte)(c2 - '0');
            } else if ((c2 >= 65) && (c2 <= 70)) {
                low = (byte)(c2 - 'A' + 10);
            } else {
                return null;
            }

            // high can be negative after the byte cast, but the sum still lands on the right byte.
            // "8F" gives high=-128 and low=15, so c3=-113, which is 0x8F.
            int c3 = high + low;

            // For even i, (i+1)/2 equals i/2, so characters i and i+1 fill byte i/2.
            byteArray[((i+1)/ 2)] = (byte)c3;
        }

        return byteArray;
    }


}
