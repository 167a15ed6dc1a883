package com.zenralin.strangerapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityFakeUserProfileBinding;
import com.zenralin.strangerapp.databinding.DialogInsufficientBalanceBinding;
import com.zenralin.strangerapp.databinding.DialogVipAccessBinding;
import com.zenralin.strangerapp.utils.ImmersiveModeHelper;
import com.zenralin.strangerapp.utils.SessionManager;

import java.util.Random;

public class FakeUserProfileActivity extends AppCompatActivity {

    ActivityFakeUserProfileBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveModeHelper.makeImmersive(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fake_user_profile);

        String name = getIntent().getStringExtra("user_name");
        String image = getIntent().getStringExtra("user_image");
        int age = getIntent().getIntExtra("user_age", 24);
        String bio = getIntent().getStringExtra("user_bio");
        int gender = getIntent().getIntExtra("user_gender", 0);
        int userId = getIntent().getIntExtra("user_id", 0);

        binding.tvNameHeader.setText(name);
        
        Random rand = new Random(userId > 0 ? userId : name.hashCode());
        int badgeChoice = rand.nextInt(4);
        if (badgeChoice == 0) {
            binding.tvBadgeText.setText("Verified");
            binding.imgBadgeIcon.setImageResource(R.drawable.ic_verified);
            binding.layoutBadgeCapsule.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#CC10B981")));
            binding.imgVerifiedCheckmark.setVisibility(View.VISIBLE);
            binding.imgVerifiedCheckmark.setImageTintList(ColorStateList.valueOf(Color.parseColor("#00E676")));
        } else if (badgeChoice == 1) {
            binding.tvBadgeText.setText("Most Active User");
            binding.imgBadgeIcon.setImageResource(R.drawable.ic_people);
            binding.layoutBadgeCapsule.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#CC2196F3")));
            binding.imgVerifiedCheckmark.setVisibility(View.GONE);
        } else if (badgeChoice == 2) {
            binding.tvBadgeText.setText("Most Called user");
            binding.imgBadgeIcon.setImageResource(R.drawable.ic_video_call);
            binding.layoutBadgeCapsule.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#CCFF9800")));
            binding.imgVerifiedCheckmark.setVisibility(View.GONE);
        } else {
            binding.tvBadgeText.setText("VIP");
            binding.imgBadgeIcon.setImageResource(R.drawable.ic_star_filled);
            binding.layoutBadgeCapsule.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#CCFFD700")));
            binding.imgVerifiedCheckmark.setVisibility(View.VISIBLE);
            binding.imgVerifiedCheckmark.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFD700")));
        }

        binding.tvAgeBio.setText(age + " Years");
        binding.tvGenderBio.setText(gender == 1 ? "Male" : "Female");
        
        binding.imgGenderIcon.setImageResource(gender == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
        binding.imgGenderIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(gender == 1 ? "#00E676" : "#FF4081")));

        Random statsRand = new Random(userId > 0 ? userId : name.hashCode());
        int distance = 20 + statsRand.nextInt(141);
        String dynamicLoc = "India \uD83C\uDDEE\uD83C\uDDF3 \u2022 " + distance + "km away from your location";
        binding.tvLocationBio.setText(dynamicLoc);
        binding.tvLocationHeader.setText(age + ", " + dynamicLoc);

        int matches = 2000 + statsRand.nextInt(1500);
        int videoCalls = 1500 + statsRand.nextInt(1000);
        int likes = 5000 + statsRand.nextInt(3000);
        binding.tvMatchesCount.setText(String.valueOf(matches));
        binding.tvVideoCallsCount.setText(String.valueOf(videoCalls));
        binding.tvLikesCount.setText(String.valueOf(likes));

        int whatsappFirstDigits = 9 * 10000 + statsRand.nextInt(9999);
        int whatsappNextDigits = 10 + statsRand.nextInt(89);
        String maskedWhatsappNumber = "+91 " + whatsappFirstDigits + " " + whatsappNextDigits + "***";
        binding.tvWhatsappNumber.setText(maskedWhatsappNumber);

        binding.tvBioParagraph.setText((bio != null && !bio.isEmpty()) ? bio : "Love exploring new places, good food, and meaningful conversations. Looking to meet genuine people and make new connections.");

        if (image != null && !image.isEmpty()) {
            String loadImg = image.startsWith("http") ? image : "https://media.example/public/storage/" + image;
            Glide.with(this)
                    .load(loadImg)
                    .placeholder(R.drawable.pd_bg_circle)
                    .into(binding.imgBg);
        }

        boolean isBusy = getIntent().getBooleanExtra("is_busy", false);
        if (isBusy) {
            binding.tvStatusText.setText("Another call");
            binding.tvStatusText.setTextColor(Color.parseColor("#FF8F00"));
            binding.viewStatusDot.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF8F00")));
        }

        binding.btnBack.setOnClickListener(v -> finish());
        binding.btnMenu.setOnClickListener(v -> Toast.makeText(this, "Profile Options", Toast.LENGTH_SHORT).show());
        
        binding.btnHeart.setOnClickListener(v -> {
            binding.btnHeart.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(() -> {
                binding.btnHeart.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
            }).start();
            Toast.makeText(this, "Liked profile!", Toast.LENGTH_SHORT).show();
        });

        SessionManager sessionManager = new SessionManager(this);
        int coins = sessionManager.getUser().getData().getCoins();
        String loadImgFinal = image != null && !image.isEmpty() ? (image.startsWith("http") ? image : "https://media.example/public/storage/" + image) : "";

        binding.btnUnlockWhatsapp.setOnClickListener(v -> {
            if (coins <= 50) {
                showInsufficientBalanceDialog();
            } else if (coins <= 1001) {
                showVipCoinsDialog();
            }
        });

        binding.btnMiddleVideoCall.setOnClickListener(v -> {
            if (coins <= 50) {
                showInsufficientBalanceDialog();
                return;
            }
            if (coins <= 1001) {
                showVipCoinsDialog();
                return;
            }
            if (isBusy) {
                Toast.makeText(this, name + " is currently in another call. Please try again later!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, OutgoingFakeCallActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("image", loadImgFinal);
            intent.putExtra("is_fake_profile_call", true);
            startActivity(intent);
        });
    }

    private void showInsufficientBalanceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogInsufficientBalanceBinding dialogBinding = DataBindingUtil.bind(
                getLayoutInflater().inflate(R.layout.dialog_insufficient_balance, null, false)
        );
        if (dialogBinding != null) {
            dialogBinding.btnBuyCoins.setOnClickListener(v -> {
                startActivity(new Intent(this, WalletActivity.class));
                dialog.dismiss();
            });
            dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void showVipCoinsDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogVipAccessBinding dialogBinding = DataBindingUtil.bind(
                getLayoutInflater().inflate(R.layout.dialog_vip_access, null, false)
        );
        if (dialogBinding != null) {
            dialogBinding.tvVipMessage.setText("You Don’t have VIP Coins\nBuy VIP Coin and Unlock");
            dialogBinding.btnBuyCoins.setOnClickListener(v -> {
                startActivity(new Intent(this, WalletActivity.class));
                dialog.dismiss();
            });
            dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersiveModeHelper.makeImmersive(this);
    }
}
