/*
 * Sends a driver's score for a load and reports the server's answer. execute shows a LoadingDialog
 * and enqueues submitScore with the static user token. A "registered" or "done" result shows a
 * message dialog and dismisses the static RatingBottomSheet instance. Any other outcome shows the
 * generic error toast and leaves the sheet open.
 */
package ir.synetor.synetor_users.requests;

import android.content.Context;
import android.widget.Toast;

import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.LoadingDialog;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Utils.MessageDialog;
import ir.synetor.synetor_users.fragments.RatingBottomSheet;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance holds one rating; calling execute twice sends it twice, and the second call can
 * come back as "registered".
 */
public class ScoreSubmitter {

    Context context;
    LoadingDialog loadingDialog;
    /**
     * All three values are sent as given; nothing here checks the score's range.
     */
    int loadId,driverId,score;

    public ScoreSubmitter(Context context, int loadId, int driverId, int score) {
        this.context = context;
        this.loadId = loadId;
        this.driverId = driverId;
        this.score = score;

        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Returns at once; the rating sheet stays open until the callback dismisses it.
     */
    public void execute(){

        loadingDialog.show();

        // The argument order differs from the constructor: score goes first, then loadId and
        // driverId.
        ApiClient.getClient().create(ApiService.class).submitScore(SplashActivity.instance.userToken, score,loadId,driverId).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                loadingDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()){

                    MessageDialog messageDialog;
                    // The response carries a single result string, which selects one of the three
                    // branches below.
                    String result = response.body().getResult();

                    // "registered" means a score was already given before
                    if (result.equals("registered")){

                        messageDialog = new MessageDialog(context,"امتیاز شما ثبت شده است");
                        messageDialog.display();
                        // The rating sheet closes even when the score was already registered, so
                        // the user is not asked again.
                        RatingBottomSheet.instance.dismiss();

                    }
                    else if (result.equals("done")){

                        messageDialog = new MessageDialog(context,"با موفقیت ثبت شد");
                        messageDialog.display();
                        // The sheet is dismissed through its static instance, which must still be
                        // set when the response arrives.
                        RatingBottomSheet.instance.dismiss();

                    }else {

                        // Any result other than the two known ones keeps the sheet open, so the
                        // user can try again.
                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }

                    // Dismissed after all three inner branches of a successful response.
                    loadingDialog.dismiss();

                }else {

                    loadingDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                }

            }


        });

    }
}
