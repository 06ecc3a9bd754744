/*
 * Stand-in for the SignalR Java client: the callback for a failed future or connection.
 */
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
