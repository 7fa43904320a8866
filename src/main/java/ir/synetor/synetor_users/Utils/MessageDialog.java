/*
 * Keeps a context and a message and shows them in an AlertDialog whose only button just closes it.
 * Each display call builds a new dialog.
 */
package ir.synetor.synetor_users.Utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a close button.
 */
public class MessageDialog {
    Context context;
    String message;

    public MessageDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void display() {
        // A null listener on the positive button means a tap only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("بستن", null).show();
    }
}
