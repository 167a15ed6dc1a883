/*
 * Wraps one rewarded ad. Construction starts loading, and the loaded ad is kept in rewardedAd.
 * showAd takes that ad, clears the field, and shows it; the listener gets onEarned when the reward
 * is granted and onAdClosed when the ad is dismissed. Closing an ad starts the next load, and a
 * show request without a loaded ad also triggers a load.
 */
package com.zenralin.strangerapp.utils.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.standin.ads.RewardedAd;

/** Rewarded ad: loads on creation, shows when loaded and reloads after each show. */
public class MyRewardAds {

    public interface RewardAdListener {
        void onEarned();

        void onAdClosed();
    }

    private static final String TAG = "MyRewardAds";
    private final Activity activity;
    private RewardAdListener listener;
    private RewardedAd rewardedAd;
    /**
     * True while a load is in flight. It is set back to false by either load callback.
     */
    private boolean loading;

    public MyRewardAds(Activity activity) {
        this.activity = activity;
        loadAd();
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    private void loadAd() {
        // Prevents overlapping loads when showAd and a close both ask for one.
        if (loading) return;
        loading = true;
        RewardedAd.load(activity, new RewardedAd.LoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loading = false;
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(String error) {
                loading = false;
                Log.w(TAG, "Rewarded ad failed to load: " + error);
            }
        });
    }

    public void showAd() {
        // With nothing loaded, the user only sees a toast and no callback fires.
        if (rewardedAd == null) {
            Toast.makeText(activity, "Ad not ready", Toast.LENGTH_SHORT).show();
            loadAd();
            return;
        }
        RewardedAd ad = rewardedAd;
        // Cleared before showing, so the same ad is never shown twice. The next show waits for the
        // load started when this one closes.
        rewardedAd = null;
        ad.setFullScreenContentCallback(() -> {
            if (listener != null) listener.onAdClosed();
            loadAd();
        });
        ad.show(activity, (amount, type) -> {
            if (listener != null) listener.onEarned();
        });
    }
}
