/*
 * Sends a login request for a username and passes the server's numeric answer to the login screen.
 * execute shows a LoadingDialog and enqueues login with the username and G.apiKey. The callback
 * turns a numeric result into an int for the static LoginActivity instance, or shows the generic
 * error toast.
 */
package ir.synetor.synetor_users.requests;

import android.content.Context;
import android.widget.Toast;

import ir.synetor.synetor_users.G;
import ir.synetor.synetor_users.LoadingDialog;
import ir.synetor.synetor_users.Intro.LoginActivity;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one username per instance. Each call to execute sends a new login request.
 */
public class LoginRequest {

    Context context;
    String username;
    LoadingDialog loadingDialog;

    public LoginRequest(Context context, String username) {
        this.context = context;
        this.username = username;
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * The loading dialog stays shown until one of the callback branches dismisses it.
     */
    public void execute(){

        loadingDialog.show();

        // Uses G.apiKey rather than SplashActivity.instance.userToken, which the other requests use.
        ApiClient.getClient().create(ApiService.class).login(username, G.apiKey)
                .enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                loadingDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()){

                    // The result is a single string, either the marker "fuiler" or a number.
                    String result = response.body().getResult();

                    // The marker "fuiler" reports a failure on the server side; it gets the same
                    // toast as a network error.
                    if (result.equals("fuiler")){

                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }else {

                        // Any other result must be decimal integer text, for example "3" becomes
                        // 3. Text that is not a number makes parseInt throw NumberFormatException
                        // inside this callback.
                        LoginActivity.instance.onLoginResult(Integer.parseInt(result));

                    }

                    // Dismissed after either inner branch, once onLoginResult has returned.
                    loadingDialog.dismiss();

                }else {

                    loadingDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                }

            }


        });

    }

}
