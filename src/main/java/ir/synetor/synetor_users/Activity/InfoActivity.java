/*
 * Base for the text-only screens. Each subclass's no-argument constructor passes two string
 * resource ids, which onCreate puts into titleText and bodyText of the shared info layout.
 */
package ir.synetor.synetor_users.Activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.synetor.synetor_users.databinding.ActivityInfoBinding;

/**
 * A plain screen: a title and a text from strings.xml, chosen by the subclass.
 */
public class InfoActivity extends AppCompatActivity {
    private final int title;
    private final int text;

    /**
     * This constructor is protected, so only subclasses use it; Android creates them through their
     * public no-argument constructors.
     */
    protected InfoActivity(int title, int text) {
        this.title = title;
        this.text = text;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInfoBinding binding = ActivityInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // setText(int) resolves the id as a string resource when the screen is built.
        binding.titleText.setText(title);
        binding.bodyText.setText(text);
    }
}
