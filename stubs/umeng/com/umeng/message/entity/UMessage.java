/* Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry here: only what this app calls. No network. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String title;
    public String text;
    public int builder_id;
    public Map<String, String> extra = new HashMap<>();
}
