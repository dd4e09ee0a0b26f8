/*
 * Extends the Java-WebSocket client so that each connection event (open, text frame, close with
 * its code and reason, error) is written to the Android log under one tag; every callback here
 * only logs.
 */
package com.zenreren.cpk12.umengpush.ws;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The steward's WebSocket connection; MyJobIntentService handles the frames.
 */
public class JWebSocketClient extends WebSocketClient {
    private static final String TAG = "JWebSocketClient";

    /**
     * Only stores the address; no connection is made until connect() or connectBlocking() of
     * WebSocketClient is called.
     */
    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i(TAG, "onOpen");
    }

    @Override
    public void onMessage(String message) {
        Log.i(TAG, "onMessage: " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i(TAG, "onClose: " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError: " + ex);
    }
}
