/*
 * Stand-in for the SignalR Java client: thrown when an operation does not fit the connection's
 * state (a proxy created after start, an invoke while not connected).
 */
package microsoft.aspnet.signalr.client;

public class InvalidStateException extends RuntimeException {
    public InvalidStateException(String message) {
        super(message);
    }
}
