// Stand-in for a rewarded-ad SDK (like AdMob's RewardedAd), not the real one: no network,
// every load fills and every show plays to the end and grants the reward.
package com.standin.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {

    public interface LoadCallback {
        void onAdLoaded(RewardedAd ad);

        void onAdFailedToLoad(String error);
    }

    public interface OnUserEarnedRewardListener {
        void onUserEarnedReward(int amount, String type);
    }

    public interface FullScreenContentCallback {
        void onAdDismissed();
    }

    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd() {
    }

    /** Delivers a loaded ad to cb on the main looper. */
    public static void load(Context context, LoadCallback cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** On the main looper: reports the reward to listener, then dismisses the ad. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The reward is always amount 1 with type "reward", and the activity is never used; a
            // real ad reports the reward its ad unit is set to.
            if (listener != null) listener.onUserEarnedReward(1, "reward");
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissed();
        });
    }
}
