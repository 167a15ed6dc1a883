/*
 * Holds a JSON reply that Gson fills from the keys status, message, txnid and intent_url, all as
 * strings. It has no setters, and a missing key leaves its getter returning null.
 */
package com.zenralin.strangerapp.modal;

import com.google.gson.annotations.SerializedName;

public class PayuUpiS2sResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("txnid")
    private String txnid;
    @SerializedName("intent_url")
    private String intentUrl;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getIntentUrl() {
        return intentUrl;
    }
}
