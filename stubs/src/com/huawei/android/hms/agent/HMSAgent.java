// Stand-in for the Huawei HMS push SDK and HMS Agent written for this app: only what it calls; registering does nothing and yields no token.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    public static boolean init(Application app) {
        // Always false in this stub; the SDK returns true after successful initialisation.
        return false;
    }

    public static void connect(Activity activity, ConnectHandler callback) {
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
        }
    }
}
