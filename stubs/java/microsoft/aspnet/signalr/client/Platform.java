/*
 * Stand-in for the SignalR Java client: holds the loaded platform component, which names the
 * OS in the User-Agent header of every connect request.
 */
package microsoft.aspnet.signalr.client;

public class Platform {
    private static PlatformComponent component;

    public static synchronized void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
    }

    public static synchronized String getUserAgent() {
        return "SignalR (lang=Java; os=" + (component == null ? "java" : component.getOSName()) + ")";
    }
}
