package ir.synetor.synetor_users.requests;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import ir.synetor.synetor_users.Activity.ProfileActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.LoadingDialog;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.api.ApiService;

import j.b0;
import j.v;
import j.w;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import l.b;
import l.d_2;
import l.l_2;

/**
 * Builds a multipart profile update from the form values and posts it. A "done" result shows a
 * notice whose button finishes ProfileActivity.
 */
public class ProfileUpdater {

    Context context;
    String displayName,companyName,nationalCode,phoneNumber,identityNumber,postalCode,address,imgCardMeli;
    int cityId;
    File cardImage;
    LoadingDialog loadingDialog;

    /**
     * imgCardMeli must not be null because execute calls equals on it. cardImage is read only when
     * imgCardMeli is "0".
     */
    public ProfileUpdater(Context context, String displayName, String companyName, String nationalCode,
                          String phoneNumber, String identityNumber, String postalCode, String address,
                          String imgCardMeli, int cityId, File cardImage) {
        this.context = context;
        this.displayName = displayName;
        this.companyName = companyName;
        this.nationalCode = nationalCode;
        this.phoneNumber = phoneNumber;
        this.identityNumber = identityNumber;
        this.postalCode = postalCode;
        this.address = address;
        this.imgCardMeli = imgCardMeli;
        this.cityId = cityId;
        this.cardImage = cardImage;
        loadingDialog = new LoadingDialog(context);
    }

    public void execute(){

        loadingDialog.show();

        w.a multipartBuilder = new w.a();
        multipartBuilder.f(w.f);

        multipartBuilder.a("api_key", SplashActivity.session.apiKey);
        multipartBuilder.a("display_name",displayName);
        multipartBuilder.a("company_name",companyName);
        multipartBuilder.a("code_mali",nationalCode);
        multipartBuilder.a("phone_number",phoneNumber);
        multipartBuilder.a("sh_shenash",identityNumber);
        multipartBuilder.a("postal_code",postalCode);
        multipartBuilder.a("address",address);
        // cityId goes out as its decimal text, e.g. 12 becomes "12".
        multipartBuilder.a("id_city", cityId +"");

        // "0" means the national card image still has to be uploaded
        if (imgCardMeli.equals("0")){

            // A new File is built from the absolute path, so the part reads the same file that
            // cardImage names.
            File imgFile=new File(cardImage.getAbsolutePath());

            try {
                // The file name is URL-encoded as UTF-8 before it goes into the part, e.g. a space
                // becomes "+".
                multipartBuilder.b("img_card", URLEncoder.encode(cardImage.getName(),"utf-8"),
                        b0.c(v.d("multipart/form-data;charset=utf-8"),imgFile));

            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this catch is not expected to run. If it did, the
                // image part would be left out and the other fields still sent.
                e.printStackTrace();
            }


        }

        // Sent in both branches, so "0" also goes out next to an uploaded image.
        multipartBuilder.a("img_card_meli",imgCardMeli);

        w multipartBody = multipartBuilder.e();

        ApiClient.getClient().d(ApiService.class).updateProfile(multipartBody).u(new d_2<ApiResponse>() {

            @Override
            public void a(b<ApiResponse> call, Throwable t) {

                // Shows the generic error and closes the loading dialog.
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();

            }

            @Override
            public void b(b<ApiResponse> call, l_2<ApiResponse> response) {

                if (response.c()){

                    if (response.a().getResult().equals("done")){

                        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                        builder.setTitle("کاربر گرامی");
                        builder.setMessage("اطلاعات شما جهت بررسی به کارشناسان ارسال شد.");
                        // Not cancelable, so leaving the notice goes through the button that
                        // finishes ProfileActivity.
                        builder.setCancelable(false);
                        builder.setPositiveButton("بستن", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                ProfileActivity.instance.finish();
                            }
                        });
                        builder.create().show();

                    }else {

                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }

                    // Closes the loading dialog whatever the result value is.
                    loadingDialog.dismiss();

                }

            }

        });

    }

}
