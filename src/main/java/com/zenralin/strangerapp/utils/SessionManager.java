/*
 * Keeps the session in one private SharedPreferences file. The user, the app settings and the
 * fake-user list are stored as Gson JSON strings, and each read parses a new object, so changes
 * must be saved back to persist. It also holds the list of matched fake-user ids, free boolean
 * flags and two PayU click counters. Every write uses apply, so it is queued to disk in the
 * background, and manageWallet rewrites the stored user after changing its coins.
 */
package com.zenralin.strangerapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.modal.fakeuser.FakeUser;
import com.zenralin.strangerapp.modal.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private static final String USER = "user";
    private static final String APP_SETTINGS = "app_settings";
    private static final String FAKE_USER = "fake_user";
    private static final String MATCHED_FAKE_USERS = "matched_fake_users";
    private static final String PAYU_WEB_CLICKS = "payu_web_clicks";
    private static final String PAYU_UPI_S2S_CLICKS = "payu_upi_s2s_clicks";

    private final SharedPreferences pref;
    private final Gson gson = new Gson();

    public SessionManager(Context context) {
        // Every SessionManager opens this same file, so separate instances see the same data.
        pref = context.getSharedPreferences("stranger_session", Context.MODE_PRIVATE);
    }

    private void putJson(String key, Object value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        pref.edit().putString(key, gson.toJson(value)).apply();
    }

    private <T> T getJson(String key, Class<T> type) {
        String json = pref.getString(key, null);
        // Returns null when nothing was ever saved under the key.
        return json == null ? null : gson.fromJson(json, type);
    }

    public void saveUser(User user) {
        putJson(USER, user);
    }

    public User getUser() {
        return getJson(USER, User.class);
    }

    public void saveAppSettings(AppSettings settings) {
        putJson(APP_SETTINGS, settings);
    }

    public AppSettings getAppSettings() {
        return getJson(APP_SETTINGS, AppSettings.class);
    }

    public void saveFakeUser(FakeUser fakeUser) {
        putJson(FAKE_USER, fakeUser);
    }

    public FakeUser getFakeUser() {
        return getJson(FAKE_USER, FakeUser.class);
    }

    public void saveMatchedFakeUser(int id) {
        // No duplicate check: saving the same id twice stores it twice.
        List<Integer> ids = getMatchedFakeUsers();
        ids.add(id);
        putJson(MATCHED_FAKE_USERS, ids);
    }

    public List<Integer> getMatchedFakeUsers() {
        String json = pref.getString(MATCHED_FAKE_USERS, null);
        if (json == null) return new ArrayList<>();
        // Parses into an ArrayList, so saveMatchedFakeUser can add to the result directly.
        return gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {}.getType());
    }

    public void saveBooleanValue(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        // An unknown key reads as false.
        return pref.getBoolean(key, false);
    }

    // Adds or subtracts coins on the stored user
    public void manageWallet(boolean add, int coins) {
        User user = getUser();
        // Without a stored user there is nothing to change, and the call does nothing.
        if (user == null || user.getData() == null) return;
        User.Data data = user.getData();
        // There is no lower bound. For example, removing 30 from 20 stores -10.
        data.setCoins(add ? data.getCoins() + coins : data.getCoins() - coins);
        // The user must be saved back, because getUser parsed a separate copy.
        saveUser(user);
    }

    public int getPayuWebClickCount() {
        return pref.getInt(PAYU_WEB_CLICKS, 0);
    }

    public void incrementPayuWebClickCount() {
        // Reads and writes in two steps, each starting from 0 when the key is unset.
        pref.edit().putInt(PAYU_WEB_CLICKS, getPayuWebClickCount() + 1).apply();
    }

    public int getPayuUpiS2sClickCount() {
        return pref.getInt(PAYU_UPI_S2S_CLICKS, 0);
    }

    public void incrementPayuUpiS2sClickCount() {
        pref.edit().putInt(PAYU_UPI_S2S_CLICKS, getPayuUpiS2sClickCount() + 1).apply();
    }
}
