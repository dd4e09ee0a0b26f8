/*
 * Holds a Login.ashx reply. It has getters only: error as a string and a nested data part with
 * result and token.
 */
package com.zenreren.cpbase.authentication.bean;

/**
 * A Login.ashx reply: {error, data{result, token}}.
 */
public class LoginResult {
    private String error;
    private Data data;

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    /**
     * The reply's data part, with getters only.
     */
    public static class Data {
        private String result;
        private String token;

        public String getResult() {
            return result;
        }

        public String getToken() {
            return token;
        }
    }
}
