/*
 * Stand-in for the SignalR Java client: what a platform tells the client about itself.
 */
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
    String getOSName();
}
