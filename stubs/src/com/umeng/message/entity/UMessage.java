// Stand-in for the Umeng push SDK written for this app: only what it calls (PushAgent offers the service's calls into the app).
package com.umeng.message.entity;

/**
 * Holds none of Umeng's message fields.
 */
public class UMessage {
}
