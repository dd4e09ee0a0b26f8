/*
 * Plain request bean carrying a session ID, user ID and integer client and user types; nothing
 * shown here fills or sends it.
 */
package com.zenreren.cpk12.umengpush.ws;

public class RequestDeviceToekn {

    private String SessionID;
    private String UserID;
    /**
     * Unset ints stay 0, and Gson writes them as 0 rather than leaving them out.
     */
    private int ClientType;
    private int UserType;

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String SessionID) {
        this.SessionID = SessionID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getClientType() {
        return ClientType;
    }

    public void setClientType(int ClientType) {
        this.ClientType = ClientType;
    }
}
