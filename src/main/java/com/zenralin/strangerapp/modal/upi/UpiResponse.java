/*
 * Gson model of the getNextUpi reply: a status flag and a UpiData carrying a UPI id and a merchant
 * name. data stays null when the reply has no "data" key, so check both status and null before
 * reading it.
 */
package com.zenralin.strangerapp.modal.upi;

import com.google.gson.annotations.SerializedName;

public class UpiResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private UpiData data;

    public boolean isStatus() {
        return status;
    }

    public UpiData getData() {
        return data;
    }

    public static class UpiData {
        @SerializedName("upi_id")
        private String upiId;
        @SerializedName("merchant_name")
        private String merchantName;

        public String getUpiId() {
            return upiId;
        }

        public String getMerchantName() {
            return merchantName;
        }
    }
}
