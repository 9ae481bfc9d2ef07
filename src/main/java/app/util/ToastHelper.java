/*
 * Shows a short toast from any thread by posting it to the main looper; get builds a new helper
 * each time.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示; 任务的工作线程也会调用, 所以交给主线程显示
 */
public class ToastHelper {
    private Context context;

    private ToastHelper(Context context) {
        // The application context is kept, so a pending toast never holds an Activity.
        this.context = context.getApplicationContext();
    }

    public static ToastHelper get(Context context) {
        return new ToastHelper(context);
    }

    public void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
