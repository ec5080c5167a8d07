/*
 * Registers the device's push token with the server in the background and saves the dev key the
 * reply carries. doInBackground passes the token to registerDevice, which has requestRegister post
 * the token, phone type, app token, an OS and device string, SDK version, a fixed locale and any
 * stored dev key to "register". The first reply line is parsed by ApiResponse. Error codes 0 and 2
 * with non-null data count as success. A non-empty devKey in that data replaces the stored one, so
 * later open and segmentation requests send it.
 */
package com.renrevo.tpns.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.renrevo.tpns.TpnsManager;

import java.io.DataInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.renrevo.tpns.io.ConfigStore;
import com.renrevo.tpns.io.HttpTransport;
import com.renrevo.tpns.util.ApiResponse;
import com.renrevo.tpns.util.TpnsUtils;

public class RegisterTask extends AsyncTask {
    private static final String TAG = RegisterTask.class.getSimpleName();
    private Context context;

    @Override
    protected Object doInBackground(Object[] objects) {
        return registerDevice((String) objects[0]);
    }

    public RegisterTask(Context context) {
        this.context = context;
    }

    private Boolean registerDevice(String... params) {
        String tokenId = params[0];
        String resp = requestRegister(tokenId);

        ApiResponse a = new ApiResponse(resp);

        // Every other code fails at once, including 100 for a missing or unparseable reply.
        if (a.getErrorCode() == 0 || a.getErrorCode() == 2) {
            // JSON null data is JSONObject.NULL, which equals null, so it fails here.
            if (a.getData().equals(null)) {
                return false;
            } else {
                try {
                    JSONObject o = (JSONObject) a.getData();
                    String devKey = o.getString("devKey");
                    // An empty devKey leaves the stored key as it was, and the result is still
                    // true.
                    if (!devKey.equals("")) {
                        ConfigStore cs = new ConfigStore(this.context);
                        cs.setDevKey(devKey);
                    }
                } catch (JSONException e) {
                    // no devKey in the response: the stored one is kept
                }
            }
        } else {
            return false;
        }

        return true;
    }

    private String requestRegister(String tokenId) {
        DataInputStream dis = null;

        ConfigStore cs = new ConfigStore(this.context);
        String devKey = cs.getDevKey();

        String appToken = TpnsUtils.getAppToken(this.context);
        JSONObject json = new JSONObject();
        try {
            json.put("tokenId", tokenId);
            json.put("phoneType", TpnsManager.phoneType);
            json.put("appToken", appToken);
            String manufacture = Build.MANUFACTURER;
            String model = Build.MODEL;
            String osVersion = android.os.Build.VERSION.RELEASE;
            // For example, release R, manufacturer M and model X give "R - M X".
            json.put("osVersion", osVersion + " - " + manufacture + " " + model);
            json.put("sdkVersion", TpnsManager.version);
            json.put("locale", "fr_FR");
            // "none" is ConfigStore's default, so the first registration omits devKey and later
            // ones resend the stored key.
            if (!devKey.equals("none")) {
                json.put("devKey", devKey);
            }

        } catch (JSONException e) {
            // the request goes out with the fields set so far
        }
        String respcode = "";
        HttpTransport ht = new HttpTransport();
        dis = ht.postJson("register", json.toString());
        if (dis != null) {
            try {
                // A null stream, as after a timeout or unknown host, or a read error leaves
                // respcode "", which ApiResponse maps to code 100.
                respcode = dis.readLine();
            } catch (IOException e) {
                // an unreadable response leaves the code empty
            }
        }
        return respcode;
    }
}
