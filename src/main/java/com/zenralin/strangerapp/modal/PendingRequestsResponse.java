package com.zenralin.strangerapp.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a Gson-parsed list of profile requests with a boolean status. A missing key leaves status
 * false and requests null, so callers must check for null before iterating.
 */
public class PendingRequestsResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("requests")
    private List<ProfileRequest> requests;

    public boolean isStatus() {
        return status;
    }

    public List<ProfileRequest> getRequests() {
        return requests;
    }

    /**
     * Describes one request. Only its status can change after parsing, through setStatus, while
     * every other value stays as read from JSON.
     */
    public static class ProfileRequest {
        @SerializedName("id")
        private int id;
        @SerializedName("status")
        private String status;
        @SerializedName("requester_name")
        private String requesterName;
        @SerializedName("requester_image")
        private String requesterImage;
        /**
         * Age arrives as text, not a number, so a JSON string such as "24" is kept verbatim.
         */
        @SerializedName("requester_age")
        private String requesterAge;
        @SerializedName("requester_location")
        private String requesterLocation;
        @SerializedName("video_url")
        private String videoUrl;
        /**
         * A missing is_call key leaves this false.
         */
        @SerializedName("is_call")
        private boolean isCall;

        public int getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRequesterName() {
            return requesterName;
        }

        public String getRequesterImage() {
            return requesterImage;
        }

        public String getRequesterAge() {
            return requesterAge;
        }

        public String getRequesterLocation() {
            return requesterLocation;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isCall() {
            return isCall;
        }
    }
}
