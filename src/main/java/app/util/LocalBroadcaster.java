/*
 * In-process broadcast. Receivers are stored with an IntentFilter, and send picks those whose
 * filter matches the intent's action, then calls their onReceive later on the main thread. There
 * is one instance per process, and it holds the application context. Only the action is compared,
 * so categories, data and type in a filter have no effect.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内广播, 在主线程上送达
 */
public class LocalBroadcaster {
    private static LocalBroadcaster instance;
    private final Context context;
    /**
     * Keyed by receiver, so registering the same receiver again replaces its filter.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();

    private LocalBroadcaster(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        // The application context is kept so the singleton never holds an Activity.
        if (instance == null)
            instance = new LocalBroadcaster(context.getApplicationContext());
        return instance;
    }

    public synchronized void register(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void unregister(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public synchronized void send(final Intent intent) {
        // Targets are fixed under the lock at send time, so a receiver unregistered before
        // delivery still gets this intent.
        final List<BroadcastReceiver> targets = new ArrayList<>();
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            if (entry.getValue().matchAction(intent.getAction()))
                targets.add(entry.getKey());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets)
                    receiver.onReceive(context, intent);
            }
        });
    }
}
