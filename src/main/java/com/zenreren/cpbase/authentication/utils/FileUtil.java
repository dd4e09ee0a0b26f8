package com.zenreren.cpbase.authentication.utils;

import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The login session file on shared storage ({@code zenreren/.authen/.<authenFlag>}), which the
 * platform's apps with the same flag share. The folder, which also holds the server's address, is
 * made when missing.
 */
public class FileUtil {
    private final File mFile;

    public FileUtil(String fileName) {
        mFile = new File(Environment.getExternalStorageDirectory(), "zenreren" + File.separator + ".authen" + File.separator + "." + fileName);
        // The result isn't checked, so a missing folder shows up only when a write fails.
        mFile.getParentFile().mkdirs();
    }

    /**
     * The session: null when there is no file, empty when it was reset.
     */
    public JSONObject readAuthenFile() throws Exception {
        if (!mFile.exists()) {
            return null;
        }
        // Trimmed so a file holding only whitespace counts as reset, the same as an empty one.
        String text = new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    public boolean writeAuthenFile(String content) {
        // Replaces the whole file and returns false on failure instead of throwing.
        try {
            Files.write(mFile.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "write " + e);
            return false;
        }
    }

    /**
     * Empties the session file.
     */
    public boolean resetFile() {
        return writeAuthenFile("");
    }
}
