package com.ixlalor.opsports.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a token request: the device the token is issued to.
 */
public class TokenDetail {
    @SerializedName("deviceId")
    private String deviceId;

    public TokenDetail(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
