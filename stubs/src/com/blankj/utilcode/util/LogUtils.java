// Stand-in for blankj AndroidUtilCode LogUtils written for this app: logs through android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, null, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, null, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, null, contents);
    }

    public static void json(String content) {
        String text = content;
        if (content != null) {
            try {
                String trimmed = content.trim();
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(4);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(4);
                }
            } catch (Exception ignored) {
            }
        }
        log(Log.DEBUG, null, text);
    }

    private static void log(int priority, String tag, Object... contents) {
        if (tag == null || tag.trim().length() == 0) {
            tag = callerTag();
        }
        StringBuilder sb = new StringBuilder();
        if (contents == null) {
            sb.append("null");
        } else if (contents.length == 1) {
            sb.append(toText(contents[0]));
        } else {
            for (int i = 0; i < contents.length; i++) {
                sb.append("args[").append(i).append("] = ").append(toText(contents[i]));
                if (i < contents.length - 1) {
                    sb.append('\n');
                }
            }
        }
        // Only the bare text goes out, in a single call: the library adds a border and a thread
        // and call-site header by default, and splits long text into pieces that the system log
        // would otherwise cut short.
        Log.println(priority, tag, sb.toString());
    }

    private static String toText(Object o) {
        if (o instanceof Throwable) {
            return Log.getStackTraceString((Throwable) o);
        }
        return String.valueOf(o);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement e : trace) {
            if (!e.getClassName().equals(LogUtils.class.getName())) {
                String name = e.getClassName();
                int dot = name.lastIndexOf('.');
                if (dot >= 0) {
                    name = name.substring(dot + 1);
                }
                int dollar = name.indexOf('$');
                if (dollar > 0) {
                    name = name.substring(0, dollar);
                }
                return name;
            }
        }
        return DEFAULT_TAG;
    }
}
