/*
 * Stores the push-service settings, two int resource ids and three strings, in a private
 * SharedPreferences file named "tpns". Each setter writes one key with a synchronous commit.
 * Getters fall back to 0 for ints and "none" for strings when a key is absent. The tasks read the
 * dev key before each request, and RegisterTask stores the one the server returns.
 */
package com.renrevo.tpns.io;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigStore {
    /**
     * Every instance built on the same context opens the same "tpns" file, so separate instances
     * see each other's committed values.
     */
    private SharedPreferences prefs;

    public ConfigStore(Context context){
        prefs = context.getSharedPreferences("tpns", Context.MODE_PRIVATE);
    }

    public final int getIconResId(){
        return prefs.getInt("icon_res_id", 0);
    }

    public final void setIconResId(int iconId){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("icon_res_id", iconId);
        // commit writes before returning, so a ConfigStore created right afterwards reads the new
        // value; its boolean result is ignored.
        editor.commit();
    }

    public final int getTitleResId(){
        return prefs.getInt("title_res_id", 0);
    }

    public final void setTitleResId(int titleId){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("title_res_id", titleId);
        editor.commit();
    }

    public final String getDevKey(){
        // "none" marks an absent key; RegisterTask checks for it before sending devKey.
        return prefs.getString("dev_key", "none");
    }

    public final void setDevKey(String devKey){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dev_key", devKey);
        editor.commit();
    }

    public final String getAppKey(){
        return prefs.getString("app_key", "none");
    }

    public final void setAppKey(String appKey){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("app_key", appKey);
        editor.commit();
    }
    public final String getAppPass(){
        return prefs.getString("app_pass", "none");
    }

    public final void setAppPass(String appPass){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("app_pass", appPass);
        editor.commit();
    }
}
