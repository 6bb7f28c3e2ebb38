/*
 * Keeps one application-wide instance that forwards OnlineConfigDelegate calls to a replaceable
 * delegate, which starts as a DefaultOnlineConfigDelegate. onUpdate, load and release pass a
 * callback to e.b whose a() reads the delegate only when it runs, while onFailure forwards at
 * once. Every forward is skipped when the delegate is null.
 */
package u.analytics;

import android.content.Context;

public final class OnlineConfigManager implements OnlineConfigDelegate {

    /**
     * Stays null until getInstance is first called with a non-null context.
     */
    private static OnlineConfigManager instance = null;

    private Context context;

    private OnlineConfigDelegate delegate;

    private OnlineConfigManager(Context context) {
        // Keeps the application context, not the one passed in, so the long-lived singleton does
        // not hold a shorter-lived context.
        this.context = context.getApplicationContext();
        this.delegate = new DefaultOnlineConfigDelegate(this.context);
    }

    /**
     * If the first call passes null, null is returned and a later call can still create the
     * instance; once created, the argument is ignored.
     */
    public static synchronized OnlineConfigManager getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new OnlineConfigManager(context);
            }
        }
        return instance;
    }

    /**
     * Null is accepted and turns every forward into a no-op.
     */
    public void setDelegate(OnlineConfigDelegate delegate) {
        this.delegate = delegate;
    }

    public void applyTo(com.umeng.analytics.onlineconfig.a_2 config) {
        if (null == config) {
            return;
        }
        OnlineConfigDelegate current = this.delegate;
        if (null == current) {
            return;
        }
        // The cast requires the delegate to also be a c, otherwise it throws ClassCastException.
        config.a((com.umeng.analytics.onlineconfig.c) current);
    }

    @Override
    public void onUpdate(final OnlineConfigResponse response) {
        com.umeng.analytics.e.b(new com.umeng.analytics.f() {
            @Override
            public void a() {
                // The delegate field is read when a() runs, so a setDelegate call before then
                // changes the target, and a null delegate drops the update as applyTo does.
                OnlineConfigDelegate current = delegate;
                if (null != current) {
                    current.onUpdate(response);
                }
            }
        });

    }

    @Override
    public void onFailure(OnlineConfigResponse response) {
        // Unlike the other forwards, this runs directly on the caller's thread rather than through
        // e.b.
        OnlineConfigDelegate current = this.delegate;
        if (null != current) {
            current.onFailure(response);
        }
    }

    @Override
    public void load() {
        com.umeng.analytics.e.b(new com.umeng.analytics.f() {
            @Override
            public void a() {
                OnlineConfigDelegate current = delegate;
                if (null != current) {
                    current.load();
                }
            }
        });

    }

    @Override
    public void release() {
        com.umeng.analytics.e.b(new com.umeng.analytics.f() {
            @Override
            public void a() {
                OnlineConfigDelegate current = delegate;
                if (null != current) {
                    current.release();
                }
            }
        });
    }
}
