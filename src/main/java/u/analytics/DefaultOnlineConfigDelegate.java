/*
 * Writes each online parameter into the settings preferences file, so SettingSp can read it later.
 * load opens that file and release drops it. An update that arrives while no file is open is
 * discarded with a warning, and a failure leaves the stored values untouched.
 */
package u.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.SettingSp;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Keeps the online parameters in the settings that SettingSp reads.
 */
public class DefaultOnlineConfigDelegate implements OnlineConfigDelegate, com.umeng.analytics.onlineconfig.c {

    private static final String TAG = "OnlineConfig";

    private final Context context;

    private SharedPreferences preferences;

    public DefaultOnlineConfigDelegate(Context context) {
        this.context = context;
    }

    /**
     * Whole numbers are stored as ints, which SettingSp.getInt reads; the rest as strings.
     */
    @Override
    public void onUpdate(OnlineConfigResponse response) {
        if (preferences == null) {
            Log.w(TAG, "onUpdate before load: nothing stored");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        JSONObject params = response.getParams();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.opt(key);
            // Only Integer values become ints; anything else goes through String.valueOf, so 1.5
            // is stored as "1.5" and true as "true".
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        // commit writes synchronously before it returns, so a read right after onUpdate sees the
        // new values.
        editor.commit();
    }

    @Override
    public void onFailure(OnlineConfigResponse response) {
        Log.w(TAG, "online config failed; the stored parameters stay");
    }

    @Override
    public void load() {
        preferences = context.getSharedPreferences(SettingSp.NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void release() {
        preferences = null;
    }
}
