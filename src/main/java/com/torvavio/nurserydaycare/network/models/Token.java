/* Gson model of the OAuth token endpoint's answer: "access_token" and "token_type". */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("access_token")
    String accessToken;
    @SerializedName("token_type")
    String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
