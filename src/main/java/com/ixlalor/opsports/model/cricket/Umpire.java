/*
 * Holds the officials listed under a scorecard's "umpire" key: the referee, the third umpire and
 * two ground umpires, which Gson binds from snake-case keys. Each value is a String passed through
 * unchanged and is null when its key is missing.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

public class Umpire {
    @SerializedName("referee") private String referee;
    @SerializedName("third_umpire") private String thirdUmpire;
    @SerializedName("ground_umpire1") private String groundUmpire1;
    @SerializedName("ground_umpire2") private String groundUmpire2;

    public String getReferee() {
        return referee;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public String getThirdUmpire() {
        return thirdUmpire;
    }

    public void setThirdUmpire(String thirdUmpire) {
        this.thirdUmpire = thirdUmpire;
    }

    public String getGroundUmpire1() {
        return groundUmpire1;
    }

    public void setGroundUmpire1(String groundUmpire1) {
        this.groundUmpire1 = groundUmpire1;
    }

    public String getGroundUmpire2() {
        return groundUmpire2;
    }

    public void setGroundUmpire2(String groundUmpire2) {
        this.groundUmpire2 = groundUmpire2;
    }
}
