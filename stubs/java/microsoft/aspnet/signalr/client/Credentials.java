/*
 * Stand-in for the SignalR Java client: puts authentication headers on the connect request.
 */
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

public interface Credentials {
    void prepareRequest(Request request);
}
