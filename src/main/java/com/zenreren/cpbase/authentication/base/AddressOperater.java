/*
 * Stores two small per-app values on external storage: a base address string and an address type
 * serialized as JSON. Each value lives in its own hidden file under zenreren/.authen, named from
 * an authenFlag plus a suffix. The flag comes either from the String constructor or, lazily, from
 * the app's manifest meta-data via initAppInfo. Each public method triggers initAppInfo whenever
 * its path does not yet end with its suffix. Reads and writes both pass through getAddressFile,
 * which creates the file first.
 */
package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenreren.cpbase.authentication.bean.AddressType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/** 读写安全保密区域
 */

public class AddressOperater {
    private Context context;
    private final String AUTHEN_FLAG = "authenFlag";
    private String authenFlag;
    private final String FILE_NAME_SUFFIX = "address";
    private final String ADDRESS_TYPE_SUFFIX = "addresstype";
    /**
     * Both paths start out ending in "." and are completed by appending the flag and a suffix, so
     * endsWith(suffix) serves as the initialized check; with flag "abc" the address file becomes
     * .../zenreren/.authen/.abcaddress.
     */
    private String addressPath = Environment.getExternalStorageDirectory() + File.separator + "zenreren" + File.separator + ".authen" + File.separator + ".";
    private String addressTypePath = Environment.getExternalStorageDirectory() + File.separator + "zenreren" + File.separator + ".authen" + File.separator + ".";

    public AddressOperater(Context context) {
        this.context = context;
    }

    /**
     * Completes only addressPath; the type path stays unsuffixed, so getAddressType and
     * writeAddressType still call initAppInfo, which looks the flag up through context.
     */
    public AddressOperater(String authenFlag) {
        this.authenFlag = authenFlag;
        this.addressPath = addressPath + authenFlag + FILE_NAME_SUFFIX;//zenreren/.authen/.xxxaddress
    }


    /**
     * Reads the authenFlag meta-data entry for this package and appends it plus the matching
     * suffix to both paths.
     */
    private void initAppInfo() throws PackageManager.NameNotFoundException {
        authenFlag = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString(AUTHEN_FLAG);
        addressPath = addressPath + authenFlag + FILE_NAME_SUFFIX;//zenreren/.authen/.xxxaddress
        addressTypePath = addressTypePath + authenFlag + ADDRESS_TYPE_SUFFIX;//zenreren/.authen/.xxxaddresstype
    }

    /**
     * Any failure, including the meta-data lookup, is caught and returned as null; a file that
     * getAddressFile had to create just now reads back as an empty string, not null.
     */
    public String getBaseAddress(){
        String result = null;
        try {
            if (!addressPath.endsWith(FILE_NAME_SUFFIX)) {
                initAppInfo();
            }
            result = readFile(getAddressFile(addressPath));
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 从文件中读取json数据
     *
     * @param file 文件
     * @return json数据
     * @throws IOException
     */
    private String readFile(File file) throws IOException {
        String address = null;
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = new FileInputStream(file);
        // Sizes the buffer from available() and reads once; bytes are decoded with the platform
        // default charset, the same one writeFile's getBytes() uses.
        byte[] buffer = new byte[fis.available()];
        fis.read(buffer);
        fis.close();
        address = new String(buffer);
        return address;
    }


    public void writeAddress(String address) throws IOException, PackageManager.NameNotFoundException {
        if (!addressPath.endsWith(FILE_NAME_SUFFIX)) {
            initAppInfo();
        }
        writeFile(getAddressFile(addressPath), address);
    }

    /**
     * 保存json数据文件
     *
     * @param fileName    文件
     * @param jsonStr json数据
     * @throws IOException
     */
    private void writeFile(File fileName, String jsonStr) throws IOException {
        // Truncates any existing content, so each write replaces the whole file.
        FileOutputStream fos = new FileOutputStream(fileName);
        fos.write(jsonStr.getBytes());
        fos.flush();
        fos.close();
    }

    /**
     * Creates the parent folders and an empty file when the path is missing, so callers always get
     * an existing file back.
     */
    private File getAddressFile(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    public AddressType getAddressType(){
        try {
            if (!addressTypePath.endsWith(ADDRESS_TYPE_SUFFIX)) {
                initAppInfo();
            }
            String addressTypeStr = readFile(getAddressFile(addressTypePath));
            // Absent or empty content means no type has been saved; the JSON must carry an int
            // "type" and a string "schoolName", otherwise the exception is printed and null
            // returned.
            if(TextUtils.isEmpty(addressTypeStr)){
                return null;
            }
            JSONObject jObject = new JSONObject(addressTypeStr);
            int type = jObject.getInt("type");
            String schoolName = jObject.getString("schoolName");
            AddressType addressType = new AddressType();
            addressType.setType(type);
            addressType.setSchoolName(schoolName);
            return addressType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /** 向文件中写入地址类型
     * @param addressType
     */
    public void writeAddressType(AddressType addressType) throws PackageManager.NameNotFoundException, IOException {
        if (!addressTypePath.endsWith(ADDRESS_TYPE_SUFFIX)) {
            initAppInfo();
        }
        Gson gson = new Gson();
        // Key names come from Gson's field naming of AddressType; getAddressType reads them back
        // as "type" and "schoolName".
        String str = gson.toJson(addressType);
        writeFile(getAddressFile(addressTypePath), str);
    }

}
