/*
 * Sends the user's profile as one multipart form, optionally with a national card image, and
 * reports the outcome. The constructor stores the values and the image file. execute builds the
 * form with the static user token first, and adds the file part only when imgCardMeli is "0". It
 * then enqueues updateProfile. On a "done" result a non-cancelable dialog's button closes the
 * static ProfileActivity instance; every other outcome shows the generic error toast.
 */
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance carries one profile update; execute builds a new form every time it is called.
 */
public class ProfileUpdater {

    Context context;
    /**
     * imgCardMeli both decides whether the image is attached and is sent unchanged as its own
     * part, so it must not be null.
     */
    String displayName,companyName,nationalCode,phoneNumber,identityNumber,postalCode,address,imgCardMeli;
    int cityId;
    /**
     * Read only when imgCardMeli equals "0"; otherwise the file is never opened.
     */
    File cardImage;
    LoadingDialog loadingDialog;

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

    /**
     * Shows the loading dialog before building the body, so a slow file read still happens behind
     * the dialog.
     */
    public void execute(){

        loadingDialog.show();

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        // The token is taken from the static SplashActivity.instance and sent as a form part
        // rather than a header.
        multipartBuilder.addFormDataPart("api_key", SplashActivity.instance.userToken);
        multipartBuilder.addFormDataPart("display_name",displayName);
        multipartBuilder.addFormDataPart("company_name",companyName);
        multipartBuilder.addFormDataPart("code_mali",nationalCode);
        multipartBuilder.addFormDataPart("phone_number",phoneNumber);
        multipartBuilder.addFormDataPart("sh_shenash",identityNumber);
        multipartBuilder.addFormDataPart("postal_code",postalCode);
        multipartBuilder.addFormDataPart("address",address);
        // The city id is sent as decimal text; for example, 12 becomes "12".
        multipartBuilder.addFormDataPart("id_city", cityId +"");

        // "0" means the national card image still has to be uploaded
        if (imgCardMeli.equals("0")){

            try {
                // The file name is URL-encoded with UTF-8 before it goes into the part header; for
                // example, "my card.jpg" is sent as "my+card.jpg". The body streams the file's
                // bytes with the given media type.
                multipartBuilder.addFormDataPart("img_card", URLEncoder.encode(cardImage.getName(),"utf-8"),
                        RequestBody.create(MediaType.parse("multipart/form-data;charset=utf-8"),cardImage));

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is supported on every Java platform, so this branch is not reached in
                // practice. If it were, the image part would be left out and the form sent without
                // it.
                e.printStackTrace();
            }


        }

        // Added after the optional image, so the server receives the flag whether or not a file
        // was attached.
        multipartBuilder.addFormDataPart("img_card_meli",imgCardMeli);

        MultipartBody multipartBody = multipartBuilder.build();

        // Enqueued asynchronously; all UI changes happen in the callback below.
        ApiClient.getClient().create(ApiService.class).updateProfile(multipartBody).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()){

                    // Only the exact string "done" counts as an accepted submission.
                    if (response.body().getResult().equals("done")){

                        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                        builder.setTitle("کاربر گرامی");
                        builder.setMessage("اطلاعات شما جهت بررسی به کارشناسان ارسال شد.");
                        builder.setCancelable(false);
                        builder.setPositiveButton("بستن", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Closes the profile screen through its static instance, which
                                // must still be set when the button is pressed.
                                ProfileActivity.instance.finish();
                            }
                        });
                        builder.create().show();

                    }else {

                        Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                    }

                    loadingDialog.dismiss();

                }else {

                    loadingDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();

                }

            }

        });

    }

}
