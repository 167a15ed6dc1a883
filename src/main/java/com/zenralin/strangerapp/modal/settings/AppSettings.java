/*
 * Gson model of the app-settings reply. ApiService also uses it as the reply type of most of its
 * POST calls: coin changes, transactions, QR payments, status updates and the messaging token.
 * Those replies are read for their status and message fields. The settings values live in the
 * nested Data object, which is read from the JSON key named on the data field. Any key missing
 * from a reply leaves its field at Gson's default of null, 0 or false. SessionManager persists the
 * whole object as JSON so that later reads need no network call.
 */
package com.zenralin.strangerapp.modal.settings;

import com.google.gson.annotations.SerializedName;

public class AppSettings {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("verification_status")
    private String verificationStatus;
    // The backend sends the settings object under the key "gender"
    @SerializedName("gender")
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public Data getData() {
        return data;
    }

    /**
     * Flat holder of the settings values. Gson sets the fields, and nothing in this class changes
     * them afterwards.
     */
    public static class Data {
        @SerializedName("call_price_min")
        private int callPriceMin;
        @SerializedName("rewarded_ads_reward")
        private int rewardedAdsReward;
        @SerializedName("package_desc")
        private String packageDesc;
        /**
         * The enable and show flags are ints, not booleans, because that is how the backend sends
         * them. Callers must compare the numbers themselves, and an absent key reads as 0.
         */
        @SerializedName("is_upi_enabled")
        private int isUpiEnabled;
        @SerializedName("is_payment_link_enabled")
        private int isPaymentLinkEnabled;
        @SerializedName("is_payu_enabled")
        private int isPayuEnabled;
        @SerializedName("is_payu_upi_s2s_enabled")
        private int isPayuUpiS2sEnabled;
        @SerializedName("is_paytm_enabled")
        private int isPaytmEnabled;
        @SerializedName("is_qr_enabled")
        private int isQrEnabled;
        @SerializedName("qr_show_always")
        private int qrShowAlways;
        /**
         * Base addresses of the web payment pages. Either is null when the backend omits it.
         */
        @SerializedName("payu_url")
        private String payuUrl;
        @SerializedName("paytm_url")
        private String paytmUrl;

        public int getCallPriceMin() {
            return callPriceMin;
        }

        public int getRewardedAdsReward() {
            return rewardedAdsReward;
        }

        public String getPackageDesc() {
            return packageDesc;
        }

        public int getIsUpiEnabled() {
            return isUpiEnabled;
        }

        public int getIsPaymentLinkEnabled() {
            return isPaymentLinkEnabled;
        }

        public int getIsPayuEnabled() {
            return isPayuEnabled;
        }

        public int getIsPayuUpiS2sEnabled() {
            return isPayuUpiS2sEnabled;
        }

        public int getIsPaytmEnabled() {
            return isPaytmEnabled;
        }

        public int getIsQrEnabled() {
            return isQrEnabled;
        }

        public int getQrShowAlways() {
            return qrShowAlways;
        }

        public String getPayuUrl() {
            return payuUrl;
        }

        public String getPaytmUrl() {
            return paytmUrl;
        }
    }
}
