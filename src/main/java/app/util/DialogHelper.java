/*
 * Shows a progress dialog that the user cannot close by touching outside it or by pressing back,
 * and dismisses it when asked.
 */
package app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogHelper {

    private  Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public  Dialog showProgress(String title,String message) {
        Dialog dialog = ProgressDialog.show(context,title,message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Consumes both the down and the up event of the back key, so the dialog stays
                // open until dismissDialog is called.
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    public  void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
