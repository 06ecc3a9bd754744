/*
 * Stand-in for the SignalR Java client: a result that arrives later. Done actions and error
 * callbacks registered after the future has settled run at once; an action that throws hands its
 * exception to the error callbacks.
 */
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SignalR Java client's SignalRFuture, which implements java.util.concurrent.Future
 * with get and cancel, this stub has no blocking get and no cancellation. A result is only seen
 * through done.
 */
public class SignalRFuture<V> {
    private final List<Action<V>> actions = new ArrayList<>();
    private final List<ErrorCallback> errorCallbacks = new ArrayList<>();
    private boolean done;
    private boolean hasResult;
    private V result;
    private Throwable error;

    public void setResult(V value) {
        List<Action<V>> toRun;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            hasResult = true;
            result = value;
            toRun = new ArrayList<>(actions);
        }
        for (Action<V> action : toRun) {
            run(action, value);
        }
    }

    public void triggerError(Throwable throwable) {
        List<ErrorCallback> toRun;
        synchronized (this) {
            if (error != null) {
                return;
            }
            done = true;
            error = throwable;
            toRun = new ArrayList<>(errorCallbacks);
        }
        for (ErrorCallback callback : toRun) {
            callback.onError(throwable);
        }
    }

    public synchronized boolean isDone() {
        return done;
    }

    public SignalRFuture<V> done(Action<V> action) {
        V value;
        synchronized (this) {
            if (!hasResult) {
                actions.add(action);
                return this;
            }
            value = result;
        }
        run(action, value);
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback callback) {
        Throwable settled;
        synchronized (this) {
            if (error == null) {
                errorCallbacks.add(callback);
                return this;
            }
            settled = error;
        }
        callback.onError(settled);
        return this;
    }

    private void run(Action<V> action, V value) {
        try {
            action.run(value);
        } catch (Exception e) {
            triggerError(e);
        }
    }
}
