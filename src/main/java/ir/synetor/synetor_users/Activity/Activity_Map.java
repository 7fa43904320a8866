/*
 * Inflates its layout through the generated binding and writes three text views from the intent's
 * DriverInfo. No map view is touched here, only loadCodeText, routeText and driverNameText.
 */
package ir.synetor.synetor_users.Activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.synetor.synetor_users.Utils.AddressResolver;
import ir.synetor.synetor_users.api.models.DriverInfo;
import ir.synetor.synetor_users.databinding.ActivityMapBinding;

/**
 * Shows where a load goes and who drives it, from the load passed as extra "data_load".
 */
public class Activity_Map extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so its inflation interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMapBinding binding = ActivityMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The cast needs a DriverInfo under this key. With no extra, load is null and the next
        // line throws.
        DriverInfo load = (DriverInfo) getIntent().getSerializableExtra("data_load");
        binding.loadCodeText.setText("کد بار: " + load.getLoadCode());
        // Origin and destination are joined with an arrow before conversion, so digits inside
        // either name become Persian digits.
        binding.routeText.setText(new AddressResolver().resolve(load.getOrigin() + " → " + load.getDestination()));
        binding.driverNameText.setText("راننده: " + load.getDriverName());
    }
}
