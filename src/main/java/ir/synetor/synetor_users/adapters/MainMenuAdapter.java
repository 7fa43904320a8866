/*
 * Builds a fixed six-item main menu. Titles and icons come from two parallel lists indexed by
 * position, and a tap opens the matching screen. The background tint cycles through three colors
 * by position. For every item except position 0, a tap first checks the static loginState on
 * SplashActivity.instance and shows a LoginPromptDialog instead of opening the screen when that
 * value isn't 1. The menu content never changes after construction.
 */
package ir.synetor.synetor_users.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.synetor.synetor_users.Activity.HavaleActivity;
import ir.synetor.synetor_users.Activity.LoadRegistrationActivity;
import ir.synetor.synetor_users.Activity.LoadsStatusActivity;
import ir.synetor.synetor_users.Activity.ProfileActivity;
import ir.synetor.synetor_users.Activity.RequestsActivity;
import ir.synetor.synetor_users.Activity.TrackingActivity;
import ir.synetor.synetor_users.Intro.SplashActivity;
import ir.synetor.synetor_users.R;
import ir.synetor.synetor_users.Utils.LoginPromptDialog;
import ir.synetor.synetor_users.databinding.MainMenuRowBinding;

import java.util.ArrayList;
import java.util.Arrays;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MainMenuViewHolder> {
    /**
     * This order sets both the row order and the switch cases in onBindViewHolder. Adding or
     * moving a title means changing the icons list and the switch at the same index.
     */
    ArrayList<String> titles = new ArrayList<String>(Arrays.asList("پروفایل", "ثبت بار", "پیگیری بار", "درخواست ها", "سفارشات", "حواله ها"));
    /**
     * Needs at least as many entries as titles, because getItemCount counts titles and
     * onBindViewHolder indexes both lists by position. Entries 0 and 1 use the same drawable.
     */
    ArrayList<Integer> icons = new ArrayList<>(Arrays.asList(R.drawable.ic_profile,
            R.drawable.ic_profile, R.drawable.ic_delivery_truck_fa, R.drawable.ic_email_box, R.drawable.ic_click_box, R.drawable.ic_account_main));
    /**
     * Used to inflate rows, resolve tint colors, show the login dialog and start each screen.
     */
    Context context;


    public MainMenuAdapter(Context context) {
        this.context = context;

    }

    @Override
    public MainMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.main_menu_row, parent, false);
        MainMenuViewHolder holder = new MainMenuViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Six rows, one per title.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(MainMenuViewHolder holder, final int position) {
        holder.binding.titleText.setText(titles.get(position));
        holder.binding.iconImage.setImageResource(icons.get(position));
        // The tint repeats every three rows. Position 4 gives 4 % 3 = 1, so item_cat_22. Position
        // 3 gives 0, so item_cat_11.
        if (position % 3 == 0) {
            // SRC_IN keeps the image's shape and paints its opaque pixels in the solid color.
            holder.binding.backgroundImage.setColorFilter(ContextCompat.getColor(context, R.color.item_cat_11), PorterDuff.Mode.SRC_IN);
        } else if (position % 3 == 1) {
            holder.binding.backgroundImage.setColorFilter(ContextCompat.getColor(context, R.color.item_cat_22), PorterDuff.Mode.SRC_IN);

        } else {
            holder.binding.backgroundImage.setColorFilter(ContextCompat.getColor(context, R.color.item_cat_33), PorterDuff.Mode.SRC_IN);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                LoginPromptDialog dialog;

                // Every item except the profile needs a logged-in user
                switch (position) {
                    // The profile screen opens with no login check.
                    case 0:
                        i = new Intent(context, ProfileActivity.class);
                        context.startActivity(i);
                        break;

                    case 1:

                        // Reads the static SplashActivity.instance, so it must be set before any click. Any
                        // loginStatus other than 1 shows the prompt, and the break skips starting
                        // the screen.
                        if (SplashActivity.instance.loginState != 1) {
                            dialog = new LoginPromptDialog(context);
                            dialog.show();
                            break;
                        }
                        i = new Intent(context, LoadRegistrationActivity.class);
                        context.startActivity(i);

                        break;

                    // Cases 2 to 5 use the same login guard as case 1 before opening their
                    // screens.
                    case 2:
                        if (SplashActivity.instance.loginState != 1) {
                            dialog = new LoginPromptDialog(context);
                            dialog.show();
                            break;
                        }
                        i = new Intent(context, TrackingActivity.class);
                        context.startActivity(i);
                        break;

                    case 3:
                        if (SplashActivity.instance.loginState != 1) {
                            dialog = new LoginPromptDialog(context);
                            dialog.show();
                            break;
                        }
                        i = new Intent(context, RequestsActivity.class);
                        context.startActivity(i);
                        break;

                    case 4:
                        if (SplashActivity.instance.loginState != 1) {
                            dialog = new LoginPromptDialog(context);
                            dialog.show();
                            break;
                        }
                        i = new Intent(context, LoadsStatusActivity.class);
                        context.startActivity(i);
                        break;

                    // Case 5 is the last. A position outside 0 to 5 would match no case, and the
                    // tap would do nothing.
                    case 5:
                        if (SplashActivity.instance.loginState != 1) {
                            dialog = new LoginPromptDialog(context);
                            dialog.show();
                            break;
                        }
                        i = new Intent(context, HavaleActivity.class);
                        context.startActivity(i);
                        break;

                }
            }
        });


    }

    /**
     * Binds the row's views once per inflated view and reuses them on each rebind.
     */
    public class MainMenuViewHolder extends RecyclerView.ViewHolder {
        MainMenuRowBinding binding;


        public MainMenuViewHolder(View itemView) {
            super(itemView);
            binding = MainMenuRowBinding.bind(itemView);

        }
    }
}
