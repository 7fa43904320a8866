/*
 * Sends a route request for an origin, destination, query and mode, and shows the outcome on
 * screen. The constructor only stores the inputs and builds a LoadingDialog and an
 * AddressResolver. execute shows the dialog and enqueues the getRoute call, and the callback later
 * dismisses it. A successful result is either one of two marker strings, which lead to a toast or
 * a message dialog, or route data that AddressResolver turns into text for the form of the static
 * LoadRegistrationActivity instance.
 */
package ir.synetor.synetor_users.requests;

import android.content.Context;
import android.widget.Toast;

import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.LoadingDialog;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Utils.AddressResolver;
import ir.synetor.synetor_users.Utils.MessageDialog;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests a route between origin and destination and shows the resolved text in the form of
 * LoadRegistrationActivity.
 */
public class AddressLookup {

    /**
     * Context shared by the loading dialog, the toasts, the message dialog and the string resource
     * lookup.
     */
    Context context;
    String origin,destination,query;
    /**
     * Passed to getRoute as given; nothing here checks its range.
     */
    int mode;
    LoadingDialog loadingDialog;
    AddressResolver addressResolver;

    public AddressLookup(Context context, String origin, String destination, String query, int mode) {
        this.context = context;
        this.origin = origin;
        this.destination = destination;
        this.query = query;
        this.mode = mode;
        loadingDialog = new LoadingDialog(context);
        addressResolver = new AddressResolver();
    }

    /**
     * Each call enqueues a new asynchronous request and returns at once; the outcome is handled
     * later in the callback.
     */
    public void execute(){
        loadingDialog.show();

        // SplashActivity.instance must already be set, because the token is read from it after the
        // loading dialog is already shown.
        ApiClient.getClient().create(ApiService.class).getRoute(SplashActivity.instance.userToken,origin,destination,query,mode).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // A network or conversion failure ends the same way as an unsuccessful HTTP
                // status: the dialog is dismissed and the generic error toast is shown.
                loadingDialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()){

                    // The response carries a single result string, and its value selects one of
                    // the three branches below.
                    String result = response.body().getResult();

                    if (result.equals("fuiler")){

                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }else if (result.equals("errorNeshan")){

                        // the routing service could not find a route
                        MessageDialog messageDialog = new MessageDialog(context,"مسیریابی انجام نشد.لطفا مجدد تلاش کنید.");
                        messageDialog.display();

                    }else {

                        // Any result that is neither marker is treated as route data.
                        // LoadRegistrationActivity.instance and its form must be set when this runs.
                        LoadRegistrationActivity.instance.form.resultText.setText(addressResolver.resolve(result));

                    }

                    // Dismissed once for every branch of a successful response, including both
                    // marker cases.
                    loadingDialog.dismiss();

                }else {

                    loadingDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                }

            }


        });

    }

}
