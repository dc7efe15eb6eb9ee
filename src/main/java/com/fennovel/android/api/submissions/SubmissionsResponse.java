/*
 * Gson wrapper that unpacks the submissions list found under the JSON key "data".
 */
package com.fennovel.android.api.submissions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmissionsResponse {

    @Expose
    @SerializedName("data")
    private List<Submission> submissions;

    public List<Submission> getSubmissions() {
        // Returns null when the response has no "data" key.
        return submissions;
    }

    public void setSubmissions(List<Submission> submissions) {
        this.submissions = submissions;
    }

}
