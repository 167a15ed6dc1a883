/*
 * Sells coin packages and shows the user's coin balance, picking among several payment routes
 * according to the server's app settings. The routes are Play billing, UPI app intents using a
 * server-assigned UPI id, server-to-server UPI intents, web checkouts opened in Custom Tabs, an
 * external payment link, and a QR code that an admin must approve. On create, settings load first
 * and then packages; Continue reads the adapter's selected package, and handlePaymentSelection
 * decides which rows the payment sheet shows. Boolean flags set just before handing off to another
 * app are read once in onResume, which picks the follow-up dialog. Credits land through
 * addCoinToUserAccount or backend verification, after which getProfile refreshes the balance from
 * the server.
 */
package com.zenralin.strangerapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.adapter.CoinPackageAdapter;
import com.zenralin.strangerapp.databinding.ActivityWalletBinding;
import com.zenralin.strangerapp.modal.PayuUpiS2sResponse;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.modal.coinpackage.CoinPackages;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.modal.upi.UpiResponse;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.MyPlayStoreBilling;
import com.zenralin.strangerapp.utils.PaymentResultDialog;
import com.zenralin.strangerapp.utils.SessionManager;
import com.zenralin.strangerapp.utils.ads.MyRewardAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All payment flows share the adapter's selected package (getLastPositionData) and the coinAmount
 * field. The selection is read again at credit or record time, so it has to stay unchanged between
 * tapping Continue and the result arriving.
 */
public class WalletActivity extends AppCompatActivity {

    /**
     * The QR sheet currently on screen. onResume dismisses it when the user comes back from
     * sharing the QR, and the sheet's own dismiss listener clears this reference only if it still
     * points to that same sheet.
     */
    private BottomSheetDialog activeQrDialog;

    /**
     * Passed to startActivityForResult in payWithUpi; onActivityResult acts only on results that
     * carry this code.
     */
    private static final int UPI_PAYMENT_REQUEST_CODE = 123;

    /**
     * Set in onCreate before the coins receiver is registered and before any network call is made,
     * so every callback below can reach the views through it.
     */
    ActivityWalletBinding binding;
    SessionManager sessionManager;
    CoinPackageAdapter adapter;
    /**
     * Replaced wholesale, never merged, each time a packages response arrives; the same list feeds
     * the adapter and the Play product lookup.
     */
    List<CoinPackages.Data> packagesList = new ArrayList<>();
    /**
     * Shared loader shown around network calls. It is non-cancelable, so the user cannot dismiss
     * it; every code path that shows it must dismiss it in both onResponse and onFailure.
     */
    private Dialog dialog;
    /**
     * Three-minute countdown for the open QR sheet; any earlier instance is cancelled before a new
     * sheet starts one.
     */
    private CountDownTimer qrPaymentTimer;


    private MyPlayStoreBilling myPlayStoreBilling;
    /**
     * checkQrPaymentStatus drops responses while this is false; cleanupVerification sets it back
     * to false when a final status is handled.
     */
    private boolean isVerificationInProgress = false;
    /**
     * Set only after a QR share intent has actually started; onResume reads it once and clears it,
     * then asks whether the user paid.
     */
    private boolean isQrPaymentRedirected = false;
    /**
     * Set when a server-to-server UPI intent is launched, and mirrored in the payu_s2s_prefs file
     * so onResume can still verify after the process is restarted.
     */
    private boolean isPayuUpiRedirected = false;
    /**
     * Transaction id returned by the server-to-server initiate call. An empty value means there is
     * nothing to verify, and showPayuUpiVerifyingDialog then reports failure.
     */
    private String currentPayuUpiTxnId = "";
    /**
     * Set only after the payment link opened successfully; the next onResume consumes it and shows
     * the fixed-time verification dialog.
     */
    private boolean isPaymentLinkOpened = false;
    /**
     * Drives showQrVerificationDialog's five-second status polling; a running instance is
     * cancelled before a new one starts.
     */
    private CountDownTimer qrPollingTimer;

    /**
     * Cancelled and nulled by cleanupVerification, and cancelled again in onDestroy.
     */
    private CountDownTimer verificationTimer;

    /**
     * Pending status callbacks are removed through this pair in cleanupVerification and in
     * onDestroy.
     */
    private Handler pollingHandler;
    private Runnable pollingRunnable;

