// Stand-in for the Meizu push SDK written for this app: only what it calls; registering does nothing and yields no token.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
