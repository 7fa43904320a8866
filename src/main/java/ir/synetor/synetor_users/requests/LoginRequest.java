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

import l.b;
import l.d_2;
import l.l_2;

/**
 * Sends the username and hands the numeric result to LoginActivity.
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

    public void execute(){

        loadingDialog.show();

        // Uses G.apiKey rather than SplashActivity.session.apiKey, which the other requests use.
        ApiClient.getClient().d(ApiService.class).login(username, G.apiKey)
                .u(new d_2<ApiResponse>() {

            @Override
            public void a(b<ApiResponse> call, Throwable t) {

                // Closes the loading dialog first, then shows the generic error.
                loadingDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void b(b<ApiResponse> call, l_2<ApiResponse> response) {

                if (response.c()){

                    String result = response.a().getResult();

                    // Any result other than "fuiler" must be an integer string. For example, "12"
                    // passes 12 to onLoginResult, while "ok" makes Integer.parseInt throw
                    // NumberFormatException.
                    if (result.equals("fuiler")){

                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }else {

                        LoginActivity.instance.onLoginResult(Integer.parseInt(result));

                    }

                    loadingDialog.dismiss();

                }

            }


        });

    }

}
