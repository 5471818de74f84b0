// Stand-in for the Umeng push SDK written for this app: only what it calls; registering does nothing and yields no token.
package com.umeng.message.entity;

public class UMessage {
}
