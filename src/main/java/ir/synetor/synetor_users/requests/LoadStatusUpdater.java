/*
 * Asks the server to change the status of one load, identified by its id, and reports the result.
 * execute shows a LoadingDialog and enqueues changeLoadStatus with the static user token. On a
 * "done" result it shows a non-cancelable confirmation whose button refreshes the list in the
 * static LoadsStatusActivity instance. Any other outcome shows the generic error toast.
 */
package ir.synetor.synetor_users.requests;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import ir.synetor.synetor_users.Activity.LoadsStatusActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.LoadingDialog;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one load id per instance. Calling execute again sends the same change again.
 */
public class LoadStatusUpdater {

    Context context;
    /**
     * Sent as given; the request does not say which status it moves the load to.
     */
    int loadId;
    LoadingDialog loadingDialog;

    public LoadStatusUpdater(Context context, int loadId) {
        this.context = context;
        this.loadId = loadId;
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Returns as soon as the call is enqueued; the UI is updated only from the callback.
     */
    public void execute(){

        loadingDialog.show();

        // SplashActivity.instance must be set before this runs, because the token is read from it.
        ApiClient.getClient().create(ApiService.class).changeLoadStatus(SplashActivity.instance.userToken, loadId).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                loadingDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()){

                    // Only the exact string "done" leads to the confirmation dialog.
                    if (response.body().getResult().equals("done")){

                        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                        builder.setTitle("کاربر گرامی");
                        builder.setMessage("درخواست شما انجام شد.");
                        // Because the dialog cannot be cancelled, the refresh in its button
                        // handler is the only way out of a successful change.
                        builder.setCancelable(false);
                        builder.setPositiveButton("بستن", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();

                                // Refreshes through the static LoadsStatusActivity instance,
                                // passing 0 as given, so that activity must still exist when the
                                // button is pressed.
                                LoadsStatusActivity.instance.refreshLoads(0);

                            }
                        });
                        builder.create().show();

                    }else {

                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }

                    // The loading dialog closes before the user answers the confirmation, because
                    // show does not wait for the button.
                    loadingDialog.dismiss();

                }else {

                    loadingDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                }

            }


        });

    }

}
