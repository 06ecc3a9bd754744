/*
 * Gson response model that maps the JSON "result" array to header ads, alongside the fields
 * inherited from AccountStatus.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsResult extends AccountStatus {

    @SerializedName("result")
    List<HeaderAd> headerAds;

    public List<HeaderAd> getHeaderAds() {
        return headerAds;
    }

    public void setHeaderAds(List<HeaderAd> headerAds) {
        this.headerAds = headerAds;
    }
}
