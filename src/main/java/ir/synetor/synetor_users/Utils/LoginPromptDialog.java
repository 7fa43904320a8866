/*
 * Builds an AlertDialog on the stored context each time show is called. The positive button starts
 * ProfileActivity, and the negative button only dismisses the dialog.
 */
package ir.synetor.synetor_users.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import ir.synetor.synetor_users.Activity.ProfileActivity;

/**
 * Tells the user that this part needs an active account; its button opens the profile to complete.
 */
public class LoginPromptDialog {
    /**
     * Must be an Activity context, because it both hosts the dialog window and starts
     * ProfileActivity without extra intent flags.
     */
    Context context;

    public LoginPromptDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("استفاده از این بخش به حساب کاربری فعال نیاز دارد. لطفا پروفایل خود را تکمیل کنید.")
                .setPositiveButton("تکمیل پروفایل", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        context.startActivity(new Intent(context, ProfileActivity.class));
                    }
                })
                .setNegativeButton("بعدا", null)
                .show();
    }
}
