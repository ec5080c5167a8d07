/*
 * Tells the server, on a background thread, that the message with a given key was opened.
 * doInBackground passes its first argument as the key to openSession. openSession posts devKey,
 * appToken and msgKey to the "open" endpoint and returns the first line of the reply, which
 * ApiResponse parses. The task yields false when the reply could not be parsed or its data is JSON
 * null, and true otherwise.
 */
package com.renrevo.tpns.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.renrevo.tpns.io.ConfigStore;
import com.renrevo.tpns.io.HttpTransport;
import com.renrevo.tpns.util.ApiResponse;
import com.renrevo.tpns.util.TpnsUtils;

public class OpenTask extends AsyncTask {
    private static final String TAG = OpenTask.class.getSimpleName();
    private Context context = null;

    @Override
    protected Object doInBackground(Object[] objects) {
        String resp = openSession((String) objects[0]);
        ApiResponse r = new ApiResponse(resp);
        // 100 is the code ApiResponse sets when the reply is empty or not valid JSON, for example
        // when postJson returned null and respcode stayed "".
        if (r.getErrorCode() == 100) {
            return false;
        } else {
            // org.json stores JSON null as JSONObject.NULL, whose equals(null) is true, so "data":
            // null yields false, while any other error code with data yields true.
            if (r.getData().equals(null)) {
                return false;
            }
        }
        return true;
    }

    public OpenTask(Context context) {
        this.context = context;
    }

    private String openSession(String msgKey) {
        DataInputStream dis = null;

        // devKey is "none" until a registration has stored one, and it is sent as is.
        ConfigStore cs = new ConfigStore(this.context);
        String devKey = cs.getDevKey();
        String appToken = TpnsUtils.getAppToken(this.context);

        JSONObject json = new JSONObject();
        String respcode = "";
        try {
            json.put("devKey", devKey);
            json.put("appToken", appToken);
            json.put("msgKey", msgKey);
        } catch (JSONException e) {
            // the request goes out with the fields set so far
        }

        HttpTransport ht = new HttpTransport();
        dis = ht.postJson("open", json.toString());
        if (dis != null) {
            try {
                // Only the first line of the body is read.
                respcode = dis.readLine();
            } catch (IOException e) {
                // an unreadable response leaves the code empty
            }
        }
        return respcode;
    }
}
