/*
 * Sends the removal request for one row once the user confirms the delete dialog, finding the row
 * through the DeleteClickListener that opened the dialog.
 */
package ir.synetor.synetor_users.adapters;

import android.content.DialogInterface;

import ir.synetor.synetor_users.requests.LoadStatusUpdater;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    ConfirmDeleteListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id comes from the adapter's current list, at the position the row had when it was
        // bound.
        LoadStatusUpdater cancel = new LoadStatusUpdater(listener.adapter.context, listener.adapter.items.get(listener.position).getId());
        cancel.execute();
    }
}
