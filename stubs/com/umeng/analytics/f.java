// Stand-in for an Umeng analytics internal that the served 6.1.4 jar does not hold: a task.
package com.umeng.analytics;

public abstract class f {

    public abstract void a();
}
