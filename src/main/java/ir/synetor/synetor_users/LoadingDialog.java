/*
 * Wraps a cancellable Dialog that shows the loading layout, and show and dismiss pass straight to
 * it. Cancelling it finishes the hosting activity, so the context given to the constructor must be
 * an AppCompatActivity or the cast throws ClassCastException.
 */
package ir.synetor.synetor_users;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public class LoadingDialog {

    Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.NewDialog);
        dialog.setContentView(R.layout.loading);
        dialog.setCancelable(true);
        // Cancelling the loading dialog closes the hosting activity
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ((AppCompatActivity) context).finish();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
