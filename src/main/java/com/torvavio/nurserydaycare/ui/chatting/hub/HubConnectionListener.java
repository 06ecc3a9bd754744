/*
 * Callbacks used by HubConnectionFactory.configConnectFuture: onJoinDone after the hub Join
 * completes, onError with the failure's text.
 */
package com.torvavio.nurserydaycare.ui.chatting.hub;

import microsoft.aspnet.signalr.client.hubs.HubConnection;

public interface HubConnectionListener {
	void onJoinDone(HubConnection connection);

	void onError(String error);
	void onCredintialError(String error);

}
