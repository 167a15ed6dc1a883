/*
 * Gson model of the fake-user list reply: a status flag plus a list of Data entries. Each entry
 * holds one profile's id, name, image and video strings, location, age, bio, gender code and busy
 * flag. Gson fills the fields through the @SerializedName keys, and the rest of the app reads them
 * only through getters. SessionManager stores and reloads the whole object as JSON.
 */
package com.zenralin.strangerapp.modal.fakeuser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FakeUser {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<Data> data;

    public boolean isStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("id")
        private int id;
        @SerializedName("fullname")
        private String fullname;
        @SerializedName("image")
        private String image;
        @SerializedName("video")
        private String video;
        @SerializedName("location")
        private String location;
        @SerializedName("age")
        private int age;
        @SerializedName("bio")
        private String bio;
        /**
         * A numeric code exactly as the backend sends it. Gson leaves it at 0 when the key is
         * absent.
         */
        @SerializedName("gender")
        private int gender;
        /**
         * Read through isBusy(). Gson matches the JSON key "is_busy", not the field name.
         */
        @SerializedName("is_busy")
        private boolean isBusy;

        public int getId() {
            return id;
        }

        public String getFullname() {
            return fullname;
        }

        public String getImage() {
            return image;
        }

        public String getVideo() {
            return video;
        }

        public String getLocation() {
            return location;
        }

        public int getAge() {
            return age;
        }

        public String getBio() {
            return bio;
        }

        public int getGender() {
            return gender;
        }

        public boolean isBusy() {
            return isBusy;
        }
    }
}
