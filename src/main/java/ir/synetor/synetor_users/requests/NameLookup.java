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

import l.b;
import l.d_2;
import l.l_2;

/**
 * Looks up a name for lookupValue and may write the result into the target field.
 */
public class NameLookup {

    Context context;
    String lookupValue;
    EditText target;
    /**
     * fillMode is only ever compared with 1. Any other value leaves target unchanged when a name
     * is returned.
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

        ApiClient.getClient().d(ApiService.class).getName(SplashActivity.session.apiKey, lookupValue).u(new d_2<ApiResponse>() {

            @Override
            public void a(b<ApiResponse> call, Throwable t) {

                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();

            }

            @Override
            public void b(b<ApiResponse> call, l_2<ApiResponse> response) {

                if (response.c()){

                    String result = response.a().getResult();

                    // The "fuiler" result writes the placeholder text into target whatever
                    // fillMode is.
                    if (result.equals("fuiler")){

                        target.setText("نامشخص");

                    }else {

                        // only fill mode 1 writes the returned name into the field
                        if (fillMode==1){

                            target.setText(result);

                        }

                    }

                    // Closes the loading dialog for every result value.
                    loadingDialog.dismiss();

                }

            }


        });

    }

}
