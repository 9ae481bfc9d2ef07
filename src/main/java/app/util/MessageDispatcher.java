/*
 * A Handler that forwards each message to listeners tied to an Activity, a Fragment or a Context.
 * Each target is held through a weak reference, so the dispatcher does not keep it alive.
 * handleMessage picks one target by priority: activity first, then fragment, then context. For
 * that target it calls the primary listener before the secondary one.
 */
package app.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageDispatcher extends Handler {
    private ActivityMessageListener primaryActivityListener;
    private ActivityMessageListener secondaryActivityListener;
    private FragmentMessageListener primaryFragmentListener;
    private FragmentMessageListener secondaryFragmentListener;
    private ContextMessageListener primaryContextListener;
    private ContextMessageListener secondaryContextListener;

    WeakReference<Activity> activityRef;
    WeakReference<Fragment> fragmentRef;
    WeakReference<Context> contextRef;

    /**
     * The implicit Handler() super constructor binds to the calling thread's Looper, so this must
     * be built on a thread that has one, such as the main thread. Only the context reference is
     * set here.
     */
    public MessageDispatcher(Context context) {
        contextRef = new WeakReference<>( context);
    }

    public void setPrimaryContextListener(ContextMessageListener primaryContextListener) {
        this.primaryContextListener = primaryContextListener;
    }

    @Override
    public void handleMessage(Message message) {
        Context context = null;
        Fragment fragment = null;
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (fragmentRef != null) {
            fragment = fragmentRef.get();
        }
        if (contextRef != null) {
            context = contextRef.get();
        }
        if (message == null) {
            return;
        }
        // Only the first live target is served: while an activity is present, the fragment and
        // context listeners get nothing for this message. If every referent has been collected,
        // the message is dropped without notice.
        if (activity != null) {
            if (primaryActivityListener != null)
                primaryActivityListener.onMessage(message, activity);
            if (secondaryActivityListener != null)
                secondaryActivityListener.onMessage(message, activity);
        } else if (fragment != null) {
            if (primaryFragmentListener != null)
                primaryFragmentListener.onMessage(message, fragment);
            if (secondaryFragmentListener != null)
                secondaryFragmentListener.onMessage(message, fragment);
        } else if (context != null) {
            if (primaryContextListener != null)
                primaryContextListener.onMessage(message, context);
            if (secondaryContextListener != null)
                secondaryContextListener.onMessage(message, context);
        }
    }

    public static interface ActivityMessageListener {
        public void onMessage(Message message, Activity activity);
    }

    public static interface FragmentMessageListener {
        public void onMessage(Message message, Fragment fragment);
    }

    public static interface ContextMessageListener {
        public void onMessage(Message message, Context context);
    }
}
