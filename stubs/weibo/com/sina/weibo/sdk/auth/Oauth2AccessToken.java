/* Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk), not served by any registry here: only what this app calls. No network: sign-in completes for one stand-in user. */
package com.sina.weibo.sdk.auth;

/** An access token: uid, token string and expiry time (expiresIn is in seconds from now). */
public class Oauth2AccessToken {

    private String uid;
    private final String token;
    private final long expiresAt;

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn.trim());
        } catch (RuntimeException e) {
            seconds = 0;
        }
        this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
    }
}
