/*
 * Produces a per-device identifier and keeps it in a file so later calls return the same value.
 * getDeviceId first asks readDeviceID for the stored text. Only when that is null or empty does it
 * build a raw string from the telephony device id and the network hardware address, falling back
 * to a random UUID. It then hashes that string with getMD5 into 32 lowercase hex digits and writes
 * it through saveDeviceID. Reading and writing both resolve the file through getDevicesDir, which
 * picks external storage when it is mounted and internal storage otherwise, so an id saved under
 * one storage state is not found under the other.
 */
package com.zenreren.cpk12.baselibrary.utils;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

// 获取deviceid
public class GetDeviceId {
    private static final String TAG = GetDeviceId.class.getSimpleName();
    /**
     * Gates every Log.i call in getDeviceId; while it is false, neither the raw parts nor the
     * result are logged.
     */
    private static boolean isDebug = false;

    private static final String CACHE_IMAGE_DIR = "Android/data/.devices"; // 缓存目录
    private static final String DEVICES_FILE_NAME = ".DEVICES";

    public static String getDeviceId(Context context) {
        String deviceStr = "";
        deviceStr = readDeviceID(context);
        StringBuffer stringBuffer = new StringBuffer();

        // A stored value is returned exactly as read, with no trimming or format check, so any
        // non-empty file content counts as a hit.
        if (deviceStr == null || "".equals(deviceStr)) {
            //1、通过telphonyManger获取得到IMIEStatus
            try {
                // Any exception here, such as a SecurityException when the phone-state permission
                // is missing, is caught so the MAC step still runs; a null id is appended by
                // StringBuffer as the text null.
                String deviceId = getIMIEStatus(context);
                if (isDebug)
                    Log.i(TAG, "deviceId:" + deviceId);
                stringBuffer.append(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            //2、获取mac地址，去掉:符包
            try {
                // getLocalMac returns an empty string when neither interface exists, so nothing is
                // added then; an address such as 0A:1B:2C:3D:4E:5F becomes 0A1B2C3D4E5F.
                String macAddress = getLocalMac(context).replace(":", "");
                if (isDebug)
                    Log.i(TAG, "macAddress:" + macAddress);
                stringBuffer.append(macAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //3、uuid
            if (stringBuffer.length() <= 0) {
                // Reached only when both earlier steps appended nothing; the random UUID is not
                // reproducible, so such an id survives only as long as the saved file does.
                String uuidStr = UUID.randomUUID().toString();
                uuidStr = uuidStr.replace("-", "");
                if (isDebug)
                    Log.i(TAG, "uuid:" + uuidStr);
                stringBuffer.append(uuidStr);
            }
            if (isDebug)
                Log.i(TAG, "未加密前的str:" + stringBuffer.toString());

            //4、加密
            deviceStr = getMD5(stringBuffer.toString(), false);
            if (isDebug)
                Log.i(TAG, "resultStr:" + deviceStr);
            // 5 、写入文件
            if (stringBuffer.length() > 0) {
                // Persisting the hash lets later calls return it from readDeviceID; saveDeviceID
                // swallows IOException, so after a failed write the next call rebuilds the id, and
                // a UUID-based one would then differ.
                saveDeviceID(deviceStr, context);
            }

        }
        return deviceStr;
    }

    /**
     * 读取设备ID
     */
    public static String readDeviceID(Context context) {
        // Returns null when the file is absent or reading fails, and otherwise the whole file
        // content, which may be empty.
        File devicesFile = getDevicesDir(context);

        if (!devicesFile.exists()) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(devicesFile);
            InputStreamReader ir = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(ir);
            int i;
            // Reads one character at a time until -1, so the entire content is kept, line breaks
            // included.
            while ((i = br.read()) > -1) {
                sb.append((char) i);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    private static String getIMIEStatus(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        return deviceId;
    }

    private static String getLocalMac(Context
                                              mContext) {
        StringBuffer mac_s = new StringBuffer();
        try {
            // eth1 is tried before wlan0, so a device that has both reports the eth1 address.
            NetworkInterface netWork = NetworkInterface.getByName("eth1");
            if (netWork == null)
                netWork = NetworkInterface.getByName("wlan0");
            if (netWork == null)
                return "";
            // A null hardware address makes the loop throw a NullPointerException, which is not a
            // SocketException; it propagates to the catch in getDeviceId.
            byte[] by = netWork.getHardwareAddress();
            for (byte b : by) {
                // Each byte becomes two uppercase hex digits plus a colon; %02X prints a byte as
                // unsigned, so (byte) -1 gives FF.
                mac_s.append(String.format("%02X:", b));
            }
            // Drops the colon left after the last byte; an empty address leaves the buffer empty,
            // so the result is an empty string.
            if (mac_s.length() > 0)
                mac_s.deleteCharAt(mac_s.length() - 1);
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return mac_s.toString();
    }

    /**
     * FileOutputStream opens without the append flag, so any previous id is overwritten; IO errors
     * are only printed.
     */
    public static void saveDeviceID(String deviceId, Context context) {
        // 写入文件
        File devicesFile = getDevicesDir(context);

        try {
            if (!devicesFile.exists())
                devicesFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(devicesFile);
            OutputStreamWriter ow = new OutputStreamWriter(
                    fos, "UTF-8");
            ow.write(deviceId);
            ow.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 32 hex digits, lowercase unless isUpperCase, or an empty string if hashing fails;
     * getBytes uses the platform default charset.
     */
    public static String getMD5(String message, boolean isUpperCase) {
        String md5str = "";
        try {
            //1 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            //2 将消息变成byte数组
            byte[] input = message.getBytes();

            //3 计算后获得字节数组
            byte[] buff = md.digest(input);

            //4 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
            md5str = bytesToHex(buff, isUpperCase);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5str;
    }

    /**
     * Each byte becomes exactly two hex digits, so a 16-byte MD5 digest yields 32 characters.
     */
    public static String bytesToHex(byte[] bytes, boolean isUpperCase) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so -1 becomes 255 here; a byte 0x0A gives 10, which is below
            // 16, so a leading 0 is added to form 0a.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (isUpperCase) {
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }
    }

    /**
     * Creates the directory on demand but never the file, and ignores the result of mkdirs, so a
     * failed creation shows up later as a missing file or a write IOException.
     */
    private static File getDevicesDir(Context context) {
        File devicesFileDir = null;
        File devicesFile = null;
        //判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // When mounted, the file sits in a shared directory outside the app-specific folders, so
        // clearing the app's data does not remove it.
        if (sdCardExist) {
            devicesFileDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "zenreren" + File.separator + ".authen" + File.separator
                    + ".devices");
            if (!devicesFileDir.exists()) {
                devicesFileDir.mkdirs();
            }
            devicesFile = new File(devicesFileDir, DEVICES_FILE_NAME);
        } else {
            // The leading slash does not matter because File joins parent and child, giving
            // filesDir/.devices.
            devicesFileDir = new File(context.getFilesDir(), "/" + ".devices");
            if (!devicesFileDir.exists()) {
                devicesFileDir.mkdirs();
            }
            devicesFile = new File(devicesFileDir, DEVICES_FILE_NAME);
        }
        return devicesFile;
    }
}
