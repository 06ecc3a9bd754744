/*
 * Stand-in for the SignalR Java client: the callback a SignalRFuture runs with its result.
 */
package microsoft.aspnet.signalr.client;

public interface Action<T> {
    void run(T obj) throws Exception;
}
