/*
 * Asks the server to change the status of one request and updates the requests UI once the user
 * confirms. execute shows a LoadingDialog and enqueues changeRequestStatus with the token, the
 * request id and kind. On a "done" result it shows a non-cancelable dialog. The dialog's button,
 * depending on kind, dismisses the static item-list sheet or removes one adapter item, then
 * refreshes the static RequestsActivity instance. Any other outcome shows the generic error toast.
 */
package ir.synetor.synetor_users.requests;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import ir.synetor.synetor_users.Activity.RequestsActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.LoadingDialog;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.adapters.ItemAdapter;
import ir.synetor.synetor_users.fragments.ItemListBottomSheet;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the id, kind and adapter position together, because the confirmation handler needs all
 * three after the request completes.
 */
public class RequestStatusUpdater {

    Context context;
    /**
     * kind is sent to the server and also picks the UI step after success. position is used only
     * when kind is 0.
     */
    int requestId,kind,position;
    LoadingDialog loadingDialog;

    public RequestStatusUpdater(Context context, int requestId, int kind, int position) {
        this.context = context;
        this.requestId = requestId;
        this.kind = kind;
        this.position = position;
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Returns as soon as the call is enqueued; the loading dialog is dismissed only from the
     * callback.
     */
    public void execute(){

        loadingDialog.show();

        // The api key is read from the static SplashActivity.instance, so it must be set
        // before execute runs.
        ApiClient.getClient().create(ApiService.class).changeRequestStatus(SplashActivity.instance.userToken, requestId, kind).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                loadingDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()){

                    // Only the exact string "done" leads to the confirmation. Any other result
                    // ends in the toast below.
                    if (response.body().getResult().equals("done")){

                        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                        builder.setTitle("کاربر گرامی");
                        builder.setMessage("درخواست شما انجام شد.");
                        // Because the dialog cannot be cancelled, the UI updates in its button
                        // handler run after every success.
                        builder.setCancelable(false);
                        builder.setPositiveButton("بستن", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The dialog is dismissed before any static UI instance is
                                // touched.
                                dialogInterface.dismiss();

                                // kind 1 closes the item list sheet, kind 0 removes the item from the list
                                if (kind==1){
                                    ItemListBottomSheet.instance.dismiss();
                                }else if (kind==0){
                                    // The position must still point to the same item; if the list
                                    // changed while the request ran, a different row would be
                                    // removed.
                                    ItemAdapter.instance.removeItem(position);
                                }

                                // Runs for every kind, so a kind other than 0 or 1 only refreshes
                                // the list.
                                RequestsActivity.instance.refreshRequests();
                            }
                        });
                        builder.create().show();

                    }else {

                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }

                    // Dismissed once the dialog or toast is shown, without waiting for the user's
                    // answer.
                    loadingDialog.dismiss();

                }else {

                    loadingDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                }

            }


        });

    }

}
