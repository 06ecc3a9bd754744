/* Gson model of an answer that only reports whether the request succeeded; the result models extend it. */
package com.torvavio.nurserydaycare.network.models;

public class AccountStatus extends Status {

    public boolean isSuccess() {
        return success;
    }
}
