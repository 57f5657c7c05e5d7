package com.ixlalor.opsports.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.opsports.model.cricket.Bowler;
import java.util.List;

/**
 * The bowlers of an innings, as the JSON "bowlers" object holds them.
 */
public class BowlerList {
    @SerializedName("bowler")
    private List<Bowler> bowlers;

    public List<Bowler> getBowlers() {
        return bowlers;
    }

    public void setBowlers(List<Bowler> bowlers) {
        this.bowlers = bowlers;
    }
}
