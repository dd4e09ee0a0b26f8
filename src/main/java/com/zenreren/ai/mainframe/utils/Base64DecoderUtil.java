/*
 * Converts strings to and from zlib-compressed Base64 text. ecode encodes the string in the given
 * charset, deflates the bytes and Base64-encodes the result. decode reverses those steps and needs
 * the same charset. Both methods print and swallow checked exceptions and then return null.
 */
package com.zenreren.ai.mainframe.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class Base64DecoderUtil {

    public static String decode(String data, String charset) {
        // Null or empty input returns an empty string without any decoding.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // Base64解码
            byte[] source = new BASE64Decoder().decodeBuffer(data);

            // 解压缩
            Inflater decompresser = new Inflater();
            decompresser.setInput(source);
            // Output is drained in 1024-byte chunks; a 3000-byte payload arrives as 1024, 1024 and
            // 952 bytes.
            byte[] result = new byte[1024];

            // 先收集全部字节再按字符集解码，避免多字节字符被分块截断
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The loop stops at the first inflate call that yields no bytes.
            for (int index = 0; (index = decompresser.inflate(result)) != 0;) {
                out.write(result, 0, index);
            }
            decompresser.end();
            // 返回压缩前的数据
            return new String(out.toByteArray(), charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String ecode(String data, String charset)
    {
        ByteArrayOutputStream baos = null;
        DeflaterOutputStream dos = null;
        ByteArrayInputStream bais = null;
        try
        {
            // A null data argument throws NullPointerException here, and it is not caught.
            bais = new ByteArrayInputStream(data.getBytes(charset));
            baos = new ByteArrayOutputStream();

            Deflater compresser = new Deflater();
            dos = new DeflaterOutputStream(baos, compresser);

            byte[] buf = new byte[1024];
            int c = 0;
            // Copies the input in 1024-byte chunks into the deflating stream; read returns -1 at
            // the end, which ends the loop.
            while ((c = bais.read(buf, 0, buf.length)) > 0)
            {
                dos.write(buf, 0, c);
            }
            // 提前关闭流，否则可能读取数组不完整
            dos.close();

            // 返回压缩后的数据
            byte[] source = baos.toByteArray();
            // Produces the text that decode accepts when it is given the same charset.
            String sourceStr = new BASE64Encoder().encode(source);
            return sourceStr;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (bais != null) bais.close();
                if (baos != null) baos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
