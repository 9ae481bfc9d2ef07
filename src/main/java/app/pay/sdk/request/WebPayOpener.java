/*
 * Opens a URL in whatever activity handles ACTION_VIEW, such as a browser. newTask adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
 */
package app.pay.sdk.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开支付页面
 */
public class WebPayOpener {
    private Context context;
    private boolean newTask;

    public WebPayOpener(Context context, boolean newTask) {
        this.context = context;
        this.newTask = newTask;
    }

    public void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
