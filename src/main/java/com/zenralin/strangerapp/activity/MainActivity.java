/*
 * Home screen that shows a two-column grid of profiles and links to the random chat, wallet and
 * requests screens. Profiles are drawn first from the copy held by SessionManager. They are
 * replaced when fetchFakeUsers gets a reply with data, which it also stores. A dialog with a
 * title, a body, an optional image and an optional link comes either from the launching intent or
 * from a local broadcast received while the screen is resumed. The header coin count is refreshed
 * from the stored user on every resume.
 */
package com.zenralin.strangerapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityMainBinding;
import com.zenralin.strangerapp.databinding.ItemOnlineUserGridBinding;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.modal.fakeuser.FakeUser;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Local broadcast action that, while this screen is resumed, makes it show the in-app dialog
     * built from the broadcast's extras.
     */
    public static final String ACTION_SHOW_IN_APP_DIALOG = "com.zenralin.strangerapp.ACTION_SHOW_IN_APP_DIALOG";

    ActivityMainBinding binding;
    SessionManager sessionManager;
    /**
     * Backing list read by UsersAdapter; showUsers replaces its contents in place, so the adapter
     * always sees the same list object.
     */
    private final List<FakeUser.Data> users = new ArrayList<>();
    private UsersAdapter adapter;

    /**
     * Registered only between onResume and onPause, so this receiver does not handle broadcasts
     * sent while the screen is paused.
     */
    private final BroadcastReceiver inAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showInAppDialog(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        sessionManager = new SessionManager(this);

        adapter = new UsersAdapter();
        binding.rvUsers.setLayoutManager(new GridLayoutManager(this, 2));
        binding.rvUsers.setAdapter(adapter);

        binding.btnRandomChat.setOnClickListener(v -> startActivity(new Intent(this, FakeVideoActivity.class)));
        binding.btnWallet.setOnClickListener(v -> startActivity(new Intent(this, WalletActivity.class)));
        binding.btnRequests.setOnClickListener(v -> startActivity(new Intent(this, RequestsListActivity.class)));

        // Show the stored profiles at once, then refresh them from the backend
        showUsers(sessionManager.getFakeUser());
        fetchFakeUsers();
        // Shows the dialog when the activity was launched with in-app extras.
        handleInAppIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // created the activity.
        setIntent(intent);
        handleInAppIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = sessionManager.getUser();
        if (user != null && user.getData() != null) {
            // Runs on every resume, so a balance changed on another screen shows when the user
            // returns here.
            binding.tvCoins.setText(user.getData().getCoins() + " " + getResources().getString(R.string.coins));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(inAppReceiver, new IntentFilter(ACTION_SHOW_IN_APP_DIALOG));
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so each resume adds only one registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(inAppReceiver);
        super.onPause();
    }

    private void fetchFakeUsers() {
        // Failures are ignored, leaving the grid with whatever was shown from storage.
        RetrofitClient.getService().fetchFakeUsers("123").enqueue(new Callback<FakeUser>() {
            @Override
            public void onResponse(Call<FakeUser> call, Response<FakeUser> response) {
                if (response.body() != null && response.body().getData() != null) {
                    // Saving before showing means the next launch starts from this newer list.
                    sessionManager.saveFakeUser(response.body());
                    showUsers(response.body());
                }
            }

            @Override
            public void onFailure(Call<FakeUser> call, Throwable t) {
            }
        });
    }

    private void showUsers(FakeUser fakeUser) {
        // A null object or null data leaves the grid as it is; an empty list does clear it.
        if (fakeUser == null || fakeUser.getData() == null) return;
        users.clear();
        users.addAll(fakeUser.getData());
        // A full refresh is used because the whole list was swapped, not single rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends each profile field as its own extra, so the receiving screen has to read these same
     * keys.
     */
    private void openProfile(FakeUser.Data user) {
        Intent intent = new Intent(this, FakeUserProfileActivity.class);
        intent.putExtra("user_name", user.getFullname());
        intent.putExtra("user_image", user.getImage());
        intent.putExtra("user_location", user.getLocation());
        intent.putExtra("user_age", user.getAge());
        intent.putExtra("user_bio", user.getBio());
        intent.putExtra("user_gender", user.getGender());
        intent.putExtra("user_id", user.getId());
        intent.putExtra("is_busy", user.isBusy());
        startActivity(intent);
    }

    // A tapped notification carries the in-app fields as extras
    private void handleInAppIntent(Intent intent) {
        // The flag arrives as the string "true", not as a boolean extra.
        if (intent != null && "true".equals(intent.getStringExtra("is_in_app"))) {
            // Removing the flag keeps the same intent from showing the dialog again when it is
            // handled later, such as on recreation.
            intent.removeExtra("is_in_app");
            showInAppDialog(intent);
        }
    }

    private void showInAppDialog(Intent data) {
        String image = data.getStringExtra("image");
        // Falls back to the picture_url extra when image is absent.
        if (image == null) image = data.getStringExtra("picture_url");
        String buttonText = data.getStringExtra("button_text");
        String link = data.getStringExtra("external_link");

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(data.getStringExtra("title"))
                .setMessage(data.getStringExtra("body"));
        // An empty string counts as no image, so the dialog stays text only.
        if (image != null && !image.isEmpty()) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            Glide.with(this).load(image).into(imageView);
            builder.setView(imageView);
        }
        // A missing or empty button_text becomes OK. The button closes the dialog and opens a
        // viewer only when a link was given.
        builder.setPositiveButton(buttonText != null && !buttonText.isEmpty() ? buttonText : "OK", (dialog, which) -> {
            if (link != null && !link.isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        builder.show();
    }

    /**
     * Grid adapter over the outer users list; it keeps no data of its own.
     */
    private class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(ItemOnlineUserGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            FakeUser.Data user = users.get(position);
            holder.b.tvName.setText(user.getFullname());
            // The stored image value is a relative name joined to a fixed storage base; the
            // demo_user drawable shows while loading and on error.
            Glide.with(holder.b.imgUser.getContext())
                    .load("https://cdn.example/public/storage/" + user.getImage())
                    .centerCrop()
                    .placeholder(R.drawable.demo_user)
                    .error(R.drawable.demo_user)
                    .into(holder.b.imgUser);
            // The listener captures this row's user, and each rebind replaces it, so taps open the
            // item currently shown.
            holder.itemView.setOnClickListener(v -> openProfile(user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Holds the inflated row binding so binds reach its views without lookups.
         */
        class VH extends RecyclerView.ViewHolder {
            ItemOnlineUserGridBinding b;

            VH(@NonNull ItemOnlineUserGridBinding binding) {
                super(binding.getRoot());
                this.b = binding;
            }
        }
    }
}
