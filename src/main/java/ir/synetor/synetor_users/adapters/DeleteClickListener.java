/*
 * Opens a confirm dialog when a row's delete button is tapped. The positive button gets this
 * listener, so ConfirmDeleteListener can read the adapter and position from it.
 */
package ir.synetor.synetor_users.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final LoadsStatusAdapter adapter;
    final int position;

    DeleteClickListener(LoadsStatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);
        alert.setMessage("آیا می خواهید از لیست سفارشات شما حذف شود؟");
        alert.setPositiveButton("حذف", new ConfirmDeleteListener(this));
        // The cancel button needs no code, because the dialog closes itself after any button
        // click.
        alert.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.create().show();
    }
}
