/*
 * Collects profile details, a city and an optional national-card image, then sends them through
 * ProfileUpdater. The city list opens over the form in fragment_container. cityId is public and is
 * only set from outside this class. The picked image is copied into the app cache so the upload
 * can use a plain File instead of the content URI.
 */
package ir.synetor.synetor_users.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.databinding.ActivityProfileBinding;
import ir.synetor.synetor_users.fragments.RegionListFragment;
import ir.synetor.synetor_users.requests.ProfileUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The user's profile form: details, city (picked in RegionListFragment) and national-card image,
 * sent with ProfileUpdater.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Most recently created profile screen, through which outside code can reach binding and
     * cityId.
     */
    public static ProfileActivity instance;
    public ActivityProfileBinding binding;
    /**
     * Stays 0 until set from outside, and is sent as it stands.
     */
    public int cityId;
    /**
     * Null until an image has been copied. Whether it is set decides the flag passed to
     * ProfileUpdater.
     */
    File cardFile;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        binding = ActivityProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.cityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is added over the form with a back stack entry, so Back closes it and
                // returns to the form.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new RegionListFragment())
                        .addToBackStack(null).commit();
            }
        });

        binding.cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                // Request code 1 is passed, but onActivityResult does not check it, so every OK
                // result with data is handled as this image pick.
                startActivityForResult(i, 1);
            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves any earlier image in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // The cache file name is always the same, so each new pick overwrites the previous
            // copy.
            File file = new File(getCacheDir(), "card_meli.jpg");
            InputStream in = getContentResolver().openInputStream(data.getData());
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the n bytes actually read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // Set only after the copy finishes. On an IOException, cardFile keeps its old value
            // and a toast is shown instead.
            cardFile = file;
            binding.cardButton.setText("تصویر کارت ملی انتخاب شد");
        } catch (IOException e) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    void submit() {
        // The check trims, so a field of spaces counts as empty. The first empty field in this
        // order gets the error and the focus.
        EditText[] required = {binding.displayNameInput, binding.nationalCodeInput, binding.phoneInput, binding.cityInput};
        for (EditText field : required) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError("الزامی");
                field.requestFocus();
                return;
            }
        }
        // Values are trimmed by text below. The flag is "0" when an image was picked and "1"
        // otherwise, and cardFile may be null.
        new ProfileUpdater(this, text(binding.displayNameInput), text(binding.companyNameInput),
                text(binding.nationalCodeInput), text(binding.phoneInput), text(binding.identityNumberInput),
                text(binding.postalCodeInput), text(binding.addressInput), cardFile != null ? "0" : "1",
                cityId, cardFile).execute();
    }

    private String text(EditText field) {
        return field.getText().toString().trim();
    }
}
