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
import ir.synetor.synetor_users.ui.NewRequestActivity;

import l.b;
import l.d_2;
import l.l_2;

/**
 * Requests a route between origin and destination and shows the resolved text in the form of
 * NewRequestActivity.
 */
public class AddressLookup {

    Context context;
    String origin,destination,query;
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

    public void execute(){
        loadingDialog.show();

        // mode is passed through unchanged. Nothing here checks its value.
        ApiClient.getClient().d(ApiService.class).getRoute(SplashActivity.session.apiKey,origin,destination,query,mode).u(new d_2<ApiResponse>() {

            @Override
            public void a(b<ApiResponse> call, Throwable t) {

            }

            @Override
            public void b(b<ApiResponse> call, l_2<ApiResponse> response) {

                if (response.c()){

                    String result = response.a().getResult();

                    // There are three outcomes. "fuiler" shows the generic error, "errorNeshan"
                    // shows a retry message, and any other text goes to AddressResolver.
                    if (result.equals("fuiler")){

                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }else if (result.equals("errorNeshan")){

                        // the routing service could not find a route
                        MessageDialog messageDialog = new MessageDialog(context,"مسیریابی انجام نشد.لطفا مجدد تلاش کنید.");
                        messageDialog.display();

                    }else {

                        // Any result that is neither marker is treated as route data.
                        // NewRequestActivity.instance and its form must be set when this runs.
                        NewRequestActivity.instance.form.resultText.setText(addressResolver.resolve(result));

                    }

                    // Closes the loading dialog after all three outcomes.
                    loadingDialog.dismiss();

                }

            }


        });

    }

}
