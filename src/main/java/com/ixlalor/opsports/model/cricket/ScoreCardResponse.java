/*
 * Wraps a scorecard response: Gson places the parsed ScoreCard and a "hashKey" String into these
 * read-only fields.
 */
package com.ixlalor.opsports.model.cricket;

import com.google.gson.annotations.SerializedName;

public class ScoreCardResponse {
    @SerializedName("scorecard") private ScoreCard scoreCard;
    @SerializedName("hashKey") private String hashKey;

    public ScoreCard getScoreCard() {
        return scoreCard;
    }

    public String getHashKey() {
        return hashKey;
    }
}