    /**
     * Updates only the balance text from a local broadcast; the stored session wallet is left
     * unchanged.
     */
    private final BroadcastReceiver coinsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the coins extra shows 0.
            int newCoins = intent.getIntExtra("coins", 0);
            if (binding != null && binding.tvCoins != null) {
                binding.tvCoins.setText(String.valueOf(newCoins));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The decor-view insets listener has to be installed before the content view is set so it
        // is in place on the first layout pass.
        super.onCreate(savedInstanceState);

        View rootView = getWindow().getDecorView();
        // Passes on all system-window insets except the top, which it sets to 0, so content draws
        // under the transparent status bar while the left, right and bottom insets stay.
        rootView.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
            return defaultInsets.replaceSystemWindowInsets(
                    defaultInsets.getSystemWindowInsetLeft(),
                    0,
                    defaultInsets.getSystemWindowInsetRight(),
                    defaultInsets.getSystemWindowInsetBottom()
            );
        });
        // Asks for insets to be dispatched again so the replacement listener takes effect right
        // away instead of waiting for the next change.
        ViewCompat.requestApplyInsets(rootView);

        // Turns on edge-to-edge drawing; together with the transparent status bar, the layout
        // extends to the top of the screen.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wallet);

        // Pads only the bottom by the system-bar height so the content clears the navigation bar;
        // top padding stays 0 to match the edge-to-edge top. Returning the insets unconsumed lets
        // child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, 0, 0, systemBars.bottom);
            return insets;
        });

        adapter = new CoinPackageAdapter();
        sessionManager = new SessionManager(this);

        // Register receiver with LocalBroadcastManager
        LocalBroadcastManager.getInstance(this).registerReceiver(
                coinsUpdateReceiver, new IntentFilter("com.zenralin.strangerapp.ACTION_COINS_UPDATED"));

        // Shows the cached rewarded-ad reward before the fresh settings arrive. For example, a
        // reward of 10 gives "10 " followed by the coins string; fetchPackages later overwrites
        // this with the fresh value.
        if (sessionManager.getAppSettings() != null && sessionManager.getAppSettings().getData() != null) {
            binding.tvCoinPlans.setText(String.valueOf(sessionManager.getAppSettings().getData().getRewardedAdsReward()).concat(" ").concat(getResources().getString(R.string.coins)));
        }

        binding.recyclerview.setAdapter(adapter);

        binding.imgBack.setOnClickListener(v -> onBackPressed());
        // Requires a logged-in user in the session; getUser().getData() is read without a null
        // check here and in every request this screen makes.
        binding.tvCoins.setText(String.valueOf(sessionManager.getUser().getData().getCoins()));
        // The loader must exist before fetchPackages runs, because that method shows it
        // immediately.
        dialog = new Dialog(this);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.item_loader, null, false));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        // The requests are asynchronous and their callbacks run later on the main thread, so
        // myPlayStoreBilling, created just below, is already set when getProductList is called
        // from those callbacks.
        fetchPackages();

        // On a completed Play purchase, the backend credits coinAmount (set when Continue was
        // tapped) and the purchase is recorded with its order id.
        myPlayStoreBilling = new MyPlayStoreBilling(this, new MyPlayStoreBilling.OnPurchaseComplete() {
            @Override
            public void onPurchaseResult(Purchase purchase) {
                addCoinToUserAccount();
                recordTransaction(purchase);
            }
        });

        // Reached only after the user selects a package. A numeric amount such as "100" sets
        // coinAmount to 100; a value such as "abc" throws NumberFormatException, shows "Invalid
        // Amount" and starts no payment.
        binding.btnContinue.setOnClickListener(v -> {
            Log.d("TAG", "onCreate: " + (adapter.getLastPositionData() != null
                    ? adapter.getLastPositionData().getAmount() : null));

            try {
                if (adapter.getLastPositionData() == null) {
                    Toast.makeText(this, "Select a package first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This value is what addCoinToUserAccount later sends for the Play and direct UPI
                // flows, and what the QR approval dialog displays.
                coinAmount = Integer.parseInt(adapter.getLastPositionData().getAmount());
                // Without settings the method choice cannot be made, so Play billing is used
                // directly; handlePaymentSelection repeats the same check for its own callers.
                if (sessionManager.getAppSettings() != null && sessionManager.getAppSettings().getData() != null) {
                    handlePaymentSelection();
                } else {
                    // Fallback to Google Play if settings are not loaded
                    myPlayStoreBilling.startPurchase(adapter.getLastPositionData().getProductId(), BillingClient.ProductType.INAPP, true);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(this, "Invalid Amount", Toast.LENGTH_SHORT).show();
            }
        });
        MyRewardAds myRewardAds = new MyRewardAds(this);
        myRewardAds.setRewardAdListener(new MyRewardAds.RewardAdListener() {
            @Override
            public void onEarned() {
                // Overwrites the shared coinAmount with the ad reward before crediting; the next
                // Continue tap sets it back from the selected package. Settings are read without a
                // null check here.
                coinAmount=sessionManager.getAppSettings().getData().getRewardedAdsReward();
                addCoinToUserAccount();

            }

            @Override
            public void onAdClosed() {

            }
        });
        // Showing the ad is left to MyRewardAds; coins are credited only through onEarned.
        binding.rewardAds.setOnClickListener(v -> myRewardAds.showAd());
    }

    /**
     * Number of coins addCoinToUserAccount credits. The Play, direct UPI and rewarded-ad flows all
     * write to it, so it must not change while a credit request is in flight.
     */
    int coinAmount = 0;

    /**
     * Asks the backend to add coinAmount to the user. If status is true, the session wallet is
     * raised by the same amount and success is shown; if status is false, a failure dialog is
     * shown; a null body (for example a non-2xx reply) shows nothing; a transport failure shows a
     * toast.
     */
    private void addCoinToUserAccount() {
        String ACCESS_KEY = "123";

        // coinAmount is read here for the request and again in the callback for the local credit,
        // so both reads must see the same value.
        RetrofitClient.getService().addCoins(
                ACCESS_KEY,
                sessionManager.getUser().getData().getId(),
                coinAmount
        ).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                // Retrofit gives a null body for unsuccessful HTTP codes, and this branch then
                // shows no dialog at all.
                if (response.body() != null) {
                    if (response.body().isStatus()) {
                        // Update coins immediately on successful API response
                        sessionManager.manageWallet(true, coinAmount);
                        binding.tvCoins.setText(String.valueOf(sessionManager.getUser().getData().getCoins()));

                        // Show success dialog with profile refresh after close
                        PaymentResultDialog.showSuccess(WalletActivity.this, coinAmount, () -> {
                            // Refresh profile to get latest data from backend
                            // Check if we should navigate to MainActivity (Home)
                            if (getIntent().getBooleanExtra("redirect_to_home", false)) {
                                // When the screen was opened with redirect_to_home, closing the
                                // success dialog returns to MainActivity instead of refreshing
                                // here.
                                navigateToHome();
                            } else {
                                // Replaces the locally incremented balance with the server's value
                                // once the dialog closes.
                                getProfile();
                            }
                        });
                    } else {
                        PaymentResultDialog.showFailed(WalletActivity.this,
                                "Could not credit coins. Contact support.", null);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                Toast.makeText(WalletActivity.this,
                        getResources().getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records a completed Play purchase on the backend: package id, price, coin count, the "inapp"
     * type and the Play order id. The response is ignored. It returns without sending anything if
     * no package is selected or the price or amount is not numeric.
     */
    private void recordTransaction(Purchase purchase) {
        if (adapter.getLastPositionData() == null) return;
        
        CoinPackages.Data lastPackage = adapter.getLastPositionData();
        double amountSpent = 0;
        int coins = 0;
        
        try {
            // Price "99.00" gives 99.0 and amount "100" gives 100. If either parse fails, nothing
            // is recorded, even though the coins were already requested by addCoinToUserAccount.
            amountSpent = Double.parseDouble(lastPackage.getPrice());
            coins = Integer.parseInt(lastPackage.getAmount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        RetrofitClient.getService().recordTransaction(
                "123",
                sessionManager.getUser().getData().getId(),
                lastPackage.getId(),
                amountSpent,
                coins,
                "inapp",
                purchase.getOrderId()
        ).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                // Transaction recorded on backend — no UI action needed here
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                // Failure is ignored
            }
        });
    }

    /**
     * Chains two requests: app settings first, then coin packages, and the packages request is
     * sent whether or not the settings request succeeded. The loader is dismissed only in the
     * packages callbacks, so it stays up across both calls.
     */
    private void fetchPackages() {
        dialog.show();
        RetrofitClient.getService().fetchAppSettings("123").enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                // A non-2xx reply or an empty body leaves the previously cached settings in place,
                // and those are shown below.
                if (response.isSuccessful() && response.body() != null) {
                    sessionManager.saveAppSettings(response.body());
                }

                // Update description and the ad reward from settings
                if (sessionManager.getAppSettings() != null && sessionManager.getAppSettings().getData() != null) {
                    // Both texts come from the session cache, which now holds either the fresh
                    // settings or the older copy.
                    binding.tvDescription.setText(sessionManager.getAppSettings().getData().getPackageDesc());
                    binding.tvCoinPlans.setText(String.valueOf(sessionManager.getAppSettings().getData().getRewardedAdsReward()).concat(" ").concat(getResources().getString(R.string.coins)));
                }

                // The packages request is keyed by user id, so the list may differ between users.
                RetrofitClient.getService().fetchCoinPackages("123", sessionManager.getUser().getData().getId()).enqueue(new Callback<CoinPackages>() {
                    @Override
                    public void onResponse(Call<CoinPackages> call, Response<CoinPackages> response) {
                        dialog.dismiss();
                        if (response.body() != null) {
                            CoinPackages coinPackages = response.body();
                            // The adapter and the billing helper both get this same list
                            // reference.
                            packagesList = coinPackages.getData();

                            // The adapter's selection is what every later payment step reads.
                            adapter.updateData(packagesList);

                            // Load the Play Store products
                            myPlayStoreBilling.getProductList(packagesList);
                        }
                    }

                    @Override
                    public void onFailure(Call<CoinPackages> call, Throwable t) {
                        // The loader is dismissed on failure as well; without this the
                        // non-cancelable dialog would stay on screen.
                        dialog.dismiss();
                        Toast.makeText(WalletActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                // Settings failed: use cached settings for the description and still fetch packages
                if (sessionManager.getAppSettings() != null && sessionManager.getAppSettings().getData() != null) {
                    // When the settings call fails, only the description is refreshed from the
                    // cache; the reward label keeps the value set in onCreate.
                    binding.tvDescription.setText(sessionManager.getAppSettings().getData().getPackageDesc());
                }

                // Same packages request as in onResponse, so a failed settings call still loads
                // the package list.
                RetrofitClient.getService().fetchCoinPackages("123", sessionManager.getUser().getData().getId()).enqueue(new Callback<CoinPackages>() {
                    @Override
                    public void onResponse(Call<CoinPackages> call, Response<CoinPackages> response) {
                        dialog.dismiss();
                        if (response.body() != null) {
                            CoinPackages coinPackages = response.body();
                            packagesList = coinPackages.getData();

                            adapter.updateData(packagesList);

                            // Load the Play Store products
                            myPlayStoreBilling.getProductList(packagesList);
                        }
                    }

                    @Override
                    public void onFailure(Call<CoinPackages> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(WalletActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Works out which payment methods apply from the settings flags, each of which counts as on
     * only when it equals 1, and from the selected package's link and QR fields. If UPI is
     * enabled, it first fetches a UPI id from the server, then opens the payment sheet with the
     * resulting visibility flags.
     */
    private void handlePaymentSelection() {
        if (sessionManager.getAppSettings() == null || sessionManager.getAppSettings().getData() == null) {
            // Play billing is used here only when settings are missing.
            myPlayStoreBilling.startPurchase(adapter.getLastPositionData().getProductId(), BillingClient.ProductType.INAPP, true);
            return;
        }

        AppSettings.Data settings = sessionManager.getAppSettings().getData();
        CoinPackages.Data selectedPackage = adapter.getLastPositionData();

        // Turns on the direct UPI rows, but they appear only if getNextUpi returns data, or if
        // server-to-server UPI is also enabled.
        boolean showBanking = settings.getIsUpiEnabled() == 1;
        // The link row needs both the settings flag and a non-empty link on the selected package.
        boolean showLink = settings.getIsPaymentLinkEnabled() == 1 && selectedPackage.getPaymentLink() != null && !selectedPackage.getPaymentLink().isEmpty();

        // PayU Independent Conditions
        boolean showPayU = (settings.getIsPayuEnabled() == 1) && (sessionManager.getPayuWebClickCount() < 4);
        // Each web or server-to-server option disappears after four taps on its row, because the
        // counts are incremented in showPaymentOptionDialog. For example, count 3 still shows the
        // row; tapping it raises the count to 4, so the row is hidden the next time.
        boolean showPayuUpiS2s = (settings.getIsPayuUpiS2sEnabled() == 1) && (sessionManager.getPayuUpiS2sClickCount() < 4);

        // Paytm Independent Conditions
        boolean showPaytmWeb = settings.getIsPaytmEnabled() == 1;

        // Used only to decide whether QR should act as the fallback method.
        boolean hasOtherMethods = showBanking || showLink || showPayU || showPaytmWeb || showPayuUpiS2s;
        // QR needs the flag and an image on the package, plus either qrShowAlways equal to 1 or no
        // other method available. For example, with UPI, link, and all web flows off, QR appears
        // even when qrShowAlways is 0.
        boolean showQr = settings.getIsQrEnabled() == 1 && 
                         selectedPackage.getQrImage() != null && 
                         !selectedPackage.getQrImage().isEmpty() && 
                         (settings.getQrShowAlways() == 1 || !hasOtherMethods);

        // Calculate how many methods are actually visible
        int totalVisibleMethods = 0;
        // Counts the rows the sheet would show; if none qualifies, the method stops before any
        // request or dialog.
        if (showQr) totalVisibleMethods++;
        if (showLink) totalVisibleMethods++;
        if (showPayU) totalVisibleMethods++;
        if (showPaytmWeb) totalVisibleMethods++;
        if (showBanking) totalVisibleMethods++;
        if (showPayuUpiS2s) totalVisibleMethods++;

        if (totalVisibleMethods == 0) {
            Toast.makeText(this, "No payment method available", Toast.LENGTH_SHORT).show();
            return;
        }

        // With UPI enabled, the server supplies the UPI id to pay before the sheet opens, and the
        // loader covers that wait.
        if (showBanking) {
            dialog.show();
            
            RetrofitClient.getService().getNextUpi("123").enqueue(new Callback<UpiResponse>() {
                @Override
                public void onResponse(Call<UpiResponse> call, Response<UpiResponse> response) {
                    dialog.dismiss();
                    UpiResponse.UpiData upiData = null;
                    // A false status or missing data leaves upiData null, which hides the three
                    // UPI rows unless server-to-server UPI is enabled.
                    if (response.body() != null && response.body().isStatus() && response.body().getData() != null) {
                        upiData = response.body().getData();
                    }
                    showPaymentOptionDialog(upiData, showLink, showQr, showPayU, showPaytmWeb, showPayuUpiS2s);
                }

                @Override
                public void onFailure(Call<UpiResponse> call, Throwable t) {
                    dialog.dismiss();
                    // On a network failure the sheet still opens without a direct UPI id, so the
                    // other methods remain usable.
                    showPaymentOptionDialog(null, showLink, showQr, showPayU, showPaytmWeb, showPayuUpiS2s);
                }
            });
        } else {
            // No request is needed when direct UPI is off; the sheet opens at once.
            showPaymentOptionDialog(null, showLink, showQr, showPayU, showPaytmWeb, showPayuUpiS2s);
        }
    }

    /**
     * Builds the payment bottom sheet, showing each row only when its flag is set. The local
     * dialog variable hides the loader field of the same name, so inside this method it always
     * means the sheet.
     */
    private void showPaymentOptionDialog(UpiResponse.UpiData upiData, boolean showLink, boolean showQr, boolean showPayU, boolean showPaytmWeb, boolean showPayuUpiS2s) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_payment_modern);
        if (dialog.getWindow() != null) {
            // Makes the Material bottom-sheet container transparent so only the layout's own
            // background shows.
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }

        dialog.findViewById(R.id.imgClose).setOnClickListener(v -> dialog.dismiss());

        View lytPaymentLink = dialog.findViewById(R.id.lytPaymentLink);
        if (showLink) {
            lytPaymentLink.setVisibility(View.VISIBLE);
            lytPaymentLink.setOnClickListener(v -> {
                dialog.dismiss();
                // The link is read from the selection at tap time, not when the sheet was built.
                openPaymentLink(adapter.getLastPositionData().getPaymentLink());
            });
        } else {
            lytPaymentLink.setVisibility(View.GONE);
        }

        View lytQrScan = dialog.findViewById(R.id.lytQrScan);
        if (showQr) {
            lytQrScan.setVisibility(View.VISIBLE);
            lytQrScan.setOnClickListener(v -> {
                dialog.dismiss();
                // Dismisses the method sheet before the QR sheet opens, so only one bottom sheet
                // is on screen.
                showQrPaymentDialog(adapter.getLastPositionData().getQrImage());
            });
        } else {
            lytQrScan.setVisibility(View.GONE);
        }

        View lytPayU = dialog.findViewById(R.id.lytPayU);
        if (showPayU) {
            lytPayU.setVisibility(View.VISIBLE);
            lytPayU.setOnClickListener(v -> {
                // The tap is counted before checkout opens, so a user who backs out of the browser
                // still uses up one of the four allowed tries.
                sessionManager.incrementPayuWebClickCount();
                dialog.dismiss();
                // No return flag is set for this route; the onResume profile refresh is what picks
                // up a credit made on the server.
                openPayUCheckout();
            });
        } else {
            lytPayU.setVisibility(View.GONE);
        }

        View lytPaytmWeb = dialog.findViewById(R.id.lytPaytmWeb);
        if (showPaytmWeb) {
            lytPaytmWeb.setVisibility(View.VISIBLE);
            lytPaytmWeb.setOnClickListener(v -> {
                dialog.dismiss();
                // Like the other web checkout, this tap sets no return flag and relies on the
                // onResume refresh.
                openPaytmCheckout();
            });
        } else {
            lytPaytmWeb.setVisibility(View.GONE);
        }

        // The three UPI rows appear when either a UPI id came back or server-to-server UPI is
        // enabled. When both are true, server-to-server takes priority in every row's handler.
        if (upiData == null && !showPayuUpiS2s) {
            dialog.findViewById(R.id.lytPhonePe).setVisibility(View.GONE);
            dialog.findViewById(R.id.lytGPay).setVisibility(View.GONE);
            dialog.findViewById(R.id.lytPaytm).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.lytPhonePe).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.lytGPay).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.lytPaytm).setVisibility(View.VISIBLE);

            // The rows are visible only when upiData is non-null or showPayuUpiS2s is true, so the
            // direct branch below always has a non-null upiData.
            dialog.findViewById(R.id.lytPhonePe).setOnClickListener(v -> {
                if (showPayuUpiS2s) {
                    sessionManager.incrementPayuUpiS2sClickCount();
                }
                dialog.dismiss();
                if (showPayuUpiS2s) {
                    startPayuUpiS2sCheckout("phonepe");
                } else {
                    // The price string is formatted to two decimals inside payWithUpi.
                    payWithUpi("com.phonepe.app", upiData.getUpiId(), upiData.getMerchantName(), adapter.getLastPositionData().getPrice());
                }
            });
            dialog.findViewById(R.id.lytGPay).setOnClickListener(v -> {
                if (showPayuUpiS2s) {
                    sessionManager.incrementPayuUpiS2sClickCount();
                }
                dialog.dismiss();
                if (showPayuUpiS2s) {
                    startPayuUpiS2sCheckout("gpay");
                } else {
                    // Same flow as the row above, with a different app key and target package.
                    payWithUpi("com.google.android.apps.nbu.paisa.user", upiData.getUpiId(), upiData.getMerchantName(), adapter.getLastPositionData().getPrice());
                }
            });
            dialog.findViewById(R.id.lytPaytm).setOnClickListener(v -> {
                if (showPayuUpiS2s) {
                    sessionManager.incrementPayuUpiS2sClickCount();
                }
                dialog.dismiss();
                if (showPayuUpiS2s) {
                    startPayuUpiS2sCheckout("paytm");
                } else {
                    // Same flow as the rows above, for the third app.
                    payWithUpi("net.one97.paytm", upiData.getUpiId(), upiData.getMerchantName(), adapter.getLastPositionData().getPrice());
                }
            });
        }

        dialog.show();
    }


    /**
     * Lets only one server-to-server initiation run at a time. Failure responses release it, and
     * every onResume clears it.
     */
    private boolean isProcessingS2S = false;

    private void startPayuUpiS2sCheckout(String app) {
        // The lock is taken before the selection check, so a quick double tap starts only one
        // request.
        if (isProcessingS2S) return;
        isProcessingS2S = true;
        
        CoinPackages.Data selectedPackage = adapter.getLastPositionData();
        // With no selection it returns while the lock is still held; the next onResume releases
        // it.
        if (selectedPackage == null) return;

        int userId = sessionManager.getUser().getData().getId();
        int packageId = selectedPackage.getId();

        dialog.show();
        // The server creates the transaction for this user, package and app key, and returns an
        // intent URL together with a transaction id.
        RetrofitClient.getService().initiatePayuUpiS2s("123", userId, packageId, app).enqueue(new Callback<PayuUpiS2sResponse>() {
            @Override
            public void onResponse(Call<PayuUpiS2sResponse> call, Response<PayuUpiS2sResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    PayuUpiS2sResponse s2sResponse = response.body();
                    
                    // Success needs a status of "success" in any letter case and a non-null intent
                    // URL; anything else goes to the failure dialog with the server's message or a
                    // default one.
                    if ("success".equalsIgnoreCase(s2sResponse.getStatus()) && s2sResponse.getIntentUrl() != null) {
                        isPayuUpiRedirected = true;
                        // The flag and the id are also written to preferences before the UPI app
                        // opens, because onResume may run in a new process where fields start
                        // empty.
                        currentPayuUpiTxnId = s2sResponse.getTxnid();
                        // Persist state so it survives process death after UPI app opens
                        getSharedPreferences("payu_s2s_prefs", MODE_PRIVATE).edit()
                                .putBoolean("isPayuUpiRedirected", true)
                        .putString("currentPayuUpiTxnId", currentPayuUpiTxnId)
                        .apply();
                        // Store expected coin amount in prefs
                        if (selectedPackage != null) {
                            // Stores the raw amount string, which verifyS2sPaymentStatus later
                            // parses and credits locally.
                            getSharedPreferences("payu_s2s_prefs", MODE_PRIVATE).edit()
                                    .putString("pendingAddedCoins", selectedPackage.getAmount())
                                    .apply();
                        }


                        // Maps the app key to its package; an unknown key leaves the package
                        // empty, and launchNativeIntent then lets the system choose a handler.
                        String packageName = "";
                        if ("phonepe".equals(app)) packageName = "com.phonepe.app";
                        else if ("gpay".equals(app)) packageName = "com.google.android.apps.nbu.paisa.user";
                        else if ("paytm".equals(app)) packageName = "net.one97.paytm";

                        // After a successful launch the lock stays held until onResume clears it
                        // when the user returns.
                        launchNativeIntent(s2sResponse.getIntentUrl(), packageName);
                    } else {
                        String errorMessage = (s2sResponse.getMessage() != null) ? s2sResponse.getMessage() : "Failed to generate payment intent.";
                        isProcessingS2S = false;
                        PaymentResultDialog.showFailed(WalletActivity.this, errorMessage, null);
                    }
                } else {
                    isProcessingS2S = false;
                    PaymentResultDialog.showFailed(WalletActivity.this, "Server error. Please try again.", null);
                }
            }

            @Override
            public void onFailure(Call<PayuUpiS2sResponse> call, Throwable t) {
                dialog.dismiss();
                isProcessingS2S = false;
                PaymentResultDialog.showFailed(WalletActivity.this, "Network error. Please try again.", null);
            }
        });
    }

    /**
     * Opens a URL as an ACTION_VIEW intent, limited to packageName when that is non-empty, so
     * packageName must not be null. Any launch exception, such as no matching app, ends in the
     * not-installed toast.
     */
    private void launchNativeIntent(String intentUrl, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(intentUrl));
            if (!packageName.isEmpty()) {
                intent.setPackage(packageName);
            }
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Target UPI application is not installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the web checkout for the selected package in a Custom Tab. Settings are read without a
     * null check, which holds because the sheet is only built after handlePaymentSelection
     * confirmed settings exist.
     */
    private void openPayUCheckout() {
        CoinPackages.Data selectedPackage = adapter.getLastPositionData();
        if (selectedPackage == null) return;

        String userId = String.valueOf(sessionManager.getUser().getData().getId());
        String packageId = String.valueOf(selectedPackage.getId());
        String amount = String.valueOf(selectedPackage.getPrice());
        
        // Use the PayU URL from the settings if available, otherwise the default base URL
        String baseUrl = sessionManager.getAppSettings().getData().getPayuUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = "https://payments.example/api/";
        }
        
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (!baseUrl.endsWith("api/")) {
            baseUrl += "api/";
        }
        
        // For user 5, package 2 and price "99", this produces
        // ".../api/payu/checkout?user_id=5&package_id=2&amount=99".
        String checkoutUrl = baseUrl + "payu/checkout?user_id=" + userId + "&package_id=" + packageId + "&amount=" + amount;
        
        // Launch Custom Tabs
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // The browser tab gives no result back; coins paid here show up through getProfile when
        // onResume runs.
        customTabsIntent.launchUrl(this, Uri.parse(checkoutUrl));
    }

    /**
     * Same URL building as openPayUCheckout, but against the Paytm base URL setting, on the
     * paytm/checkout path, and without an amount parameter.
     */
    private void openPaytmCheckout() {
        CoinPackages.Data selectedPackage = adapter.getLastPositionData();
        if (selectedPackage == null) return;

        String userId = String.valueOf(sessionManager.getUser().getData().getId());
        String packageId = String.valueOf(selectedPackage.getId());
        
        String baseUrl = sessionManager.getAppSettings().getData().getPaytmUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = "https://payments.example/api/";
        }
        
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (!baseUrl.endsWith("api/")) {
            baseUrl += "api/";
        }
        
        // For user 5 and package 2, this produces ".../api/paytm/checkout?user_id=5&package_id=2".
        String checkoutUrl = baseUrl + "paytm/checkout?user_id=" + userId + "&package_id=" + packageId;
        
        // Launch Custom Tabs
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(this, Uri.parse(checkoutUrl));
    }

    /**
     * Runs when the user comes back from another app. It clears the server-to-server lock,
     * restores the saved redirect state, shows at most one follow-up (QR first, then payment link,
     * then server-to-server UPI), and always refreshes the profile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reset PayU S2S processing lock
        isProcessingS2S = false;

        // Restore S2S state from prefs in case process was killed
        SharedPreferences payuPrefs = getSharedPreferences("payu_s2s_prefs", MODE_PRIVATE);
        // Only the boolean in preferences is cleared; the stored txn id stays until the next
        // launch overwrites it.
        if (payuPrefs.getBoolean("isPayuUpiRedirected", false)) {
            isPayuUpiRedirected = true;
            currentPayuUpiTxnId = payuPrefs.getString("currentPayuUpiTxnId", "");
            // Clear the prefs after use
            payuPrefs.edit().putBoolean("isPayuUpiRedirected", false).apply();
        }

        // Coming back from a QR share closes the QR sheet and asks the user to confirm payment
        // before the admin approval steps.
        if (isQrPaymentRedirected) {
            isQrPaymentRedirected = false;
            // Dismiss QR Dialog (if active)
            if (activeQrDialog != null && activeQrDialog.isShowing()) {
                activeQrDialog.dismiss();
            }
            // Admin Approval Flow for QR
            showConfirmPaymentStatusDialog();
        } else if (isPaymentLinkOpened) {
            // Each flag is cleared before its dialog opens, so a later resume does not show the
            // same dialog again.
            isPaymentLinkOpened = false;
            // Show Verification Dialog
            showVerificationDialog();
        } else if (isPayuUpiRedirected) {
            // Verification uses currentPayuUpiTxnId, which may just have been restored from
            // preferences above.
            isPayuUpiRedirected = false;
            showPayuUpiVerifyingDialog();
        }

        // Runs on every resume, so a credit made on the server, such as from a web checkout, shows
        // up without any flag.
        getProfile();
    }

    /**
     * Reports failure right away when no transaction id was captured; otherwise it asks the
     * backend for the status.
     */
    private void showPayuUpiVerifyingDialog() {
        // S2S PayU: verify the txn ID with backend
        if (currentPayuUpiTxnId != null && !currentPayuUpiTxnId.isEmpty()) {
            verifyS2sPaymentStatus(currentPayuUpiTxnId);
        } else {
            PaymentResultDialog.showFailed(this, "Payment was not completed.", null);
        }
    }

    /**
     * Checks a server-to-server transaction. On "success", it credits the pendingAddedCoins from
     * preferences locally, removes that key, refreshes the profile and shows success. Any other
     * reply shows the server's message or a default one. For example, a stored "100" adds 100
     * coins; a missing key reads as "0", so nothing is credited locally.
     */
    private void verifyS2sPaymentStatus(String txnId) {
        if (txnId == null || txnId.isEmpty()) {
            PaymentResultDialog.showFailed(this, "Payment was not completed.", null);
            return;
        }
        RetrofitClient.getService().verifyPayuUpiS2s("123", txnId)
            .enqueue(new Callback<PayuUpiS2sResponse>() {
                @Override
                public void onResponse(Call<PayuUpiS2sResponse> call, Response<PayuUpiS2sResponse> response) {
                    if (response.isSuccessful() && response.body() != null
                            && "success".equalsIgnoreCase(response.body().getStatus())) {
                        // Credit coins immediately on client after status check
                        int addedCoins = 0;
                        // Errors while parsing the stored amount are caught below, so a bad value
                        // skips the local credit but still shows the success dialog.
                        SharedPreferences prefs = getSharedPreferences("payu_s2s_prefs", MODE_PRIVATE);
                        try {
                            String coinsStr = prefs.getString("pendingAddedCoins", "0");
                            addedCoins = Integer.parseInt(coinsStr);
                            if (addedCoins > 0) {
                                sessionManager.manageWallet(true, addedCoins);
                                binding.tvCoins.setText(String.valueOf(sessionManager.getUser().getData().getCoins()));
                                // Removing the key after crediting means a second verification of
                                // the same transaction adds nothing locally.
                                prefs.edit().remove("pendingAddedCoins").apply();
                            }
                        } catch (Exception ignored) {}

                        // Refresh profile from backend
                        getProfile();
                        // When addedCoins is 0, the dialog falls back to the selected package's
                        // amount.
                        showPaymentSuccessConfirmationDialog(addedCoins);
                    } else {
                        String msg = (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                ? response.body().getMessage() : "Payment was not completed. Please try again.";
                        PaymentResultDialog.showFailed(WalletActivity.this, msg, null);
                    }
                }

                @Override
                public void onFailure(Call<PayuUpiS2sResponse> call, Throwable t) {
                    PaymentResultDialog.showFailed(WalletActivity.this,
                            "Could not verify payment. Please check your internet.", null);
                }
            });
    }

    private void showVerifyingPaymentDialog(int coins) {
    }


    /**
     * Shows the success dialog. A coin count of 0 or less is replaced by the selected package's
     * amount, or by 0 when nothing is selected; closing the dialog refreshes the profile.
     */
    private void showPaymentSuccessConfirmationDialog(int coins) {
        // Fallback: if coins not passed, get from selected package
        if (coins <= 0) {
            coins = (adapter.getLastPositionData() != null)
                    ? Integer.parseInt(adapter.getLastPositionData().getAmount()) : 0;
        }
        PaymentResultDialog.showSuccess(this, coins, () -> getProfile());
    }

    /**
     * Thin wrapper around the failure dialog; closing it triggers no extra action.
     */
    private void showPaymentFailedDialog(String message) {
        PaymentResultDialog.showFailed(this, message, null);
    }

    /**
     * Non-cancelable prompt asking whether the QR payment was made: Yes moves on to the
     * banking-name entry, and No just closes it and leaves the screen as it was.
     */
    private void showConfirmPaymentStatusDialog() {
        Dialog confirmDialog = new Dialog(this);
        confirmDialog.setContentView(R.layout.dialog_confirm_payment_status);
        confirmDialog.setCancelable(false);
        if (confirmDialog.getWindow() != null) {
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        confirmDialog.findViewById(R.id.btn_confirm_no).setOnClickListener(v -> {
            confirmDialog.dismiss();
            // Stay on screen
        });

        confirmDialog.findViewById(R.id.btn_confirm_yes).setOnClickListener(v -> {
            confirmDialog.dismiss();
            // Proceed to enter banking name
            showBankingNameDialog();
        });

        confirmDialog.show();
    }

    /**
     * Opens the package's payment link in another app. The flag is set only after startActivity
     * returns, so a failed launch does not bring up verification on resume.
     */
    private void openPaymentLink(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
            isPaymentLinkOpened = true;
        } catch (Exception e) {
            Toast.makeText(this, "Could not open link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the QR bottom sheet. The qrImage path from the package is appended to the storage base
     * URL, and the image loads with Glide while a three-minute timer runs; the buttons save or
     * share the loaded bitmap, or move on to the banking-name step.
     */
    private void showQrPaymentDialog(String qrImage) {
        BottomSheetDialog qrDialog = new BottomSheetDialog(this);
        activeQrDialog = qrDialog; // Keep reference
        qrDialog.setContentView(R.layout.dialog_qr_payment);
        if (qrDialog.getWindow() != null) {
            qrDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
        String qrImageBaseUrl = "https://payments.example/public/storage/";
        String fullQrUrl = qrImageBaseUrl + qrImage; // Full QR image URL

        // A one-element array lets the Glide callback and the button lambdas share the bitmap,
        // since the lambdas can only capture effectively final locals.
        Bitmap[] qrBitmap = new Bitmap[1];
        ImageView imgQrCode = qrDialog.findViewById(R.id.imgQrCode);
        // The load is asynchronous; until the bitmap arrives, the save and share buttons only show
        // a "loading" toast.
        Glide.with(this)
                .asBitmap()
                .load(fullQrUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        qrBitmap[0] = resource;
                        if (imgQrCode != null) {
                            imgQrCode.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        qrDialog.findViewById(R.id.imgClose).setOnClickListener(v -> qrDialog.dismiss());

        TextView tvPaymentTimer = qrDialog.findViewById(R.id.tvPaymentTimer);
        if (qrPaymentTimer != null) {
            qrPaymentTimer.cancel();
        }

        // Ticks every second for 180000 ms. For example, 125000 ms remaining gives 125 s and the
        // text "02:05".
        qrPaymentTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                if (tvPaymentTimer != null) {
                    tvPaymentTimer.setText(String.format(Locale.US, "Time remaining: %02d:%02d", minutes, seconds));
                }
            }

            @Override
            public void onFinish() {
                // Time running out closes the sheet, and the dismiss listener below then cancels
                // the timer and clears activeQrDialog.
                if (qrDialog.isShowing()) {
                    qrDialog.dismiss();
                }
                Toast.makeText(WalletActivity.this, "Payment time expired", Toast.LENGTH_SHORT).show();
            }
        }.start();

        // The reference is cleared only if it still points to this sheet, so closing an older
        // sheet cannot wipe the reference to a newer one.
        qrDialog.setOnDismissListener(dialog -> {
            if (qrPaymentTimer != null) {
                qrPaymentTimer.cancel();
            }
            if (activeQrDialog == qrDialog) {
                activeQrDialog = null;
            }
        });

        // The timer is stopped before the sheet closes so it cannot later show the expiry toast
        // during the banking-name step.
        qrDialog.findViewById(R.id.btnConfirmQrPayment).setOnClickListener(v -> {
            if (qrPaymentTimer != null) {
                qrPaymentTimer.cancel();
            }
            qrDialog.dismiss();
            showBankingNameDialog();
        });

        qrDialog.findViewById(R.id.btnDownloadQr).setOnClickListener(v -> {
            if (qrBitmap[0] != null) {
                // Saving does not set isQrPaymentRedirected; only a successful share does.
                saveImageToGallery(qrBitmap[0]);
            } else {
                Toast.makeText(this, "QR Code Loading...", Toast.LENGTH_SHORT).show();
            }
        });

        qrDialog.findViewById(R.id.btnShareGPay).setOnClickListener(v -> {
            if (qrBitmap[0] != null) {
                // Sharing to a specific app sets the redirect flag only if that app launched.
                shareQrCode(qrBitmap[0], "com.google.android.apps.nbu.paisa.user");
            } else {
                Toast.makeText(this, "QR Code Loading...", Toast.LENGTH_SHORT).show();
            }
        });

        qrDialog.findViewById(R.id.btnSharePhonePe).setOnClickListener(v -> {
            if (qrBitmap[0] != null) {
                shareQrCode(qrBitmap[0], "com.phonepe.app");
            } else {
                Toast.makeText(this, "QR Code Loading...", Toast.LENGTH_SHORT).show();
            }
        });

        qrDialog.findViewById(R.id.btnSharePaytm).setOnClickListener(v -> {
            if (qrBitmap[0] != null) {
                shareQrCode(qrBitmap[0], "net.one97.paytm");
            } else {
                Toast.makeText(this, "QR Code Loading...", Toast.LENGTH_SHORT).show();
            }
        });

        // A null package sends the share through the system chooser instead of a specific app.
        qrDialog.findViewById(R.id.btnShareOther).setOnClickListener(v -> {
            if (qrBitmap[0] != null) {
                shareQrCode(qrBitmap[0], null);
            } else {
                Toast.makeText(this, "QR Code Loading...", Toast.LENGTH_SHORT).show();
            }
        });

        qrDialog.show();
    }

    /**
     * Collects the payer's banking name. Cancel just closes the prompt; Verify rejects an empty
     * name after trimming and otherwise submits the QR payment request.
     */
    private void showBankingNameDialog() {
        Dialog namePrompt = new Dialog(this);
        namePrompt.setContentView(R.layout.dialog_enter_banking_name);
        namePrompt.setCancelable(false);
        if (namePrompt.getWindow() != null) {
            namePrompt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        EditText etName = namePrompt.findViewById(R.id.et_dialog_banking_name);
        namePrompt.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> namePrompt.dismiss());
        namePrompt.findViewById(R.id.btn_dialog_verify).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, "Please enter your banking name", Toast.LENGTH_SHORT).show();
                return;
            }
            namePrompt.dismiss();
            submitQrPaymentRequest(name);
        });

        namePrompt.show();
    }

    /**
     * Sends the QR payment claim with the banking name. If status is true, it starts polling for
     * admin approval; otherwise it shows the server's message or "Submission failed".
     */
    private void submitQrPaymentRequest(String bankingName) {
        if (adapter.getLastPositionData() == null) return;
        int packageId = adapter.getLastPositionData().getId();
        int userId = sessionManager.getUser().getData().getId();

        dialog.show();
        RetrofitClient.getService().submitQrPayment("123", userId, packageId, bankingName).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                dialog.dismiss();
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    showQrVerificationDialog(userId, packageId);
                } else {
                    String msg = response.body() != null ? response.body().getMessage() : "Submission failed";
                    // A rejected submission also releases the server-to-server lock.
                    isProcessingS2S = false;
                    PaymentResultDialog.showFailed(WalletActivity.this, msg, null);
                }
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                dialog.dismiss();
                PaymentResultDialog.showFailed(WalletActivity.this, "Network error. Please try again.", null);
            }
        });
    }

    /**
     * Runs a single QR status check that works with cleanupVerification. "approved" and "declined"
     * end verification; any other status, and any network failure, leaves the verifying dialog
     * open.
     */
    private void checkQrPaymentStatus(int packageId, Dialog verifyingDialog) {
        int userId = sessionManager.getUser().getData().getId();
        RetrofitClient.getService().checkQrStatus("123", userId, packageId).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                if (!isVerificationInProgress) return;
                
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    String vStatus = response.body().getVerificationStatus();
                    if ("approved".equalsIgnoreCase(vStatus)) {
                        // SUCCESS
                        cleanupVerification(verifyingDialog);
                        // Refresh profile to get latest coins from backend
                        getProfile();
                        // Shows 0 coins; the real balance comes from the profile refresh just
                        // before.
                        PaymentResultDialog.showSuccess(WalletActivity.this, 0, () -> getProfile());
                    } else if ("declined".equalsIgnoreCase(vStatus)) {
                        // FAILED
                        cleanupVerification(verifyingDialog);
                        PaymentResultDialog.showFailed(WalletActivity.this, "Payment was declined by admin.", null);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
            }
        });
    }

    /**
     * Stops QR verification: drops later responses through the flag, cancels the timer, removes
     * any pending polling callback and closes the given dialog if it is showing. Each step checks
     * for null, so calling it twice does nothing extra.
     */
    private void cleanupVerification(Dialog dialog) {
        isVerificationInProgress = false;
        if (verificationTimer != null) {
            verificationTimer.cancel();
            verificationTimer = null;
        }
        if (pollingHandler != null && pollingRunnable != null) {
            pollingHandler.removeCallbacks(pollingRunnable);
            pollingRunnable = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Cancels the QR and verification timers and any pending polling callback so none of them fire
     * after the activity is gone, then unregisters the coins receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (qrPaymentTimer != null) {
            qrPaymentTimer.cancel();
        }
        if (verificationTimer != null) {
            verificationTimer.cancel();
        }
        if (pollingHandler != null && pollingRunnable != null) {
            pollingHandler.removeCallbacks(pollingRunnable);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(coinsUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Saves the QR bitmap as a PNG under Pictures/Stranger. API 29 and up insert it through
     * MediaStore with a relative path; older versions write the file directly and then scan it.
     * Any exception shows the failure toast.
     */
    private void saveImageToGallery(Bitmap bitmap) {
        // The millisecond timestamp gives each saved file a new name, so earlier saves are kept.
        String filename = "QR_Code_" + System.currentTimeMillis() + ".png";
        OutputStream fos;
        File image = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Stranger");
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // The MediaStore entry owns the file; the stream from the content resolver writes
                // into it.
                fos = resolver.openOutputStream(imageUri);
            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Stranger";
                File dir = new File(imagesDir);
                // mkdir creates only the last folder, which works because the public Pictures
                // directory already exists.
                if (!dir.exists()) dir.mkdir();
                image = new File(imagesDir, filename);
                fos = new FileOutputStream(image);
            }

            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Before Android 10 the file is scanned into the gallery once it is written
            if (image != null) MediaScannerConnection.scanFile(this, new String[]{image.getAbsolutePath()}, null, null);
            Toast.makeText(this, "QR Code Saved to Gallery", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to save QR", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap to cache/qr_codes/qr_code.png, overwriting it each time, and shares it
     * through a FileProvider content URI with read permission granted. The authority is the app
     * package followed by ".fileprovider".
     */
    private void shareQrCode(Bitmap bitmap, String packageName) {
        try {
            File cachePath = new File(getCacheDir(), "qr_codes");
            cachePath.mkdirs();
            File imagePath = new File(cachePath, "qr_code.png");
            FileOutputStream stream = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imagePath);
            if (contentUri != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Scan and Pay via UPI");
                // setType replaces the type and clears the data URI set two lines above, so the
                // image reaches the target through EXTRA_STREAM.
                shareIntent.setType("image/png");
                if (packageName != null && !packageName.isEmpty()) {
                    shareIntent.setPackage(packageName);
                    try {
                        startActivity(shareIntent);
                        // The flag is set only if the chosen app started; when it is missing, the
                        // toast shows and onResume later does nothing.
                        isQrPaymentRedirected = true;
                    } catch (Exception e) {
                        Toast.makeText(this, "App not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(Intent.createChooser(shareIntent, "Share QR via"));
                    // After the chooser opens, the flag is set even if the user then cancels the
                    // chooser.
                    isQrPaymentRedirected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to share QR", Toast.LENGTH_SHORT).show();
        }
    }

    // Admin approval flow for QR
    private void showQrVerificationDialog(int userId, int packageId) {
        // Polls the QR status every 5 s for 60 s; CountDownTimer runs the first tick at start, so
        // there are about twelve checks. "approved" or "1" means success, "declined" or "2" means
        // rejection, and anything else keeps polling. If no result comes in time, an info dialog
        // returns the user home.
        Dialog verifyDialog = new Dialog(this);
        verifyDialog.setContentView(R.layout.dialog_verifying_payment);
        verifyDialog.setCancelable(false);
        if (verifyDialog.getWindow() != null) {
            verifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        verifyDialog.show();

        if (qrPollingTimer != null) qrPollingTimer.cancel();

        qrPollingTimer = new CountDownTimer(60000, 5000) { // Poll every 5s for 60s
            // Once a final status is handled, this stops later ticks and the timeout from acting.
            boolean isCompleted = false;

            @Override
            public void onTick(long millisUntilFinished) {
                if (isCompleted) return;
                RetrofitClient.getService().checkQrStatus("123", userId, packageId).enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                            String vStatus = response.body().getVerificationStatus();
                            if ("approved".equalsIgnoreCase(vStatus) || "1".equals(vStatus)) {
                                isCompleted = true;
                                // Inside the anonymous timer, cancel() stops this CountDownTimer,
                                // not the Retrofit call.
                                cancel();
                                if (verifyDialog.isShowing()) verifyDialog.dismiss();
                                // coinAmount is only shown here; the real balance comes from the
                                // server through getProfile when the dialog closes.
                                PaymentResultDialog.showSuccess(WalletActivity.this, coinAmount, () -> getProfile());
                            } else if ("declined".equalsIgnoreCase(vStatus) || "2".equals(vStatus)) {
                                isCompleted = true;
                                cancel();
                                if (verifyDialog.isShowing()) verifyDialog.dismiss();
                                PaymentResultDialog.showFailed(WalletActivity.this, "Payment Rejected", null);
                            }
                        }
                    }
                    // Failed checks are ignored and the next tick tries again.
                    @Override public void onFailure(Call<AppSettings> call, Throwable t) {}
                });
            }

            @Override
            public void onFinish() {
                if (isCompleted) return;
                if (verifyDialog.isShowing()) verifyDialog.dismiss();
                // At the timeout the payment may still be pending; the message says admin
                // verification will follow, and closing the dialog goes home.
                PaymentResultDialog.show(WalletActivity.this, PaymentResultDialog.TYPE_INFO,
                        "Update Soon!", "Coins will be credited after admin verification.",
                        () -> navigateToHome());
            }
        }.start();
    }

    /**
     * Used after a payment link: shows the verifying dialog for a fixed 3 seconds with no server
     * check, then an info dialog that goes home when closed.
     */
    private void showVerificationDialog() {
        Dialog verifyDialog = new Dialog(this);
        verifyDialog.setContentView(R.layout.dialog_verifying_payment);
        verifyDialog.setCancelable(false);
        if (verifyDialog.getWindow() != null) {
            verifyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        verifyDialog.show();

        new CountDownTimer(3000, 1000) {
            @Override public void onTick(long ms) {}
            @Override public void onFinish() {
                if (verifyDialog.isShowing()) verifyDialog.dismiss();
                PaymentResultDialog.show(WalletActivity.this, PaymentResultDialog.TYPE_INFO,
                        "Payment Submitted!", "Coins will be credited after admin verification.",
                        () -> navigateToHome());
            }
        }.start();
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and closes the activities above it. This
     * screen finishes whether or not the launch succeeds.
     */
    private void navigateToHome() {
        try {
            Intent intent = new Intent(WalletActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            finish();
        }
    }


    private void payWithUpi(String packageName, String upiId, String merchantName, String amount) {
        // Unique transaction ids, starting with "TXN" and "ORD"
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Math.random() * 9000 lies in [0, 9000), so the int is 0 to 8999, and adding 1000 gives
        // 1000 to 9999.
        String randomPart = String.valueOf((int)(Math.random() * 9000) + 1000); // 4-digit random
        String txnId = "TXN" + timestamp + randomPart;
        String refId = "ORD" + timestamp + randomPart;

        // The amount with 2 decimal places
        try {
            double amountValue = Double.parseDouble(amount);
            // Locale.US keeps a dot as the decimal mark. For example, "99" becomes "99.00"; a
            // value that is not numeric is sent unchanged.
            amount = String.format(Locale.US, "%.2f", amountValue);
        } catch (Exception e) {
            // If parsing fails, use as-is
            e.printStackTrace();
        }

        // appendQueryParameter encodes each value, so names with spaces or symbols do not break
        // the URI.
        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", merchantName)
                .appendQueryParameter("mc", "5691") // Merchant category code
                .appendQueryParameter("tid", txnId) // Transaction ID (TXN...)
                .appendQueryParameter("tr", refId)  // Reference ID (ORD...)
                .appendQueryParameter("am", amount) // Amount
                .appendQueryParameter("cu", "INR")  // Currency
                .build();

        Intent upiIntent = new Intent(Intent.ACTION_VIEW);
        upiIntent.setData(uri);
        // An empty package leaves the choice of UPI app to the system; packageName must not be
        // null.
        if (!packageName.isEmpty()) {
            upiIntent.setPackage(packageName);
        }

        try {
            startActivityForResult(upiIntent, UPI_PAYMENT_REQUEST_CODE);
        } catch (Exception e) {
            // Could not launch intent
            Toast.makeText(this, "App not found, please select another.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the UPI app's reply, an "&"-separated "response" extra. For example,
     * "txnId=1&Status=SUCCESS" gives SUCCESS. A bare "success" token also counts, but the loop
     * keeps scanning for a Status= part. SUCCESS or SUBMITTED credits coinAmount; anything else
     * shows a failure, and a null intent counts as cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPI_PAYMENT_REQUEST_CODE) {
            if (data != null) {
                String status = null;
                String response = data.getStringExtra("response");
                if (response != null) {
                    String[] dataList = response.split("&");
                    for (String current : dataList) {
                        if (current.startsWith("Status=")) {
                            // Takes the text after the first "=", so "Status=FAILURE" gives
                            // "FAILURE".
                            status = current.split("=")[1];
                            break;
                        } else if (current.toLowerCase().equals("success")) {
                            status = "SUCCESS";
                        }
                    }
                }

                if ("SUCCESS".equalsIgnoreCase(status) || "SUBMITTED".equalsIgnoreCase(status)) {
                    // The local balance changes only once the backend confirms, inside
                    // addCoinToUserAccount.
                    addCoinToUserAccount(); // API call will handle coin update
                } else {
                    PaymentResultDialog.showFailed(WalletActivity.this,
                            "Payment was not completed. Please try again.", null);
                }
            } else {
                PaymentResultDialog.showFailed(WalletActivity.this, "Payment was cancelled.", null);
            }
        }
    }


    /**
     * Fetches the current user by posting only the session identity to registerUser. A successful
     * reply replaces the stored user and updates the balance text; failures are silently ignored.
     */
    private void getProfile() {
        HashMap<String, Object> params = new HashMap<>();
        String identity = sessionManager.getUser().getData().getIdentity();
        params.put("identity", identity);

        String ACCESS_KEY = "123";

        RetrofitClient.getService().registerUser(ACCESS_KEY, params).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // Save updated user data to session
                    sessionManager.saveUser(response.body());
                    // Update the wallet UI
                    binding.tvCoins.setText(String.valueOf(response.body().getData().getCoins()));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Ignore failure
            }
        });
    }

    /**
     * When the screen was opened with redirect_to_home, back goes to MainActivity instead of the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        // Go to home when opened with redirect_to_home, otherwise go back
        if (getIntent().getBooleanExtra("redirect_to_home", false)) {
            navigateToHome();
            return;
        }
        super.onBackPressed();
    }

}
