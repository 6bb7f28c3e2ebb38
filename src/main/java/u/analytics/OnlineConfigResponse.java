/*
 * Wraps the parsed parameter object unchanged; getParams returns the same JSONObject it was built
 * with.
 */
package u.analytics;

import org.json.JSONObject;

/**
 * The online parameters that came back, by name.
 */
public class OnlineConfigResponse {

    private final JSONObject params;

    public OnlineConfigResponse(JSONObject params) {
        this.params = params;
    }

    public JSONObject getParams() {
        return params;
    }
}
