/* Gson model of the trackers answer; this app reads only its status, not the trackers in "result". */
package com.torvavio.nurserydaycare.network.models;

public class TrackerResult extends AccountStatus {
}
