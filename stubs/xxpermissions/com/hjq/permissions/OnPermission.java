/* Stand-in for XXPermissions (old 6.x API, com.hjq.permissions), not served by any registry here: only what this app calls. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Called with the granted permissions; isAll is true when every requested permission was granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Called with the denied permissions; quick is true when at least one was denied for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
