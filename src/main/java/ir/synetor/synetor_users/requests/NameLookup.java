/*
 * Looks up a name for a value on the server and can write it into a given EditText. execute shows
 * a LoadingDialog and enqueues getName with the static user token. The callback writes a fixed
 * placeholder into the field on the "fuiler" marker. It writes the returned name only when
 * fillMode is 1, and shows the generic error toast on failure.
 */
package ir.synetor.synetor_users.requests;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.LoadingDialog;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NameLookup {

    Context context;
    /**
     * Sent to getName unchanged as the value to look up.
     */
    String lookupValue;
    /**
     * The field receives the placeholder or the name, so it must still be attached to a live view
     * when the response arrives.
     */
    EditText target;
    /**
     * Only the value 1 has an effect; any other value leaves the field unchanged on a successful
     * lookup.
     */
    int fillMode;
    LoadingDialog loadingDialog;

    public NameLookup(Context context, String lookupValue, int fillMode, EditText target) {
        this.context = context;
        this.lookupValue = lookupValue;
        this.fillMode = fillMode;
        this.target = target;

        loadingDialog = new LoadingDialog(context);
    }

    public void execute(){

        loadingDialog.show();

        // The token is read from the static SplashActivity.instance, which must already be set.
        ApiClient.getClient().create(ApiService.class).getName(SplashActivity.instance.userToken, lookupValue).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // Here the toast comes before the dismiss, unlike most branches; the order changes
                // nothing visible, because both calls run at once on the callback.
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()){

                    String result = response.body().getResult();

                    if (result.equals("fuiler")){

                        // The placeholder is written whatever fillMode is, so even a non-writing
                        // mode shows it when the lookup fails.
                        target.setText("نامشخص");

                    }else {

                        // only fill mode 1 writes the returned name into the field
                        if (fillMode==1){

                            target.setText(result);

                        }

                    }

                    // Dismissed on both inner branches of a successful response.
                    loadingDialog.dismiss();

                }else {

                    loadingDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                }

            }


        });

    }

}
