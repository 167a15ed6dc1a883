/*
 * Startup screen that decides where the user goes next. It first fetches app settings and stores
 * them when present. Success and failure both continue to checkUser. Without a stored user, email
 * login opens. Otherwise the user is re-registered by identity, and openNext routes on the
 * server's user or, failing that, the stored copy. Each branch finishes the splash, so Back cannot
 * return to it.
 */
package com.zenralin.strangerapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.ImmersiveModeHelper;
import com.zenralin.strangerapp.utils.SessionManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveModeHelper.makeImmersive(this);
        DataBindingUtil.setContentView(this, R.layout.activity_splash);
        sessionManager = new SessionManager(this);

        RetrofitClient.getService().fetchAppSettings("123").enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                if (response.body() != null) {
                    sessionManager.saveAppSettings(response.body());
                }
                // Called whatever the settings reply was, so a failed or empty settings response
                // does not stop startup.
                checkUser();
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                checkUser();
            }
        });
    }

    private void checkUser() {
        User user = sessionManager.getUser();
        if (user == null || user.getData() == null) {
            startActivity(new Intent(this, EmailLoginActivity.class));
            finish();
            // The return keeps the refresh below from running when there is no stored user.
            return;
        }

        // Refresh the stored user; on failure route on the stored copy
        HashMap<String, Object> hashMap = new HashMap<>();
        // Only identity is sent here; the gender screen sends gender as well.
        hashMap.put("identity", user.getData().getIdentity());
        RetrofitClient.getService().registerUser("123", hashMap).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() != null && response.body().getData() != null) {
                    sessionManager.saveUser(response.body());
                    openNext(response.body());
                } else {
                    // Routing on the stored user keeps startup working when the server reply lacks
                    // data.
                    openNext(user);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                openNext(user);
            }
        });
    }

    /**
     * Both callers pass a user with non-null data, which the getData calls here rely on.
     */
    private void openNext(User user) {
        // The checks run in order. A block flag of 1 wins over everything else. A gender of -1,
        // the same unpicked value the gender screen uses, sends the user to choose one before the
        // main screen.
        if (user.getData().getIsBlock() == 1) {
            startActivity(new Intent(this, BlockedActivity.class));
        } else if (user.getData().getGender() == -1) {
            startActivity(new Intent(this, GenderSelectActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
