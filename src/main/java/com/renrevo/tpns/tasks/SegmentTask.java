/*
 * Sends segmentation data for this device to the server in the background. The JSON object passed
 * as the first argument is nested under "segdata" beside devKey and appToken and posted to
 * "segmentation". The first line of the reply is parsed by ApiResponse. The task yields false when
 * that reply is unparseable (code 100) or its data is JSON null, and true for any other code.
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

public class SegmentTask extends AsyncTask {
    private static final String TAG = SegmentTask.class.getSimpleName();
    private Context context = null;

    @Override
    protected Object doInBackground(Object[] objects) {
        // objects[0] must be a JSONObject; anything else throws ClassCastException on the worker
        // thread.
        String resp = requestSegmentation((JSONObject) objects[0]);
        ApiResponse r = new ApiResponse(resp);
        if (r.getErrorCode() == 100) {
            return false;
        } else {
            if (r.getData().equals(null)) {
                return false;
            }
        }
        return true;
    }

    public SegmentTask(Context context) {
        this.context = context;
    }

    private String requestSegmentation(JSONObject data) {
        DataInputStream dis = null;

        ConfigStore cs = new ConfigStore(this.context);
        String devKey = cs.getDevKey();
        String appToken = TpnsUtils.getAppToken(this.context);

        JSONObject json = new JSONObject();
        String respcode = "";
        try {
            json.put("devKey", devKey);
            json.put("appToken", appToken);
            // The object is nested as one value, not merged, so its keys sit under segdata and
            // cannot clash with devKey or appToken.
            json.put("segdata", data);
        } catch (JSONException e) {
            // the request goes out with the fields set so far
        }

        HttpTransport ht = new HttpTransport();
        dis = ht.postJson("segmentation", json.toString());
        if (dis != null) {
            try {
                // A null stream or a read error leaves respcode "", which ApiResponse turns into
                // code 100.
                respcode = dis.readLine();
            } catch (IOException e) {
                // an unreadable response leaves the code empty
            }
        }

        return respcode;
    }
}
