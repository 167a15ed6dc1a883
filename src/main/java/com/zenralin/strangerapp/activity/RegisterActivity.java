/*
 * Registers a new account in two stages: it checks the form, creates a Firebase email/password
 * user, and then sends that user's email and full name to the app's backend. While the requests
 * are in flight, a loader dialog blocks input. If the backend returns a user with data, the
 * session is saved and the user is sent to gender selection or the main screen. Any other backend
 * outcome deletes the Firebase user just created.
 */
package com.zenralin.strangerapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityRegisterBinding;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.retrofit.Const;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    ActivityRegisterBinding binding;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Zeroes only the top system inset and keeps the others, so the layout draws under the
        // transparent status bar but stays clear of the side and bottom bars. For example, insets
        // of (0, 24, 0, 48) become (0, 0, 0, 48).
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
            return defaultInsets.replaceSystemWindowInsets(
                    defaultInsets.getSystemWindowInsetLeft(),
                    0,
                    defaultInsets.getSystemWindowInsetRight(),
                    defaultInsets.getSystemWindowInsetBottom()
            );
        });
        ViewCompat.requestApplyInsets(decorView);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Must run after the window setup above and before initDialog/initListener, because the
        // listeners read views from this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);

        initDialog();
        initListener();

    }

    private void initDialog() {
        // Built once and reused for every register attempt; it cannot be dismissed by back or an
        // outside tap, so only the code can close it.
        dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_loader, null, false);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the loader layout visible instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
    }

    private void initListener() {
        binding.imgBack.setOnClickListener(view -> onBackPressed());
        binding.btnRegister.setOnClickListener(view -> {
            String fullname = binding.etFullname.getText().toString();
            String email = binding.etEmail.getText().toString();
            String password = binding.etPassword.getText().toString();
            String reTypePassword = binding.etReTypePassword.getText().toString();

            // Checks stop at the first failure, so only one toast shows; with both name and email
            // empty, only the full-name message appears.
            if (fullname.isEmpty()) {
                Toast.makeText(this, R.string.enter_full_name, Toast.LENGTH_SHORT).show();
                return;
            }

            if (email.isEmpty()) {
                Toast.makeText(this, R.string.enter_your_mail, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!Const.isEmailValid(email)) {
                Toast.makeText(this, R.string.please_enter_valid_email_, Toast.LENGTH_SHORT).show();
                return;
            }


            if (password.isEmpty()) {
                Toast.makeText(this, R.string.enter_password, Toast.LENGTH_SHORT).show();
                return;
            }

            if (reTypePassword.isEmpty()) {
                Toast.makeText(this, R.string.enter_re_type_password, Toast.LENGTH_SHORT).show();
                return;
            }

            // The comparison is exact and case-sensitive, and neither field is trimmed.
            if (!reTypePassword.equals(password)) {
                Toast.makeText(this, R.string.password_does_not_match_, Toast.LENGTH_SHORT).show();
                return;
            }

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            dialog.show();
            mAuth.createUserWithEmailAndPassword(email, password).addOnSuccessListener(authResult -> {
                // The identity sent to the backend is the email as Firebase returns it, not the
                // raw field text; if no user comes back, the loader simply closes and nothing else
                // happens.
                if (authResult.getUser() != null) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("identity", authResult.getUser().getEmail());
                    hashMap.put("fullname", fullname);
                    callApiForRegister(hashMap);
                }
                // This runs right after the backend call is queued, not after it completes.
                dialog.dismiss();
            }).addOnFailureListener(e -> {
                dialog.dismiss();
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            });


        });
    }

    /**
     * Navigation happens only when both the body and its data are present; any other response or a
     * network failure tells the user and removes the new auth account, so that a retry can create it.
     */
    private void callApiForRegister(HashMap<String, Object> hashMap) {
        RetrofitClient.getService().registerUser("123", hashMap).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() != null) {
                    User user = response.body();
                    if (user.getData() != null) {
                        Toast.makeText(RegisterActivity.this, "Create Account Successful", Toast.LENGTH_SHORT).show();
                        // The user is saved and the new-user flag is set before navigating, so the
                        // next screen can read both.
                        new SessionManager(RegisterActivity.this).saveUser(user);
                        new SessionManager(RegisterActivity.this).saveBooleanValue("is_new_user", true);

                        // A gender of -1 marks a profile with no gender chosen yet, which routes
                        // to GenderSelectActivity.
                        if (user.getData().getGender() == -1) {
                            startActivity(new Intent(RegisterActivity.this, GenderSelectActivity.class));
                        } else {
                            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        }
                        // Clears this task's activities so Back cannot return to registration.
                        finishAffinity();
                    }
                }

                // After a success, finishAffinity makes isFinishing true, so this is skipped; a
                // null body or null data reaches it while still active and rolls back the account.
                if (!isFinishing()) registerFailed();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                runOnUiThread(() -> {
                    registerFailed();
                    dialog.dismiss();
                });
            }
        });
    }

    /**
     * Deletes whichever Firebase user is signed in, which after createUserWithEmailAndPassword is
     * the one just made; the delete result is not awaited.
     */
    private void registerFailed() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) user.delete();
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
