/*
 * Keeps app settings and the logged-in user in Android SharedPreferences. Most settings live in
 * their own named file under a key of the same name, and every write uses commit(). A lazily built
 * singleton caches the current user in memory. setCurrentUser updates that cache, saves the user
 * with Java serialization into the application's shared preferences, resets or seeds related
 * state, and then posts an EventBus ResultInfo(1). Maps are stored as base64 strings through
 * AppHelper. getCurrentUser reloads from storage when the cache is empty, while getUserId and
 * getUserIdInt read only the cache.
 */
package com.garritia.rml.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.MyApplication;
import com.garritia.rml.bean.mine.BaseRedPoint;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.utils.AppHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AppPreferences {
    /**
     * In-memory copy of the logged-in user. It stays null until setCurrentUser runs or
     * getCurrentUser loads it from storage.
     */
    private User currentUser;
    private static AppPreferences instance;
    public static final Object instanceLock = new Object();


    /**
     * Builds the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the flag written by setPause and returns false until it has been set.
     */
    public boolean isPaused() {
        return MyApplication.getInstance().getApplicationContext().getSharedPreferences("isPause", Context.MODE_PRIVATE).getBoolean("isPause", false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start MainActivity from a context that is not an Activity.
     * The "string_data" extra is always "0".
     */
    public void startMainActivity(Context context, String msg, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("string_data", "0");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //是否同意
    public void setAgreedYun(boolean isAgree) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isAgreeYun", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAgreeYun", isAgree);
        editor.commit();
    }

    public boolean isAgreedYun() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isAgreeYun", Context.MODE_PRIVATE).getBoolean("isAgreeYun", false);
    }


    //是否同意
    public void setAgreed(boolean isAgree) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isAgree", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAgree", isAgree);
        editor.commit();
    }

    public boolean isAgreed() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isAgree", Context.MODE_PRIVATE).getBoolean("isAgree", false);
    }


    /*****************************红点的origin********************************/
    public void setRedPoint(BaseRedPoint redPoint) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("redPoint", Context.MODE_PRIVATE);

        Editor editor = sharedPreferences.edit();

        editor.putString("redPoint", GsonUtils.toJson(redPoint));
        editor.commit();
    }

    /**
     * An empty string stands for "nothing stored" and yields null. initRedPoint relies on that
     * null to seed a record only once.
     */
    public BaseRedPoint getRedPoint() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("redPoint", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("redPoint", "");

        if (!TextUtils.isEmpty(json)) {
            return GsonUtils.fromJson(json, BaseRedPoint.class);
        }

        return null;
    }
    /*****************************红点的end********************************/


    /*****************************
     * 获取bulletin的公告值  origin
     *******************************/
    public void setBulletin(String message) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("bulletin", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putString("bulletin", message);
        editor.commit();
    }

    /**
     * Never returns null: a missing or empty entry gives "".
     */
    public String getBulletin() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("bulletin", Context.MODE_PRIVATE);

        String message = sharedPreferences.getString("bulletin", "");
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return message;
    }

    /******************************
     * 公告值end
     ***********************************/


    /*****************************
     * 获取用户信息的获取origin
     *******************************/
    public void setCurrentUser(User user) {
        if (getCurrentUser() != null && user != null && getCurrentUser().getId() != user.getId()) {

        }
        if (user == null) {
            Map<Object, Object> videoMap = new HashMap<>();
            getInstance().setVideoTipMap(videoMap);
            MyApplication.isOtherLogin = true;
        } else {
            // Seeds the red-point record only when none is stored yet.
            initRedPoint(user);
            MyApplication.isOtherLogin = false;
        }
        // currentUser still holds the previous user at this point, so its password carries over to
        // a new object for the same account that comes without one.
        if (user != null && currentUser != null && currentUser.getPassword() != null
                && user.getPassword() == null && currentUser.getId() == user.getId()) {
            user.setPassword(currentUser.getPassword());
        }

        // Both a user and null are written through saveUser. A stored null is read back by
        // readUser as null, so getCurrentUser then keeps returning null.
        this.currentUser = user;
        saveUser(user, "rml_user");
        // Posted after the cache and storage are both updated, so a subscriber that calls
        // getCurrentUser sees the new user.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultInfo(1));
    }

    //初始化一次状态为0
    private void initRedPoint(User user) {
        if (AppPreferences.getInstance().getRedPoint() == null) {
            BaseRedPoint bean = new BaseRedPoint();
            bean.setRecentActivityTime(0L);
            bean.setMyOrderTime(0L);
            bean.setMyMessageTime(0L);
            bean.setuId(user.getId());
            this.setRedPoint(bean);
        }
    }

    /**
     * Loads from storage only while the cache is null. If the stored value is missing or fails to
     * read, the result is null and the next call tries again.
     */
    public User getCurrentUser() {
        if (this.currentUser == null) {
            this.currentUser = (User) readUser("rml_user");
        }
        return this.currentUser;
    }


    /**
     * Reads only the cached field. It returns 0 before setCurrentUser or getCurrentUser has filled
     * the cache, even when a user is stored.
     */
    public long getUserId() {
        if (currentUser != null) {
            return currentUser.getId();
        }
        return 0;
    }

    /**
     * Narrows the long id to int, so ids above Integer.MAX_VALUE wrap; for example, 2147483648
     * becomes -2147483648.
     */
    public int getUserIdInt() {
        int userId = 0;
        if (currentUser != null) {
            userId = (int) currentUser.getId();
        }
        return (int) userId;
    }

    /**
     * Writes into the application-wide preferences from MyApplication.getSharedPreferences(), not
     * into a dedicated file. If serializing throws, the trace is printed and the previously stored
     * value stays.
     */
    protected void saveUser(User user, String key) {
        try {
            Editor editor = MyApplication.getInstance().getSharedPreferences().edit();
            editor.putString(key, serializeUser(user));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Reverses serializeUser: it URL-decodes the string, takes its ISO-8859-1 bytes and
     * deserializes them. It returns null when there are no preferences, the key is absent, or any
     * step throws.
     */
    private User readUser(String key) {
        User user = null;

        try {
            SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences();
            if (preferences != null && preferences.contains(key)) {
                String base64Mac = URLDecoder.decode(
                        preferences.getString(key, null), "UTF-8");
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        base64Mac.getBytes("ISO-8859-1"));

                ObjectInputStream ois = new ObjectInputStream(bais);
                user = (User) ois.readObject();
                ois.close();
                bais.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * ISO-8859-1 maps each byte 0–255 to exactly one char, so the bytes survive the round trip
     * through a String. URL-encoding then turns that string into plain ASCII. For example, byte
     * 0xAC becomes char U+00AC, which encodes as "%C2%AC", and readUser decodes it back to 0xAC.
     */
    private String serializeUser(User user) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(user);
        String userStr = URLEncoder.encode(baos.toString("ISO-8859-1"),
                "UTF-8");
        oos.close();
        baos.close();
        return userStr;
    }


    /**
     * Once cleared, the flag stays false. isFirstEnter reads the same file and key and defaults to
     * true.
     */
    public void clearFirstEnter() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fisrt_enter", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("fisrt_enter", false);
        editor.commit();
    }


    /**
     * Held only in memory on the singleton, so it starts as false in each new process and is never
     * persisted.
     */
    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    private boolean sessionFlag = false;


    public boolean isFirstEnter() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fisrt_enter", Context.MODE_PRIVATE).getBoolean("fisrt_enter", true);
    }

    public void clearFirstEnterColumn() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fisrt_enter_column", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("fisrt_enter_column", false);
        editor.commit();
    }

    /**
     * Returns true until clearFirstEnterColumn has run once.
     */
    public boolean isFirstEnterColumn() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fisrt_enter_column", Context.MODE_PRIVATE).getBoolean("fisrt_enter_column", true);
    }

    public void clearFirstLive() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("first_live", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("first_live", false);
        editor.commit();
    }

    /**
     * Returns true until clearFirstLive has run once.
     */
    public boolean isFirstLive() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("first_live", Context.MODE_PRIVATE).getBoolean("first_live", true);
    }

    public void setXcxShareType(int type) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("XcxShareType", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putInt("XcxShareType", type);
        editor.commit();
    }

    /**
     * Returns 2 when no value has been stored.
     */
    public int getXcxShareType() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("XcxShareType", Context.MODE_PRIVATE).getInt("XcxShareType", 2);
    }


    public void setFragView(int fragView) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fragView", Context.MODE_PRIVATE);

        Editor editor = sharedPreferences.edit();

        editor.putInt("fragView", fragView);
        editor.commit();
    }

    /**
     * Returns 0 when no value has been stored.
     */
    public int getFragView() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("fragView", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("fragView", 0);
    }

    /*****************************hide********************************/
    public void setHide(int hide) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("hide", Context.MODE_PRIVATE);

        Editor editor = sharedPreferences.edit();

        editor.putInt("hide", hide);
        editor.commit();
    }

    /**
     * Returns 0 when no value has been stored.
     */
    public int getHide() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("hide", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("hide", 0);
    }
    /*****************************hide end********************************/

    /*****************************
     * 设备号origin
     *******************************/
    public void setDeviceToken(String deviceToken) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("deviceToken", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("deviceToken", deviceToken);
        editor.commit();
    }

    /**
     * Returns "" when no token is stored. AppConstants.buildHeaders then sends that value as the
     * deviceToken header.
     */
    public String getDeviceToken() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("deviceToken", Context.MODE_PRIVATE);
        String message = sharedPreferences.getString("deviceToken", "");
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return message;
    }

    /*****************************设备号end********************************/

    public void setSocketMsg(Map<String, Object> map) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("socketmsg", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("socketmsg", AppHelper.serializeToBase64(map));
        editor.commit();
    }

    /**
     * Passes "" when nothing is stored. What comes back in that case is decided by
     * AppHelper.deserializeFromBase64, and the result is cast without a check.
     */
    public Map<String, Object> getSocketMsg() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("socketmsg", Context.MODE_PRIVATE);
        return (Map<String, Object>) AppHelper.deserializeFromBase64(sharedPreferences.getString("socketmsg", ""));
    }

    public void setColumn(boolean flag) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isColumn", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putBoolean("isColumn", flag);
        editor.commit();
    }

    /**
     * Returns true when no value has been stored.
     */
    public boolean isColumn() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isColumn", Context.MODE_PRIVATE).getBoolean("isColumn", true);
    }

    /*****************************上次登陆时间********************************/
    public void setLastLoginTime(Context context, int time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("last_login_time", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putInt("last_login_time", time);
        editor.commit();
    }

    public long getLastLoginTime(Context context) {
        return context.getSharedPreferences("last_login_time", Context.MODE_PRIVATE).getInt("last_login_time", 0);
    }
    /*****************************end********************************/

    /*****************************登陆方式********************************/
    public void setLoginType(int type) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("login_type", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putInt("login_type", type);
        editor.commit();
    }
    /*****************************end********************************/

    /*****************************获取验证码事件********************************/
    public void savePhoneCodeTime() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("PhoneCode", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putLong("PhoneCode", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Gives the whole seconds left in a 60-second window. For example, a value saved 25,400 ms ago
     * gives 60 - 25 = 35. The result goes to 0 or below once the window has passed, and it is a
     * large negative number when nothing was ever saved.
     */
    public int getPhoneCodeRemaining() {
        long phoneCodeTime = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("PhoneCode", Context.MODE_PRIVATE).getLong("PhoneCode", 0);

        return (int) (60 - (System.currentTimeMillis() - phoneCodeTime) / 1000);
    }
    /*****************************end********************************/

    public void postRefreshEvent() {
        // Posts ResultInfo(8) on the default EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultInfo(8));
    }


    public void setAudioPlaying(boolean isPlaying) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isAudioPlaying", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putBoolean("isAudioPlaying", isPlaying);
        editor.commit();
    }

    public boolean isAudioPlaying() {

        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isAudioPlaying", Context.MODE_PRIVATE).getBoolean("isAudioPlaying", false);
    }

    /*****************************视频标签点击事件********************************/
    public Map<Object, Object> getVideoTipMap() {
        return (Map<Object, Object>) AppHelper.deserializeFromBase64(MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("IsClickedVideoTip", Context.MODE_PRIVATE).getString("IsClickedVideoTip", ""));
    }

    public void setVideoTipMap(Map<Object, Object> map) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("IsClickedVideoTip", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putString("IsClickedVideoTip", AppHelper.serializeToBase64(map));
        editor.commit();
    }

    /*****************************end********************************/

    public void setPause(boolean isPause) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("isPause", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putBoolean("isPause", isPause);
        editor.commit();
    }

    public void setShareFrom(Map<String, Object> result) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shareFrom", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("shareFrom", AppHelper.serializeToBase64(result));
        editor.commit();
    }

    /**
     * Reads the map saved by setShareFrom, decoded by AppHelper and cast without a check.
     */
    public Map<String, Object> getShareFrom() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shareFrom", Context.MODE_PRIVATE);
        return (Map<String, Object>) AppHelper.deserializeFromBase64(sharedPreferences.getString("shareFrom", ""));
    }

    public void setShareVideoId(int id) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shareVideoId", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putInt("shareVideoId", id);
        editor.commit();
    }

    /**
     * Returns 0 when no id has been stored.
     */
    public int getShareVideoId() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shareVideoId", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("shareVideoId", 0);
    }

    /*********************连麦开始时间***********************/
    public void setStartLinkMicTime(long time) {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("start_link_mic_time", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();

        editor.putLong("start_link_mic_time", time);
        editor.commit();
    }

    /**
     * Returns 0 when no time has been stored. The unit is whatever the caller passed to
     * setStartLinkMicTime.
     */
    public long getStartLinkMicTime() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("start_link_mic_time", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("start_link_mic_time", 0);
    }
}
