package com.ixlalor.opsports.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.opsports.model.cricket.Batsman;
import java.util.List;

/**
 * The batsmen of an innings, as the JSON "batsmen" object holds them.
 */
public class BatsManList {
    @SerializedName("batsman")
    private List<Batsman> batsmen;

    public List<Batsman> getBatsmen() {
        return batsmen;
    }

    public void setBatsmen(List<Batsman> batsmen) {
        this.batsmen = batsmen;
    }
}
