package com.zenreren.cpbase.authentication.library;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the account bound to this device (password-free login) in the app's files.
 */
public class DeviceBindAccountInfo {
    /**
     * App-private storage, unlike the session file that the platform's apps share.
     */
    private static File file(Context context) {
        return new File(context.getFilesDir(), "device_bind_account.json");
    }

    /**
     * The bound account, null when none is bound.
     */
    public static AccountInfo getAccountInfo(Context context) throws IOException {
        File file = file(context);
        if (!file.exists()) {
            return null;
        }
        // An empty file makes Gson return null, which reads as no bound account.
        return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), AccountInfo.class);
    }

    /**
     * Keeps the account as the one bound to this device (password-free login offers it).
     */
    public static void saveAccountInfo(Context context, AccountInfo info) {
        // Failures are only logged, so callers cannot tell whether the account was kept.
        try {
            Files.write(file(context).toPath(), new Gson().toJson(info).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * No account is bound to this device any more.
     */
    public static void removeAccountInfo(Context context) {
        file(context).delete();
    }
}
