// Stand-in for an Umeng analytics internal that the served 6.1.4 jar does not hold: the online
// config's listener type.
package com.umeng.analytics.onlineconfig;

public interface c {
}
