package com.zenreren.cpbase.authentication.activities;

import android.content.Intent;
import android.os.Bundle;

import com.zenreren.cpbase.authentication.R;

import standin.scanner.CodeScanner;

/**
 * Scans the QR code of a server address and hands its text back ("key_scan_ip").
 */
public class ScanAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_scan_address);
        setCenterTitle("扫一扫");
        // The first scanned text is returned as it is, with no check that it is an address, and
        // the page closes.
        CodeScanner.start(text -> {
            setResult(RESULT_OK, new Intent().putExtra("key_scan_ip", text));
            finish();
        });
    }
}
