/*
 * Callbacks for online config results, plus load and release, which bracket the time when updates
 * are stored.
 */
package u.analytics;

/**
 * Receives the online config's results and opens and closes where they are kept.
 */
public interface OnlineConfigDelegate {

    void onUpdate(OnlineConfigResponse response);

    void onFailure(OnlineConfigResponse response);

    void load();

    void release();
}
