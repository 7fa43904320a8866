/*
 * Home screen with an item list, a one-column menu grid, shortcut buttons and a navigation drawer
 * on the right edge, which loads user data from the API in onCreate and again on each resume. The
 * HavaleActivity, RequestsActivity and LoadRegistrationActivity entries open their screens only
 * when SplashActivity.instance.loginState is 1 and otherwise show a LoginPromptDialog. Drawer rows
 * come from the paired menuTitles and menuIcons lists, whose positions must match the switch in
 * the drawer's item listener. It reads the static SplashActivity.instance and
 * LoginActivity.instance, and asks for storage permissions on start.
 */
package ir.synetor.synetor_users;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.synetor.synetor_users.Activity.Activity_Contact_Us;
import ir.synetor.synetor_users.Activity.HavaleActivity;
import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;
import ir.synetor.synetor_users.Activity.RegulationActivity;
import ir.synetor.synetor_users.Activity.RequestsActivity;
import ir.synetor.synetor_users.Intro.LoginActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.adapters.MainMenuAdapter;
import ir.synetor.synetor_users.adapters.ObjectAdapter;
import ir.synetor.synetor_users.Utils.LoginPromptDialog;
import ir.synetor.synetor_users.api.ApiClient;
import ir.synetor.synetor_users.api.ApiService;
import ir.synetor.synetor_users.api.ApiResponse;
import ir.synetor.synetor_users.databinding.ActivityMainBinding;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Filled by fetchData, but only on the first successful response of a session, as gated by
     * SplashActivity.instance.listLoaded.
     */
    private ObjectAdapter listAdapter;
    private ActivityMainBinding binding;

    /**
     * Paired lists in which index i of each describes drawer row i, so every title needs its icon
     * added at the same position.
     */
    ArrayList<String> menuTitles = new ArrayList<>();
    ArrayList<Integer> menuIcons = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the ViewPump interceptor set up in G apply the default
        // font to this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer on the right edge and only leaves the activity when it is
        // already closed.
        if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT))
            binding.drawerLayout.closeDrawers();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        listAdapter = new ObjectAdapter(this);
        binding.listView.setAdapter(listAdapter);

        // A span count of 1 lays the menu out as a single column.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        binding.recyclerView.setAdapter(new MainMenuAdapter(this));

        binding.btnHavale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a loginState of exactly 1 counts as logged in, and any other value shows
                // the login prompt in place of the screen.
                if (SplashActivity.instance.loginState == 1) {
                    startActivity(new Intent(MainActivity.this, HavaleActivity.class));
                } else {
                    new LoginPromptDialog(MainActivity.this).show();
                }
            }
        });

        binding.btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Activity_Contact_Us.class));
            }
        });

        binding.btnRegulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, RegulationActivity.class));
            }
        });

        binding.btnRequests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SplashActivity.instance.loginState == 1) {
                    startActivity(new Intent(MainActivity.this, RequestsActivity.class));
                } else {
                    new LoginPromptDialog(MainActivity.this).show();
                }
            }
        });

        binding.btnLoadRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SplashActivity.instance.loginState == 1) {
                    startActivity(new Intent(MainActivity.this, LoadRegistrationActivity.class));
                } else {
                    new LoginPromptDialog(MainActivity.this).show();
                }
            }
        });

        // The order of these adds fixes positions 0 to 4, which the switch below depends on.
        // Inserting an entry shifts every later case and moves the highlight MenuAdapter gives to
        // the last row.
        menuTitles.add("قوانین");
        menuIcons.add(R.drawable.ic_regulation);

        menuTitles.add("ثبت بار");
        menuIcons.add(R.drawable.ic_truck_menu);

        menuTitles.add("درخواست ها");
        menuIcons.add(R.drawable.ic_mail_menu);

        menuTitles.add("تماس با ما");
        menuIcons.add(R.drawable.ic_support);

        menuTitles.add("خروج از حساب کاربری");
        menuIcons.add(R.drawable.ic_exit_to_app);

        binding.navMenu.listMenu.setAdapter(new MenuAdapter());
        binding.navMenu.listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row's position in menuTitles.
                switch (i) {
                    case 0:
                        startActivity(new Intent(MainActivity.this, RegulationActivity.class));

                        break;
                    case 1:
                        if (SplashActivity.instance.loginState == 1) {
                            startActivity(new Intent(MainActivity.this, LoadRegistrationActivity.class));
                        } else {
                            new LoginPromptDialog(MainActivity.this).show();
                        }
                        break;
                    case 2:
                        if (SplashActivity.instance.loginState == 1) {
                            startActivity(new Intent(MainActivity.this, RequestsActivity.class));
                        } else {
                            new LoginPromptDialog(MainActivity.this).show();
                        }
                        break;
                    case 3:
                        startActivity(new Intent(MainActivity.this, Activity_Contact_Us.class));
                        break;
                    case 4:
                        // Log out asks for confirmation first, and the drawer is closed below
                        // while this dialog is still on screen.
                        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                        alert.setMessage("می خواهید از حساب کاربری خود خارج شوید؟");
                        // Choosing no only closes the dialog, and nothing is cleared.
                        alert.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        alert.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Clearing removes every key in LoginActivity's preferences,
                                // including user_number shown in the drawer. commit writes
                                // synchronously, so the data is gone before finish runs.
                                LoginActivity.instance.editor = LoginActivity.instance.preferences.edit();
                                LoginActivity.instance.editor.clear();
                                LoginActivity.instance.editor.commit();

                                // Only this activity is finished, and the static login state in
                                // SplashActivity is left as it is.
                                finish();
                            }
                        });
                        alert.create().show();
                        break;
                    // Positions outside 0 to 4 return early, so the drawer stays open.
                    default:
                        return;
                }

                // Runs after each handled row, so the drawer closes whether a screen, a prompt or
                // the log out dialog was opened.
                binding.drawerLayout.closeDrawers();
            }
        });

        binding.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // onResume also calls fetchData, so a fresh launch sends two requests. The listLoaded
        // check keeps the list from being filled twice, while the badge is set by each response.
        fetchData();

        // Falls back to an empty label when no user_number is stored, for example after log out
        // cleared the preferences.
        binding.navMenu.txtUserNumber.setText(LoginActivity.instance.preferences.getString("user_number", ""));
        // The request is made only when READ or WRITE is missing, and code 1 is handled in
        // onRequestPermissionsResult.
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here, so the follow-up requests sent with code 2 end here
        // without further action.
        switch (requestCode) {
            case 1:
                // grantResults[0] is READ and grantResults[1] is WRITE. Each denied one is asked
                // for once more with code 2, which matches no case, so a second denial is not
                // asked again.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
                if (grantResults.length <= 1 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
        }
    }

    /**
     * Raw ArrayAdapter over menuTitles, so the row count is the size of that list, while getView
     * draws each row from both paired lists.
     */
    private class MenuAdapter extends ArrayAdapter {

        public MenuAdapter() {
            // The base context is given to super, while rows are inflated with the activity's own
            // inflater in getView.
            super(MainActivity.this.getBaseContext(), R.layout.row_menu, menuTitles);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call, so no state carries over between positions.
            View rowView = getLayoutInflater().inflate(R.layout.row_menu, viewGroup, false);
            TextView txt_menu = rowView.findViewById(R.id.txt_menu);
            ImageView img_menu = rowView.findViewById(R.id.img_menu);
            View view_menu = rowView.findViewById(R.id.view_menu);

            txt_menu.setText(menuTitles.get(i));
            img_menu.setImageResource(menuIcons.get(i));

            // The last entry (log out) is highlighted and has no divider
            if (i == menuTitles.size() - 1) {
                view_menu.setVisibility(View.GONE);
                // The else branch does not reset the colour, because each row is freshly inflated
                // with the layout's default colour.
                txt_menu.setTextColor(Color.parseColor("#D81B60"));
            } else {
                view_menu.setVisibility(View.VISIBLE);
            }

            return rowView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchData();
    }

    /**
     * Sends the token from SplashActivity.instance to getUserData asynchronously. On Android,
     * Retrofit runs these callbacks on the main thread, which lets them touch the views directly.
     */
    private void fetchData() {
        // Failures show the generic error and hide progressBar. Unsuccessful responses do nothing,
        // so progressBar stays visible then.
        ApiClient.getClient().create(ApiService.class).getUserData(SplashActivity.instance.userToken).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                binding.progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    // The list is only filled once per session
                    if (SplashActivity.instance.listLoaded == 0) {
                        // An empty item list leaves the current rows as they are, but listLoaded
                        // is still set to 1, so later responses in the session do not fill the
                        // list again.
                        List<Object> objects = response.body().getItems();
                        if (objects.size() > 0) {
                            listAdapter.replaceItems(objects);
                        }
                        SplashActivity.instance.listLoaded = 1;
                    }
                    // The request count is shown as a badge on the requests button and is
                    // refreshed on every successful response, unlike the list.
                    int numOfHavaleConfirmed = response.body().getRequestCount();
                    // Counts of 0 or less pass 0 to setCount. For example, 3 passes 3 and -2 passes 0.
                    if (numOfHavaleConfirmed > 0) {
                        binding.btnRequests.setCount(numOfHavaleConfirmed);
                    } else {
                        binding.btnRequests.setCount(0);
                    }
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
