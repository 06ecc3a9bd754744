/*
 * Stand-in for the SignalR Java client: a proxy for one hub of a HubConnection. invoke calls a
 * hub method; subscribe registers an object whose public methods receive the hub's client calls
 * of the same name (case-insensitive, same argument count), each JSON argument read with Gson as
 * the parameter's type.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {
    private final HubConnection connection;
    private final String hubName;
    private final List<Object> handlers = new CopyOnWriteArrayList<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return connection.invoke(hubName, method, args, null);
    }

    public <E> SignalRFuture<E> invoke(Class<E> resultClass, String method, Object... args) {
        return connection.invoke(hubName, method, args, resultClass);
    }

    public <E> SignalRFuture<List<E>> invokeList(Class<E> itemClass, String method, Object... args) {
        return connection.invoke(hubName, method, args, TypeToken.getParameterized(List.class, itemClass).getType());
    }

    public void subscribe(Object handler) {
        handlers.add(handler);
    }

    void dispatch(String method, JsonElement[] args) {
        for (Object handler : handlers) {
            for (Method m : handler.getClass().getMethods()) {
                if (m.getDeclaringClass() == Object.class || !m.getName().equalsIgnoreCase(method)
                        || m.getParameterCount() != args.length) {
                    continue;
                }
                try {
                    Type[] types = m.getGenericParameterTypes();
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = HubConnection.GSON.fromJson(args[i], types[i]);
                    }
                    m.setAccessible(true);
                    m.invoke(handler, values);
                } catch (InvocationTargetException e) {
                    connection.fail(null, new RuntimeException("Error in client method " + method + ": " + e.getCause(), e.getCause()));
                } catch (RuntimeException | IllegalAccessException e) {
                    connection.fail(null, new RuntimeException("Cannot call client method " + method + ": " + e, e));
                }
            }
        }
    }
}
