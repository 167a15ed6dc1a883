/*
 * Lets a signed-in user pick male or female and sends the choice to the backend. Tapping an image
 * calls selectGender, which records the code and dims the other image. Continue refuses until a
 * choice exists, then saveGender posts identity and gender and disables the button while the
 * request runs. A good reply replaces the stored user and opens the main screen with the back
 * stack cleared. Any other outcome goes through onError.
 */
package com.zenralin.strangerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityGenderSelectBinding;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenderSelectActivity extends AppCompatActivity {

    ActivityGenderSelectBinding binding;
    SessionManager sessionManager;
    // 1 = male, 2 = female, -1 = none picked yet
    private int gender = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gender_select);
        sessionManager = new SessionManager(this);

        binding.imgMale.setOnClickListener(v -> selectGender(1));
        binding.imgFemale.setOnClickListener(v -> selectGender(2));

        binding.btnContinue.setOnClickListener(v -> {
            if (gender == -1) {
                Toast.makeText(this, "Please select your gender", Toast.LENGTH_SHORT).show();
                return;
            }
            saveGender();
        });
    }

    /**
     * Keeps the field and both images in step: selecting 2 makes female selected at alpha 1 and
     * male unselected at 0.4.
     */
    private void selectGender(int selected) {
        gender = selected;
        binding.imgMale.setSelected(selected == 1);
        binding.imgMale.setAlpha(selected == 1 ? 1f : 0.4f);
        binding.imgFemale.setSelected(selected == 2);
        binding.imgFemale.setAlpha(selected == 2 ? 1f : 0.4f);
    }

    private void saveGender() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Needs a stored user with data; if getUser returned null, the chained calls would throw
        // NullPointerException.
        hashMap.put("identity", sessionManager.getUser().getData().getIdentity());
        hashMap.put("gender", gender);

        // Disabling the button stops a second tap from sending a duplicate request while this one
        // is pending.
        binding.btnContinue.setEnabled(false);
        binding.tvSearching.setVisibility(View.VISIBLE);
        RetrofitClient.getService().registerUser("123", hashMap).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A reply without body or data counts as failure, so the stored user is only
                // overwritten with one that has data.
                if (response.body() != null && response.body().getData() != null) {
                    sessionManager.saveUser(response.body());
                    startActivity(new Intent(GenderSelectActivity.this, MainActivity.class));
                    // finishAffinity closes this screen and those below it, so Back from the main
                    // screen does not return here.
                    finishAffinity();
                } else {
                    onError();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                onError();
            }
        });
    }

    /**
     * Re-enables the button and hides the progress text so the user can try again.
     */
    private void onError() {
        binding.btnContinue.setEnabled(true);
        binding.tvSearching.setVisibility(View.GONE);
        Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}
