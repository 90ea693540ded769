/*
 * Stores arbitrary objects in the "sdk_data" preferences file by Java-serializing them and saving
 * the bytes as an uppercase hex string, and reverses those steps on read. saveObject encodes
 * through bytesToHexString, and readObject decodes through StringToBytes before deserializing.
 * Both methods open the file from the Context they are given on each call.
 */
package com.caldevia.sdklibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class AndroidUserDefault {
    public static final String FILENAME_DATA_INFO = "sdk_data";
    public static final String FILENAME_KEY_PAY = "app_pay_info";

    public static void saveObject(Context context, String key, Object object) {
        try {
            // An object that is not Serializable makes writeObject throw. That error is caught
            // below and only logged, so any earlier value under the key stays in place.
            SharedPreferences.Editor editor = context.getSharedPreferences(FILENAME_DATA_INFO, Context.MODE_PRIVATE).edit();
            // 创建字节输出流  
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流  
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流  
            oos.writeObject(object);
            // 将字节流编码成十六进制字符串  
            String hex = bytesToHexString(baos.toByteArray());
            editor.putString(key, hex);
            // commit() writes synchronously and blocks until the file is saved, unlike apply().
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "保存obj失败" + e.getMessage());
        }
    }

    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        } else if (src.length == 0) {
            return "";
        } else {
            // The constructor argument is only an initial capacity; the buffer grows to two
            // characters per byte.
            StringBuffer stringBuilder = new StringBuffer(src.length);
            for (int i = 0; i < src.length; i++) {
                String hex = Integer.toHexString(src[i] & 0xFF);  //必须是0xff,防止数据溢出
                // A byte below 0x10 gives a single hex digit, so a zero is prepended to keep
                // exactly two characters per byte. For example, 0x0A gives "a", which becomes
                // "0A"; -1 masked to 255 gives "FF".
                if (hex.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hex.toUpperCase());
            }
            return stringBuilder.toString();
        }
    }

    public static Object readObject(Context context, String key) {
        try {
            //读取 SharedPreferences
            SharedPreferences shp = context.getSharedPreferences(FILENAME_DATA_INFO, Context.MODE_PRIVATE);
            // A missing key, an empty stored string, or an I/O or class-lookup failure all return
            // null, so callers cannot tell absence from a read error.
            if (shp.contains(key)) {
                String hex = shp.getString(key, "");
                if (hex.isEmpty() || hex == null){
                    return null;
                }
                byte[] bytes = StringToBytes(hex);
                //创建对象字节输入流，并封装字节流
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                //创建对象输入流，并封装字节流
                ObjectInputStream ois = new ObjectInputStream(bais);
                //将字节流转换成对象
                return ois.readObject();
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

    public static byte[] StringToBytes(String hexString) {
        // Input is uppercased and trimmed first, so lowercase hex and surrounding whitespace are
        // accepted. An odd length or any non-hex character returns null.
        hexString = hexString.toUpperCase().trim();
        int l = hexString.length();
        if ((l % 2) != 0) {
            return null;
        } else {
            byte[] results = new byte[l / 2];
            // i advances twice per loop, once for the high nibble and once for the low. At the
            // store i is odd, so i / 2 is still the current byte index. Example: "4F" gives high 4
            // and low 15, so sum is 79, stored in results[0].
            for (int i = 0; i < hexString.length(); ) {
                int high = 0, low = 0, sum = 0;
                char char_at = hexString.charAt(i);
                if (char_at >= '0' && char_at <= '9') {
                    high = char_at - '0';
                } else if (char_at >= 'A' && char_at <= 'F') {
                    high = char_at - 'A' + 10;
                } else {
                    return null;
                }

                sum = high * 16;
                i++;

                char_at = hexString.charAt(i);
                if (char_at >= '0' && char_at <= '9') {
                    low = char_at - '0';
                } else if (char_at >= 'A' && char_at <= 'F') {
                    low = char_at - 'A' + 10;
                } else {
                    return null;
                }

                sum += low;
                // The cast maps sums above 127 to negative bytes, so "FF" becomes -1, undoing the
                // & 0xFF in bytesToHexString.
                results[i / 2] = (byte) sum;
                i++;
            }
            return results;
        }
    }

}
