/*
 * Stand-in for the SignalR Java client: a hub connection. It talks to the in-process
 * ChatHubServer kept for its URL. start() prepares a Request through the Credentials and hands
 * its headers to the hub; start results, invoke results and hub events all arrive in order on
 * one background thread of this connection, as the real client's receive loop delivers them.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.InvalidStateException;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.Request;

public class HubConnection {
    static final Gson GSON = new Gson();

    private final String url;
    private final Map<String, HubProxy> proxies = new LinkedHashMap<>();
    private final ThreadPoolExecutor worker;
    private Credentials credentials;
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private Runnable onConnected;
    private volatile ErrorCallback onError;
    private ChatHubServer server;

    public HubConnection(final String url) {
        this.url = url;
        worker = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, "signalr " + url);
            thread.setDaemon(true);
            return thread;
        });
        worker.allowCoreThreadTimeOut(true);
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public HubProxy createHubProxy(String hubName) {
        if (state != ConnectionState.Disconnected) {
            throw new InvalidStateException("A hub proxy cannot be created in the '" + state + "' state");
        }
        synchronized (proxies) {
            String key = hubName.toLowerCase(Locale.ROOT);
            HubProxy proxy = proxies.get(key);
            if (proxy == null) {
                proxy = new HubProxy(this, hubName);
                proxies.put(key, proxy);
            }
            return proxy;
        }
    }

    public ConnectionState getState() {
        return state;
    }

    /** The hubs this connection uses, as the JSON the real client sends on connect. */
    public String getConnectionData() {
        JsonArray hubs = new JsonArray();
        synchronized (proxies) {
            for (String name : proxies.keySet()) {
                JsonObject hub = new JsonObject();
                hub.addProperty("name", name);
                hubs.add(hub);
            }
        }
        return hubs.toString();
    }

    /** Runs on each successful start; registered after the connection is up, it runs at once. */
    public void connected(Runnable callback) {
        boolean up;
        synchronized (this) {
            onConnected = callback;
            up = state == ConnectionState.Connected;
        }
        if (up) {
            worker.execute(callback);
        }
    }

    public void error(ErrorCallback callback) {
        onError = callback;
    }

    public SignalRFuture<Void> start() {
        final SignalRFuture<Void> future = new SignalRFuture<>();
        state = ConnectionState.Connecting;
        worker.execute(() -> {
            Runnable callback;
            try {
                Request request = new Request();
                request.addHeader("User-Agent", Platform.getUserAgent());
                if (credentials != null) {
                    credentials.prepareRequest(request);
                }
                ChatHubServer hub = ChatHubServer.forUrl(url);
                hub.connect(this, request.getHeaders());
                synchronized (this) {
                    server = hub;
                    state = ConnectionState.Connected;
                    callback = onConnected;
                }
            } catch (RuntimeException e) {
                state = ConnectionState.Disconnected;
                fail(future, e);
                return;
            }
            if (callback != null) {
                callback.run();
            }
            future.setResult(null);
        });
        return future;
    }

    public void stop() {
        ChatHubServer hub;
        synchronized (this) {
            hub = server;
            server = null;
            state = ConnectionState.Disconnected;
        }
        if (hub != null) {
            hub.disconnect(this);
        }
    }

    /** Sends one hub call; the result is read as resultType, or dropped when that is null. */
    <T> SignalRFuture<T> invoke(final String hubName, final String method, Object[] args, final Type resultType) {
        final SignalRFuture<T> future = new SignalRFuture<>();
        final JsonElement[] params = new JsonElement[args == null ? 0 : args.length];
        for (int i = 0; i < params.length; i++) {
            params[i] = GSON.toJsonTree(args[i]);
        }
        worker.execute(() -> {
            ChatHubServer hub;
            synchronized (this) {
                hub = state == ConnectionState.Connected ? server : null;
            }
            if (hub == null) {
                fail(future, new InvalidStateException("Cannot invoke " + method + ": the connection is in the '" + state + "' state"));
                return;
            }
            T result;
            try {
                JsonElement json = hub.invoke(this, hubName, method, params);
                result = resultType == null ? null : GSON.<T>fromJson(json, resultType);
            } catch (RuntimeException e) {
                future.triggerError(e);
                return;
            }
            future.setResult(result);
        });
        return future;
    }

    /** Called by the hub: queues a client method call for this connection's proxy of hubName. */
    void deliver(final String hubName, final String method, final JsonElement[] args) {
        worker.execute(() -> {
            HubProxy proxy;
            synchronized (proxies) {
                proxy = proxies.get(hubName.toLowerCase(Locale.ROOT));
            }
            if (proxy != null && state == ConnectionState.Connected) {
                proxy.dispatch(method, args);
            }
        });
    }

    /** Reports an error to the future (if any) and then to the connection's error callback. */
    void fail(SignalRFuture<?> future, Throwable e) {
        Throwable error = e.getMessage() != null ? e : new RuntimeException(e.toString(), e);
        if (future != null) {
            future.triggerError(error);
        }
        ErrorCallback callback = onError;
        if (callback != null) {
            callback.onError(error);
        }
    }
}
