/*
 * Holds a Gson-parsed list of coin packages. Each package carries an int id and string values for
 * amount, price, product id, payment link and QR image. A missing data key leaves the list null,
 * and missing string keys leave their getters returning null.
 */
package com.zenralin.strangerapp.modal.coinpackage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinPackages {

    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("id")
        private int id;
        /**
         * Amount and price are strings, so any arithmetic or sorting needs the caller to parse
         * them first.
         */
        @SerializedName("amount")
        private String amount;
        @SerializedName("price")
        private String price;
        @SerializedName("product_id")
        private String productId;
        @SerializedName("payment_link")
        private String paymentLink;
        @SerializedName("qr_image")
        private String qrImage;

        public int getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getPaymentLink() {
            return paymentLink;
        }

        public String getQrImage() {
            return qrImage;
        }
    }
}
