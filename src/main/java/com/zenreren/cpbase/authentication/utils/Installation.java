/*
 * Caches the id in sID after the first call, and synchronized stops two first calls racing to
 * write the file. A missing file gets a random UUID, which is then read back trimmed.
 */
package com.zenreren.cpbase.authentication.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * An id of this installation, made once and kept on shared storage beside the login files.
 */
public class Installation {
    private static String sID;

    public static synchronized String id() {
        if (sID == null) {
            File file = new File(Environment.getExternalStorageDirectory(), "zenreren/.authen/.installation");
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
                sID = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                // If the file cannot be read or written, a random id serves this process only and
                // is not saved, so the next launch tries the file again.
                sID = UUID.randomUUID().toString();
            }
        }
        return sID;
    }
}
