/*
 * Outgoing WebSocket message that MyJobIntentService fills in and serializes with Gson, so each
 * field name becomes a JSON key exactly as spelled.
 */
package com.zenreren.cpk12.umengpush.ws;

public class RequestWSBean {

    /**
     * 1 for registration after a connect or a 4003 reply, and 2 for the periodic heartbeat.
     */
    private int MessageType;
    private String ClientUserID;
    /**
     * The service always sets ClientType 2, PushType 5 and ReceiveIDType 0.
     */
    private int ClientType;
    private int PushType;
    private int ReceiveIDType;
    /**
     * The service sets this to the same user ID as ClientUserID.
     */
    private String ReceiveID;
    /**
     * Filled from CurrentUser.UserType when the service builds the message.
     */
    private int UserType;

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int MessageType) {
        this.MessageType = MessageType;
    }

    public String getClientUserID() {
        return ClientUserID;
    }

    public void setClientUserID(String ClientUserID) {
        this.ClientUserID = ClientUserID;
    }

    public int getClientType() {
        return ClientType;
    }

    public void setClientType(int ClientType) {
        this.ClientType = ClientType;
    }

    public int getPushType() {
        return PushType;
    }

    public void setPushType(int PushType) {
        this.PushType = PushType;
    }

    public int getReceiveIDType() {
        return ReceiveIDType;
    }

    public void setReceiveIDType(int ReceiveIDType) {
        this.ReceiveIDType = ReceiveIDType;
    }

    public String getReceiveID() {
        return ReceiveID;
    }

    public void setReceiveID(String ReceiveID) {
        this.ReceiveID = ReceiveID;
    }
}
