package com.zenralin.strangerapp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityFakeVideoBinding;
import com.zenralin.strangerapp.databinding.DialogInsufficientBalanceBinding;
import com.zenralin.strangerapp.databinding.ItemConfirmationPopupBinding;
import com.zenralin.strangerapp.modal.fakeuser.FakeUser;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.ImmersiveModeHelper;
import com.zenralin.strangerapp.utils.SessionManager;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FakeVideoActivity extends AppCompatActivity {

    ActivityFakeVideoBinding binding;
    private boolean mMuted = false;
    private boolean isFrontCamera = true;
    ExoPlayer player;
    String videoUrl = "";
    SessionManager sessionManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isPreviewing = false;
    private int initialCoinBalance = 0;
    private boolean isLowCoinWarningShown = false;
    private CountDownTimer lowCoinTimer;
    private Player.Listener playerListener;
    private final Runnable checkDurationRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                long totalDuration = player.getDuration();
                long currentPosition = player.getCurrentPosition();

                if (totalDuration > 0 && currentPosition >= (isPreviewing ? 8000L : totalDuration - 7000L)) {
                    if (sessionManager.getUser() != null
                            && sessionManager.getUser().getData() != null
                            && sessionManager.getUser().getData().getCoins() <= 50
                            && !isLowCoinWarningShown) {
                        isLowCoinWarningShown = true;
                        showLowCoinWarningPopup();
                    }
                }
            }
            handler.postDelayed(this, 500L);
        }
    };

    private FakeUser.Data selectedUser;

    // Handler for the per-minute charge loop
    private final Handler callingHandler = new Handler(Looper.getMainLooper());
    private int coinsToReduce = 0; // The amount to deduct each minute
    private final Runnable callingRunnable = new Runnable() {
        @Override
        public void run() {
            if (sessionManager.getUser().getData().getCoins() <= coinsToReduce) {
                // If coins are insufficient, stop the video and show dialog
                if (player != null) {
                    player.stop();
                }
                showInsufficientBalanceDialog();
            } else {
                // Deduct coins for the next minute
                deductRecurringCoins();
            }
        }
    };

    private CountDownTimer previewTimer;
    private CountDownTimer homeRedirectTimer;

    public static final String EXTRA_FAKE_CALL_MODE = "fake_call_mode";
    public static final String EXTRA_FAKE_CALL_NAME = "fake_call_name";
    public static final String EXTRA_FAKE_CALL_IMAGE = "fake_call_image";
    public static final String EXTRA_FAKE_CALL_VIDEO = "fake_call_video";
    public static final String EXTRA_VIDEO_PLAY_DURATION = "video_play_duration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveModeHelper.makeImmersive(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fake_video);
        sessionManager = new SessionManager(this);

        setupClickListeners();

        if (getIntent().getBooleanExtra(EXTRA_FAKE_CALL_MODE, false)) {
            String name = getIntent().getStringExtra(EXTRA_FAKE_CALL_NAME);
            String image = getIntent().getStringExtra(EXTRA_FAKE_CALL_IMAGE);
            String video = getIntent().getStringExtra(EXTRA_FAKE_CALL_VIDEO);
            int duration = getIntent().getIntExtra(EXTRA_VIDEO_PLAY_DURATION, 2);
            
            // Start the direct animation sequence
            startFakeCallDirectly(name, image, video, duration);
        } else {
            findNextUser();
        }
    }

    private void setupClickListeners() {
        binding.btnBackToHome.setOnClickListener(v -> {
            if (homeRedirectTimer != null) homeRedirectTimer.cancel();
            Intent intent = new Intent(FakeVideoActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        });

        binding.btnConnect.setOnClickListener(v -> {
            if (homeRedirectTimer != null) {
                homeRedirectTimer.cancel();
            }
            binding.btnConnect.setText("Connecting...");

            if (selectedUser != null && !TextUtils.isEmpty(selectedUser.getVideo())) {
                if(sessionManager.getAppSettings()==null || sessionManager.getAppSettings().getData()==null) {
                    Toast.makeText(this, "App settings not loaded. Please try again.", Toast.LENGTH_SHORT).show();
                    binding.btnConnect.setText("Connect to Video Call");
                    return;
                }

                // Two-stage text update
                binding.tvConnectingStatus.setText("Connecting...");
                binding.tvConnectingStatus.setVisibility(View.VISIBLE);

                handler.postDelayed(() -> {
                    binding.tvConnectingStatus.setText("Waiting for user response...");
                    handler.postDelayed(() -> {
                        // Hide loading text
                        binding.loadingContainer.setVisibility(View.GONE);
                        binding.activityVideoChatView.setVisibility(View.VISIBLE);

                        videoUrl = "https://cdn.example/public/storage/"+selectedUser.getVideo();
                        binding.tvUserName.setText(selectedUser.getFullname() != null ? selectedUser.getFullname() : "");
                        binding.tvUserLocation.setText(selectedUser.getLocation() != null ? selectedUser.getLocation() : "");

                        Glide.with(this)
                                .load("https://cdn.example/public/storage/" + selectedUser.getImage())
                                .circleCrop()
                                .into(binding.imgUser);

                        setVideo();
                    }, 3000); // Wait 3 seconds

                }, 3000); // Wait 3 seconds

            } else {
                Toast.makeText(this, "Video for this user is not available, finding another.", Toast.LENGTH_SHORT).show();
                findNextUser();
            }
        });
    }

    private void startFakeCallDirectly(String name, String image, String video, int playDuration) {
        binding.loadingContainer.setVisibility(View.VISIBLE);
        binding.activityVideoChatView.setVisibility(View.GONE);
        
        // Setup InComing Call Layout
        binding.tvConnectingStatus.setVisibility(View.VISIBLE);
        binding.tvConnectingStatus.setText("Connecting...");
        
        // Show caller details
        binding.tvFakeUserName.setText(name != null ? name : "Unknown");
        binding.tvFakeUserDistance.setText("Connecting to " + (name != null ? name : "Unknown") + "...");

        binding.tvFakeUserName.setVisibility(View.VISIBLE);
        binding.tvFakeUserDistance.setVisibility(View.VISIBLE);
        binding.tvTimer.setVisibility(View.GONE);
        binding.llButtons.setVisibility(View.GONE);
        binding.imgFakeUser.setVisibility(View.VISIBLE);
        binding.viewPulse.setVisibility(View.VISIBLE);

        binding.tvLoadingText.setText("Connecting Video Call...");
        binding.tvLoadingText.setVisibility(View.VISIBLE);
        Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
        binding.tvLoadingText.startAnimation(loadingAnim);

        // Load image
        if (image != null && !image.isEmpty()) {
            Glide.with(this)
                    .load(image)
                    .circleCrop()
                    .placeholder(R.drawable.demo_user)
                    .error(R.drawable.demo_user)
                    .into(binding.imgFakeUser);
        }

        // Animate pulse
        Animation pulse = AnimationUtils.loadAnimation(this, R.anim.item_pulse);
        binding.viewPulse.startAnimation(pulse);

        // Connecting status (1.5s delay)
        handler.postDelayed(() -> {
            binding.tvConnectingStatus.setText("Connected ✓");
            
            // Full screen video (1.5s delay after "Connected")
            handler.postDelayed(() -> {
                binding.tvLoadingText.clearAnimation();
                binding.loadingContainer.setVisibility(View.GONE);
                binding.activityVideoChatView.setVisibility(View.VISIBLE);
                
                binding.tvUserName.setText(name != null ? name : "");
                binding.tvUserLocation.setText("");
                
                // Set user image
                if (image != null && !image.isEmpty()) {
                    Glide.with(this).load(image).circleCrop().into(binding.imgUser);
                }

                if (video != null && !video.isEmpty()) {
                    videoUrl = video.startsWith("http") ? video : "https://cdn.example/public/storage/" + video;
                    setVideo();

                    if (getIntent().getBooleanExtra("extra_is_insufficient_coins", false)) {
                        handler.postDelayed(() -> {
                            if (player != null) player.pause();
                            isLowCoinWarningShown = true;
                            showLowCoinWarningPopup();
                        }, 2500);
                    } else {
                        // Start the coin check 7 seconds before the end
                        long coinCheckDelay = (playDuration - 7) * 1000L;
                        if (coinCheckDelay < 0) coinCheckDelay = 0;

                        handler.postDelayed(() -> {
                            checkCoinsAndShowDialogIfNeeded();
                        }, coinCheckDelay);

                        // Finish the call and redirect
                        handler.postDelayed(() -> {
                            if (!isLowCoinWarningShown) {
                                Toast.makeText(FakeVideoActivity.this, "User disconnected the call", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(FakeVideoActivity.this, MainActivity.class));
                                finish();
                            } else {
                                // Pause the video at the end while dialog is visible
                                if (player != null) player.pause();
                            }
                        }, playDuration * 1000L);
                    }
                } else {
                    findNextUser();
                }
            }, 1500);
        }, 1500);
    }

    private void checkCoinsAndShowDialogIfNeeded() {
        try {
            if (sessionManager.getUser() != null && sessionManager.getUser().getData() != null) {
                int coins = sessionManager.getUser().getData().getCoins();
                if (coins <= 50 && !isLowCoinWarningShown) {
                    isLowCoinWarningShown = true;
                    showLowCoinWarningPopup();
                }
            }
        } catch (Exception e) {
            Log.e("FakeVideo", "Coin check error: " + e.getMessage());
        }
    }

    private void showLowCoinWarningPopup() {
        try {
            // Play alert sound
            try {
                Uri alertUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), alertUri);
                if (ringtone != null) {
                    ringtone.play();
                } else {
                    ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                    toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
                }
            } catch (Exception e) {
                Log.e("FakeVideo", "Error playing alert tone: " + e.getMessage());
            }

            // Apply Blur to background UI
            binding.viewBlurOverlay.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                binding.activityVideoChatView.setRenderEffect(RenderEffect.createBlurEffect(20f, 20f, Shader.TileMode.CLAMP));
            }

            Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_low_coin_warning, null, false);
            
            TextView tvTitle = dialogView.findViewById(R.id.tv_title);
            TextView tvDesc = dialogView.findViewById(R.id.tv_description);
            TextView tvCountdown = dialogView.findViewById(R.id.tv_countdown);
            
            // Set HTML title
            if (tvTitle != null) {
                tvTitle.setText(Html.fromHtml("💰 Oops! Your coins<br/>are <font color='#FF2D55'>running low.</font>"));
            }
            if (tvDesc != null) {
                tvDesc.setText("Please recharge now to keep\nenjoying the video call ❤️");
            }

            View btnWaitRecharge = dialogView.findViewById(R.id.btn_wait_recharge);
            View btnCutCall = dialogView.findViewById(R.id.btn_cut_call);

            if (lowCoinTimer != null) {
                lowCoinTimer.cancel();
            }
            lowCoinTimer = new CountDownTimer(15000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long secondsLeft = (millisUntilFinished / 1000) + 1;
                    if (tvCountdown != null) {
                        tvCountdown.setText(Html.fromHtml("Call ends automatically in <font color='#FF2D55'><b>" + secondsLeft + "s...</b></font>"));
                    }
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                    Toast.makeText(FakeVideoActivity.this, "Call ended automatically", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(FakeVideoActivity.this, MainActivity.class));
                    finish();
                }
            }.start();

            if (btnWaitRecharge != null) {
                btnWaitRecharge.setOnClickListener(v -> {
                    if (lowCoinTimer != null) lowCoinTimer.cancel();
                    dialog.dismiss();
                    Toast.makeText(FakeVideoActivity.this, "Call on Hold... Redirecting to Wallet", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(FakeVideoActivity.this, WalletActivity.class);
                    intent.putExtra("redirect_to_home", true);
                    startActivity(intent);
                    finish();
                });
            }

            if (btnCutCall != null) {
                btnCutCall.setOnClickListener(v -> {
                    if (lowCoinTimer != null) lowCoinTimer.cancel();
                    dialog.dismiss();
                    startActivity(new Intent(FakeVideoActivity.this, MainActivity.class));
                    finish();
                });
            }

            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            Log.e("FakeVideo", "Low coin warning dialog error: " + e.getMessage());
            startActivity(new Intent(FakeVideoActivity.this, WalletActivity.class));
            finish();
        }
    }

    private void findNextUser() {
        binding.loadingContainer.setVisibility(View.VISIBLE);
        binding.activityVideoChatView.setVisibility(View.GONE);
        binding.tvConnectingStatus.setVisibility(View.GONE);
        binding.btnConnect.setText("Connect to Video Call");

        FakeUser fakeUser = sessionManager.getFakeUser();
        if (fakeUser != null && !fakeUser.getData().isEmpty()) {
            List<FakeUser.Data> availableUsers = fakeUser.getData().stream()
                    .filter(u -> !sessionManager.getMatchedFakeUsers().contains(u.getId()))
                    .filter(u -> !TextUtils.isEmpty(u.getFullname()) && !TextUtils.isEmpty(u.getImage()))
                    .collect(Collectors.toList());

            boolean isNewUser = sessionManager.getBooleanValue("is_new_user");

            if (isNewUser) {
                Optional<FakeUser.Data> namedUser = availableUsers.stream()
                        .filter(u -> u.getFullname().toUpperCase().startsWith("J"))
                        .findFirst();

                if (namedUser.isPresent()) {
                    selectedUser = namedUser.get();
                    sessionManager.saveBooleanValue("is_new_user", false);
                } else {
                    if (availableUsers.isEmpty()) {
                        Toast.makeText(this, "No new users available at the moment.", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    selectedUser = availableUsers.get(new Random().nextInt(availableUsers.size()));
                }
            } else {
                if (availableUsers.isEmpty()) {
                    Toast.makeText(this, "No new users available at the moment.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                selectedUser = availableUsers.get(new Random().nextInt(availableUsers.size()));
            }

            sessionManager.saveMatchedFakeUser(selectedUser.getId());

            // Setup new precall UI
            Glide.with(this)
                    .load("https://cdn.example/public/storage/" + selectedUser.getImage())
                    .circleCrop()
                    .into(binding.imgFakeUser);

            binding.tvFakeUserName.setText(selectedUser.getFullname());

            // Calculate random distance 15km to 50km
            int randomDistance = new Random().nextInt(36) + 15;
            binding.tvFakeUserDistance.setText(selectedUser.getFullname() + " is " + randomDistance + "km away from your location");

            // Ensure layout elements are visible
            binding.tvLoadingText.setVisibility(View.VISIBLE);
            binding.imgFakeUser.setVisibility(View.VISIBLE);
            binding.tvFakeUserName.setVisibility(View.VISIBLE);
            binding.tvFakeUserDistance.setVisibility(View.VISIBLE);
            binding.llButtons.setVisibility(View.VISIBLE);
            binding.btnBackToHome.setVisibility(View.VISIBLE);
            binding.tvTimer.setVisibility(View.VISIBLE);

            // Start pulsing animation
            binding.viewPulse.setVisibility(View.VISIBLE);
            Animation pulse = AnimationUtils.loadAnimation(this, R.anim.item_pulse);
            binding.viewPulse.startAnimation(pulse);

            // Start text animations
            binding.tvFakeUserName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            binding.tvFakeUserDistance.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            binding.llButtons.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            binding.tvTimer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.timer_animation));

            startHomeRedirectTimer();

        } else {
            Toast.makeText(this, "No user data available", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    private void startHomeRedirectTimer() {
        if (homeRedirectTimer != null) {
            homeRedirectTimer.cancel();
        }

        homeRedirectTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.tvTimer.setText("Redirecting in " + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(FakeVideoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        homeRedirectTimer.start();
    }

    private void setVideo() {
        // Release previous player if it exists
        if (player != null) {
            player.release();
        }

        player = new ExoPlayer.Builder(this).build();
        binding.playerview.setPlayer(player);
        binding.playerview.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);

        Uri uri = Uri.parse(videoUrl);
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uri)
                .build();
        player.setMediaItem(mediaItem);

        player.setPlayWhenReady(true);
        player.prepare();

        initCamera();
        
        // Store and add listener
        playerListener = new Player.Listener() {
            private boolean coinsDebited = false;

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    if (getIntent().getBooleanExtra(EXTRA_FAKE_CALL_MODE, false)) {
                        if (getIntent().getBooleanExtra("extra_is_insufficient_coins", false)) {
                            isPreviewing = true;
                            return;
                        } else {
                            handler.post(checkDurationRunnable);
                        }
                    } else {
                        handler.post(checkDurationRunnable);
                    }

                    if (!coinsDebited) {
                        coinsDebited = true;

                        if(sessionManager.getAppSettings()==null || sessionManager.getAppSettings().getData()==null) {
                            Toast.makeText(FakeVideoActivity.this, "Could not start call, settings are missing.", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        final int callRate = sessionManager.getAppSettings().getData().getCallPriceMin();
                        initialCoinBalance = sessionManager.getUser().getData().getCoins();

                        if (initialCoinBalance < callRate) {
                            isPreviewing = true;
                            if (previewTimer != null) {
                                previewTimer.cancel();
                            }
                            previewTimer = new CountDownTimer(15000, 1000) {
                                public void onTick(long millisUntilFinished) {}

                                public void onFinish() {
                                    if (player != null) {
                                        player.stop();
                                    }
                                    if (!isLowCoinWarningShown) {
                                        showInsufficientBalanceDialog();
                                    }
                                }
                            }.start();
                            return;
                        }

                        isPreviewing = false;

                        RetrofitClient.getService().removeCoins("123", sessionManager.getUser().getData().getId(), callRate)
                                .enqueue(new Callback<AppSettings>() {
                                    @Override
                                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                                        if (response.isSuccessful()) {
                                            sessionManager.manageWallet(false, callRate);
                                            Log.d("FakeVideoActivity", "Coins deducted successfully.");
                                            coinsToReduce = callRate; // Set the amount for the recurring charge
                                            callingHandler.postDelayed(callingRunnable, 60000); // Start the 1-minute timer
                                        } else {
                                            Log.e("FakeVideoActivity", "Failed to deduct coins. Response code: " + response.code());
                                            Toast.makeText(FakeVideoActivity.this, "Failed to connect. Please try again.", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<AppSettings> call, Throwable t) {
                                        Log.e("FakeVideoActivity", "Network error while deducting coins.", t);
                                        Toast.makeText(FakeVideoActivity.this, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                    }
                }
                if (state == Player.STATE_ENDED && !isPreviewing) {
                    // Check if we already have a low coin warning active
                    if (isLowCoinWarningShown) {
                        if (player != null) {
                            player.pause();
                        }
                        return; // Let the countdown handle the finish
                    }

                    // Force redirect if the user started with at least 50 coins
                    if (initialCoinBalance >= 50) {
                        Toast.makeText(FakeVideoActivity.this, "User disconnected the call", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(FakeVideoActivity.this, MainActivity.class));
                        finish();
                    } else {
                        showInsufficientBalanceDialog();
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (getIntent().getBooleanExtra(EXTRA_FAKE_CALL_MODE, false)) {
                    Toast.makeText(FakeVideoActivity.this, "Error playing video call", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FakeVideoActivity.this, "Error playing video, finding another user.", Toast.LENGTH_SHORT).show();
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    findNextUser();
                }
            }
        };
        player.addListener(playerListener);

        binding.ivMenu.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(FakeVideoActivity.this, v);
            popupMenu.inflate(R.menu.call_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.menu_report) {
                    startActivity(new Intent(FakeVideoActivity.this, ReportActivity.class));
                    onBackPressed();
                } else if (item.getItemId() == R.id.menu_block) {
                    final Dialog alertDialog = new Dialog(FakeVideoActivity.this);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ItemConfirmationPopupBinding confirmationBinding = DataBindingUtil.bind(LayoutInflater.from(FakeVideoActivity.this).inflate(R.layout.item_confirmation_popup, null, false));
                    if (confirmationBinding != null) {
                        confirmationBinding.tvMessage.setText(getResources().getString(R.string.block_acc_message));
                        confirmationBinding.btnYes.setOnClickListener(v1 -> {
                            alertDialog.dismiss();
                            Toast.makeText(FakeVideoActivity.this, R.string.user_blocked_successfully, Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        });
                        confirmationBinding.btnCancel.setOnClickListener(v1 -> alertDialog.dismiss());
                        alertDialog.setContentView(confirmationBinding.getRoot());
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }
                return true;
            });
            popupMenu.show();
        });
    }

    private void showInsufficientBalanceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DialogInsufficientBalanceBinding dialogBinding = DataBindingUtil.bind(LayoutInflater.from(this).inflate(R.layout.dialog_insufficient_balance, null, false));

        if (dialogBinding != null) {
            dialogBinding.btnBuyCoins.setOnClickListener(v -> {
                Intent intent = new Intent(FakeVideoActivity.this, WalletActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            });

            dialogBinding.btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });

            // Start pulsing animation for the coin icon view
            if (dialogBinding.viewCoinPulse != null) {
                Animation pulse = AnimationUtils.loadAnimation(this, R.anim.item_pulse);
                dialogBinding.viewCoinPulse.startAnimation(pulse);
            }

            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(false);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    private void deductRecurringCoins() {
        RetrofitClient.getService().removeCoins("123", sessionManager.getUser().getData().getId(), coinsToReduce)
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        if (response.isSuccessful()) {
                            sessionManager.manageWallet(false, coinsToReduce);
                            // Start the next 1-minute timer
                            callingHandler.postDelayed(callingRunnable, 60000);
                        }
                    }

                    @Override
                    public void onFailure(Call<AppSettings> call, Throwable t) {
                        callingHandler.postDelayed(callingRunnable, 5000); // Retry sooner
                    }
                });
    }

    private void initCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        binding.surfaceCamera.bindToLifecycle(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) initCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop all timers to prevent crashes when the activity is not visible
        handler.removeCallbacks(checkDurationRunnable);
        callingHandler.removeCallbacks(callingRunnable);
        if (lowCoinTimer != null) lowCoinTimer.cancel();
        if (homeRedirectTimer != null) homeRedirectTimer.cancel();
        if (previewTimer != null) previewTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clean up timers to prevent memory leaks and crashes
        handler.removeCallbacks(checkDurationRunnable);
        handler.removeCallbacksAndMessages(null);
        callingHandler.removeCallbacks(callingRunnable);
        if (lowCoinTimer != null) lowCoinTimer.cancel();
        if (homeRedirectTimer != null) homeRedirectTimer.cancel();
        if (previewTimer != null) previewTimer.cancel();

        if (player != null) {
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            player.release();
        }
    }
    
    public void onLocalAudioMuteClicked(View view) {
        Log.d("TAG", "onLocalAudioMuteClicked: "+view);
        mMuted = !mMuted;
        int res = mMuted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        binding.btnMute.setImageResource(res);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) player.setVolume(0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersiveModeHelper.makeImmersive(this);
        if (player != null) player.setVolume(1f);
    }

    public void onSwitchCameraClicked(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        isFrontCamera = !isFrontCamera;
        binding.surfaceCamera.toggleCamera();
    }

    public void onCallClicked(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        onBackPressed();
    }
}
