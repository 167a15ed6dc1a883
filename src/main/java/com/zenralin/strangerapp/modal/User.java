/*
 * Holds a Gson-parsed reply with a boolean status, a message and a nested user record. In the
 * record, gender, coins and is_block are plain ints, so a missing key reads as 0. Only coins can
 * change after parsing, through setCoins.
 */
package com.zenralin.strangerapp.modal;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null when the reply has no data key.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("id")
        private int id;
        @SerializedName("identity")
        private String identity;
        @SerializedName("fullname")
        private String fullname;
        @SerializedName("gender")
        private int gender;
        @SerializedName("coins")
        private int coins;
        /**
         * Holds the JSON is_block value as an int, not a boolean, so callers must compare numbers.
         */
        @SerializedName("is_block")
        private int isBlock;

        public int getId() {
            return id;
        }

        public String getIdentity() {
            return identity;
        }

        public String getFullname() {
            return fullname;
        }

        public int getGender() {
            return gender;
        }

        public int getCoins() {
            return coins;
        }

        /**
         * Overwrites the balance held in memory, with no range check. A negative value is stored
         * as given.
         */
        public void setCoins(int coins) {
            this.coins = coins;
        }

        public int getIsBlock() {
            return isBlock;
        }
    }
}
