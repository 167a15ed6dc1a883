/*
 * Shows a simulated outgoing call screen with the name and image passed in the intent. After five
 * seconds of Ringing, the status says the person is on another call. Two seconds later the main
 * screen is brought to the front and this one closes. Both delays run on one main-thread Handler,
 * so hanging up or destruction cancels every pending step at once.
 */
package com.zenralin.strangerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityOutgoingFakeCallBinding;
import com.zenralin.strangerapp.utils.ImmersiveModeHelper;

public class OutgoingFakeCallActivity extends AppCompatActivity {

    ActivityOutgoingFakeCallBinding binding;
    /**
     * Main-looper handler, so the delayed steps can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveModeHelper.makeImmersive(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_outgoing_fake_call);

        String name = getIntent().getStringExtra("name");
        String image = getIntent().getStringExtra("image");

        binding.tvName.setText(name);
        binding.tvStatus.setText("Ringing...");
        // Without an image, the layout's default picture stays.
        if (image != null && !image.isEmpty()) {
            Glide.with(this)
                    .load(image)
                    .circleCrop()
                    .placeholder(R.drawable.demo_user)
                    .error(R.drawable.demo_user)
                    .into(binding.imgUser);
        }

        binding.btnHangUp.setOnClickListener(v -> {
            // Clearing callbacks first stops the delayed return to the main screen from firing
            // after the user has already hung up.
            handler.removeCallbacksAndMessages(null);
            finish();
        });

        // After the ring the callee turns out to be busy, then back home
        handler.postDelayed(() -> {
            binding.tvStatus.setText(name + " is on another call");
            // The second step is posted only from inside the first, so the busy text appears at
            // 5000 ms and the screen leaves at 7000 ms in total.
            handler.postDelayed(() -> {
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes the screens
                // above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }, 2000);
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Removes pending steps so they cannot touch the binding or start an activity after this
        // one is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
