package client.signalr.aspnet.microsoft.signalr_client_sdk_android;

public final class R {
}
