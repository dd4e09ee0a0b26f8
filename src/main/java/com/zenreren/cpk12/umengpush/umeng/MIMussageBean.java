package com.zenreren.cpk12.umengpush.umeng;

/**
 * The body of a vendor push message: its extra names the page to open (AndroidLink).
 */
public class MIMussageBean {
    /**
     * Stays null when the message has no extra, so check it before calling getAndroidLink.
     */
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        private String AndroidLink;

        public String getAndroidLink() {
            return AndroidLink;
        }
    }
}
