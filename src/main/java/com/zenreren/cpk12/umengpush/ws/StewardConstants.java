/*
 * Names the shared-preferences file and the key under which the WebSocket URL is stored and read.
 */
package com.zenreren.cpk12.umengpush.ws;

public class StewardConstants {
    public static final String LG_STEWARD_SP = "lg_steward_sp";

    public static final String KEY_WS_URL = "key_ws_url";



}
