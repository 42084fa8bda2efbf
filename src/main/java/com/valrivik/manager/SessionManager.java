package com.valrivik.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrivik.model.PointModel;

import java.util.Iterator;
import java.util.List;

/**
 * Reads what the app keeps on the device from its default SharedPreferences: the language that
 * SettingsActivity stores, the token, and the favourite places as JSON.
 */
public class SessionManager {

    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_FAVORITES = "favorites";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SessionManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getLanguage() {
        return preferences.getString(KEY_LANGUAGE, "");
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, "");
    }

    public List<PointModel> getFavorites() {
        return gson.fromJson(preferences.getString(KEY_FAVORITES, "[]"),
                new TypeToken<List<PointModel>>() {
                }.getType());
    }

    public boolean isFavorite(int id) {
        for (PointModel point : getFavorites()) {
            if (point.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the place by id, then adds it again when it is to be a favourite.
     */
    public void setFavorite(PointModel point, boolean favorite) {
        List<PointModel> favorites = getFavorites();
        Iterator<PointModel> iterator = favorites.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == point.getId()) {
                iterator.remove();
            }
        }
        if (favorite) {
            favorites.add(point);
        }
        preferences.edit().putString(KEY_FAVORITES, gson.toJson(favorites)).apply();
    }
}
