/*
 * Static helpers shared across the app: number and count formatting, routing a banner tap, signing
 * chat messages, Java serialization to and from Base64 text, a notification-permission reminder,
 * tag and span builders for text views, a confirm dialog wrapper and input checks. Most methods
 * stand alone. The links between them are these: signMessage feeds md5Hex, formatTrimmedDecimal
 * builds on formatDouble, showNoticeDialog depends on isNotificationEnabled and a stored time, and
 * isTimestampValid parses through extractTimestamp. Only those last two are instance methods,
 * reached through the lazily created getInstance singleton.
 */
package com.garritia.rml.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.config.SegmentColorsInfo;
import com.garritia.rml.bean.live.Gift;
import com.garritia.rml.bean.main.BannerInfo;
import com.garritia.rml.bean.websocket.MessageKeyInfo;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.order.VIPPayActivity;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;
import com.garritia.rml.view.UserEditItem;
import com.garritia.rml.view.dialog.CenterDialog;
import com.garritia.rml.view.dialog.NoticeDialogActy;
import com.garritia.rml.view.flowlayoutview.AutoFlowLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppHelper {

    /**
     * Lock for the one-time creation in getInstance. It is public, so other code can synchronize
     * on it as well.
     */
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * Set once by getInstance and never reset.
     */
    private static AppHelper instance;

    /**
     * 当double 保留2位小数
     *
     * @param number
     * @return
     */
    public static String formatDouble(double number) {
        // Uses the default-locale number format, so the decimal separator follows the device
        // locale.
        NumberFormat nf = NumberFormat.getNumberInstance();

        nf.setMaximumFractionDigits(2);

        nf.setGroupingUsed(false);

        // FLOOR truncates toward negative infinity instead of rounding: 3.456 gives "3.45" and
        // -3.451 gives "-3.46". Trailing zeros are not shown, so 2.50 gives "2.5".
        nf.setRoundingMode(RoundingMode.FLOOR);// 设置截位方式

        return nf.format(number);

    }

    /**
     * 处理点击banner的跳转事件
     *
     * @return
     */
    public static void handleBannerClick(BannerInfo bannerInfo, Activity activity) {
        if (bannerInfo == null || TextUtils.isEmpty(bannerInfo.getActionUrl())) {//没有跳转地址
            return;
        }

        // A status of 0 ignores the tap completely, before the sign-in check is made.
        if(bannerInfo.getStatus() == 0){
            return ;
        }

        //没有登录
        if (bannerInfo.getNeedSignIn() == 1 && AppPreferences.getInstance().getCurrentUser() == null) {
            // A banner that needs sign-in sends a signed-out user to the login screen instead, and
            // the original target is dropped.
            activity.startActivity(new Intent(activity, WXLoginActivity.class));
            return;
        }

        // Any URL whose first four characters are "http" opens in the in-app web view, which
        // covers https too. The length check keeps substring from throwing on short strings.
        if (bannerInfo.getActionUrl().length() > 4 && (bannerInfo.getActionUrl().substring(0, 4).equals("http"))) {//第三方活动直接跳转
            Intent intent = new Intent(activity, BaseWebView.class);
            intent.putExtra("url", bannerInfo.getActionUrl());
            activity.startActivity(intent);
        } else {//app内部跳转
            Uri uri = Uri.parse(bannerInfo.getActionUrl());
            String host = uri.getHost();
            String path = uri.getPath();
            if (uri.getPath().equals("/vip")) {//跳转到购买VIP界面
                // Started for a result with request code 302, so the calling activity can react
                // when the VIP purchase screen closes.
                activity.startActivityForResult(new Intent(activity, VIPPayActivity.class), 302);
            } else if (uri.getPath().equals("/course")) {//跳转到视频详情界面
                String courseId = uri.getQueryParameter("courseId");
                Intent intent = new Intent(activity, VideoDetailActivity.class);
                // A courseId that is missing or not numeric throws NumberFormatException here.
                intent.putExtra("courseId", Integer.parseInt(courseId));
                activity.startActivity(intent);
            } else if (uri.getPath().equals("/invitecard")) {
                activity.startActivity(new Intent(activity, InvitationActivity.class));
            }

        }
    }

    /**
     * 将音乐人数 进行转化 大于10000的 加 万
     * @param nums
     * @param flag ==1:1代表是W为结尾
     * @return
     */
    public static String formatCount(String nums, int flag) {
        // Values below 10000 are returned as written. Values from 10000 up to 100000000 are
        // divided by 10000 and get "W" (flag 1) or "万". Larger values are divided by 100000000 and
        // get "亿". The division is always exact because each divisor is a power of ten. For
        // example, 123456 becomes 12.3456, shown as "12.3W", and 20000 becomes "2万".
        StringBuffer sb = new StringBuffer();
        // Only the exact string "0" returns early. Other zero spellings such as "0.0" go through
        // BigDecimal and come back as written.
        if (nums.equals("0")) {
            return "0";
        }
        //初始化
        BigDecimal decimal1 = new BigDecimal("10000");
        BigDecimal decimal2 = new BigDecimal("100000000");

        // Throws NumberFormatException for text that is not a decimal number, and
        // NullPointerException for null.
        BigDecimal decimalNuMs = new BigDecimal(nums);
        String last = "";
        String x = "";
        if (decimalNuMs.compareTo(decimal1) == -1) {//小于10000
            sb.append(decimalNuMs.toString());

        } else if ((decimalNuMs.compareTo(decimal1) == 0) && (decimalNuMs.compareTo(decimal1) == 1) || (decimalNuMs.compareTo(decimal2) == -1)) {//大于等于10000 同时小于100000000

            //转化为单位万
            String k = decimalNuMs.divide(decimal1).toString();
            //拼接W 万
            if (flag == 1) {
                x = "W";
            } else {
                x = "万";
            }
            last = k;

        } else if ((decimalNuMs.compareTo(decimal2) == 0) || (decimalNuMs.compareTo(decimal2) == 1)) {
            String k = decimalNuMs.divide(decimal2).toString();
            //拼接 亿
            x = "亿";
            last = k;
        }
        if (!("").equals(last)) {
            //判断是否包含小数
            int i = last.indexOf(".");
            if (i == -1) {//没有小数原样输出
                sb.append(last);
                sb.append(x);
            } else {
                // Only the first fractional digit matters. It is kept if it is non-zero; otherwise
                // the whole fraction is dropped. Later digits are truncated, never rounded, so
                // 12.96 gives "12.9" and 10.05 gives "10".
                boolean contains = last.substring(i + 1, i + 2).equals("0");
                //判断小数点后第一位是否为0，不为0就取小数点后一位;为0就取小数点前面
                if (!contains) {
                    sb.append(last.substring(0, i + 2));
                    sb.append(x);
                } else {
                    sb.append(last.substring(0, i));
                    sb.append(x);
                }
            }
        }

        if (sb.length() == 0) {
            return "0";
        }
        return sb.toString();
    }


    /**
     * 对消息的参数进行签名，生成签名字符串
     *
     * @param message
     * @param sendTime
     * @param messageType
     * @param userToken
     * @param receiverId
     * @return
     */
    public static String signMessage(String message, int sendTime, int messageType, String userToken, int receiverId) {
        // The pairs are added in a fixed order that is alphabetical by name and joined as
        // name=value&. Anyone checking the signature must rebuild exactly this string, so renaming
        // a field, reordering the pairs or changing the expiry offset changes every signature.
        List<MessageKeyInfo> list = new ArrayList<>();
        list.add(new MessageKeyInfo("messageContent", message));
        // The expiry is sendTime plus 30, in the same unit as sendTime: sendTime 1000 gives
        // messageExpireTime=1030.
        list.add(new MessageKeyInfo("messageExpireTime", "" + (sendTime + 30)));
        list.add(new MessageKeyInfo("messageReceiverUid", "" + receiverId));
        list.add(new MessageKeyInfo("messageSendTime", "" + sendTime));
        // The sender id comes from stored preferences rather than a parameter, so the signature
        // depends on which user is signed in.
        list.add(new MessageKeyInfo("messageSenderUid", "" + AppPreferences.getInstance().getUserIdInt()));
        list.add(new MessageKeyInfo("messageToken", userToken));
        list.add(new MessageKeyInfo("messageType", "" + messageType));

        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sign.append(list.get(i).getName());
            sign.append('=');
            sign.append(list.get(i).getValue());
            sign.append('&');
        }
        // The last pair already ends in '&', so the string finishes as
        // ...&messageType=1&key=<key>.
        sign.append("key=");
        sign.append("YOUR_SOCKET_MESSAGE_KEY");
        // getBytes uses the platform default charset, which matters for non-ASCII message content.
        // md5Hex returns lowercase hex, which is uppercased here.
        return md5Hex(sign.toString().getBytes()).toUpperCase();
    }


    /**
     * 反序列化经过Base64编码的对象为对象
     *
     * @param objectBase64Str
     * @return
     */
    public static Object deserializeFromBase64(String objectBase64Str) {
        // This is the inverse of serializeToBase64. It returns null for empty input, and also when
        // reading throws an IOException or ClassNotFoundException; those are printed, not
        // rethrown.
        if (TextUtils.isEmpty(objectBase64Str)) {
            return null;
        }

        byte[] b = Base64.decode(objectBase64Str.getBytes(), Base64.DEFAULT);
        // 把序列字节数组转换为一个ByteArrayInputStream实例
        ByteArrayInputStream bos = new ByteArrayInputStream(b);
        Object o = null;
        try {
            // 把数据反序列出来
            ObjectInputStream oos = new ObjectInputStream(bos);
            try {
                o = oos.readObject();
                bos.close();
                oos.close();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return o;
    }

    /**
     * 得到渠道名
     * @param act
     * @return
     */
    public static String getChannel(Context act) {
        // Reads a string entry from the application's manifest meta-data. It returns "" when the
        // package lookup fails and null when the key is absent, so callers should test with
        // TextUtils.isEmpty.
        ApplicationInfo appInfo = null;
        try {
            appInfo = act.getPackageManager().getApplicationInfo(
                    act.getPackageName(), PackageManager.GET_META_DATA);
            String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
            return channelName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }


    /**
     * Applies the spherical law of cosines, d = R·acos(sin φ1·sin φ2 + cos φ1·cos φ2·cos Δλ), with
     * R = 6371393 m. For example, two equator points 1° of longitude apart give about 111200 m.
     * Null arguments throw on unboxing.
     */
    public static double calculateDistance(Double latitude1, Double longitude1, Double latitude2, Double longitude2) {
        /** 经纬度（角度）转弧度。弧度用作参数，以调用Math.cos和Math.sin */
        double radLatitude1 = Math.toRadians(latitude1);
        double radLongitude1 = Math.toRadians(longitude1);
        double radLongitude2 = Math.toRadians(longitude2);
        double radLatitude11 = Math.toRadians(latitude2);
        double radLatitude22 = Math.toRadians(latitude2);
        /**计算夹角*/
        double b2 = Math.cos(radLatitude1) * Math.cos(radLatitude11) * Math.cos(radLongitude1 - radLongitude2);
        double b1 = Math.sin(radLatitude1) * Math.sin(radLatitude22);
        /**使用反三角函数得到夹角，注意这里的夹角不是经纬度差而是弧度*/
        double x = Math.acos(b1 + b2);
        /**求出的直线距离单位为米*/
        double distance = x * 6371393;
        return distance;
    }

    /**
     * 将list拆分
     *
     * @param listToBeSplit
     * @return
     */
    public static List<List<Gift>> splitList(List<Gift> listToBeSplit, int count) {
        // Splits the list into consecutive chunks of count items, with the remainder in the last
        // chunk. 10 items with count 4 give chunks of 4, 4 and 2; 8 items give 4 and 4. Each chunk
        // is a new ArrayList, so later structural changes to the source do not affect it. An empty
        // list gives an empty result, and count 0 throws ArithmeticException.
        List<List<Gift>> result = new ArrayList<>();
        int size = 0;
        if (listToBeSplit.size() % count == 0) {
            size = listToBeSplit.size() / count;
        } else {
            size = listToBeSplit.size() / count + 1;
        }
        for (int i = 0; i < size; i++) {
            List<Gift> subList;
            int from = i * count;
            int to = 0;
            if (i < size - 1) {
                to = from + count;
            } else if (i == size - 1) {
                to = listToBeSplit.size();
            }
            subList = new ArrayList<>();
            subList.clear();
            subList.addAll(listToBeSplit.subList(from, to));
            result.add(subList);
        }
        return result;
    }

    /**
     * 单例获取AppHelper
     *
     * @return
     */
    public static AppHelper getInstance() {
        // The unlocked first check avoids taking the lock once the instance exists. The second
        // check, inside the lock, stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }

        return instance;
    }

    /**
     * MD5获取消息签名
     *
     * @param bytes
     * @return
     */
    public static final String md5Hex(byte[] bytes) {
        // Returns 32 lowercase hex characters. It returns null if the algorithm lookup or update
        // throws, for example when bytes is null.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte tmp[] = md.digest();          // MD5 的计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            char str[] = new char[16 * 2];   // 每个字节用 16 进制表示的话，使用两个字符，
            // 所以表示成 16 进制需要 32 个字符
            int k = 0;                                // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) {          // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                byte byte0 = tmp[i];                 // 取第 i 个字节
                // byte0 is sign-extended to an int before the shift, so the & 0xf mask is what
                // keeps only the high nibble. For example, byte 0xA7 (-89) gives 'a' and then '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  // 取字节中高 4 位的数字转换,
                // >>> 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf];            // 取字节中低 4 位的数字转换
            }

            return new String(str);                                    // 换后的结果转换为字符串

        } catch (Exception e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {

        // Looks up the int-based checkOpNoThrow and the OP_POST_NOTIFICATION constant by
        // reflection, then counts only MODE_ALLOWED as enabled. Any reflection failure gives
        // false, and so does any device below API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The argument to get is ignored because the field is static.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;

    }

    /**
     * While notifications are off, shows the reminder screen at most once per two days. The stored
     * login time doubles as the time the reminder was last shown.
     */
    public static void showNoticeDialog(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (!isNotificationEnabled(context)) {
                // A negative stored value means the reminder has never been shown. The current
                // time in seconds is saved, and then the screen opens.
                if (AppPreferences.getInstance().getLastLoginTime(context) < 0) {
                    //第一次登陆
                    long currentTime = System.currentTimeMillis() / 1000;
                    AppPreferences.getInstance().setLastLoginTime(context, (int) currentTime);
                    context.startActivity(new Intent(context, NoticeDialogActy.class));

                } else {
                    int oldTime = (int) AppPreferences.getInstance().getLastLoginTime(context);
                    int currentTime = (int) (System.currentTimeMillis() / 1000);
                    // Two days is 172800 s. With a stored value of 1000, the reminder shows again
                    // once now exceeds 173800, and the stored time then moves to now.
                    if ((currentTime - oldTime) > (24 * 3600 * 2)) {
                        context.startActivity(new Intent(context, NoticeDialogActy.class));
                        AppPreferences.getInstance().setLastLoginTime(context, (int) currentTime);
                    }
                }

            }
        }


    }

    /**
     * 处理抽成的格式
     *
     * @param profit
     * @return
     */
    public static String formatTrimmedDecimal(double profit) {
        // Non-positive input gives "0". Positive input is floored to two places by formatDouble
        // and then trimmed: a trailing zero in the second place is dropped, and an all-zero
        // fraction removes the point. So 12.345 gives "12.34" and 3.0 gives "3".
        String texts = "";
        if (profit > 0) {
            texts = AppHelper.formatDouble(profit);
        } else {
            texts = "0";
        }
        if (!TextUtils.isEmpty(texts)) {
            if (!texts.contains(".")) {
                return texts;
            }
            //有小数点时，取小数点后两位小数，如果没有小数位，不显示小数
            String[] decimal = texts.split("\\.");
            // With more than two digits, the first two are kept and a trailing zero is then
            // dropped: "125" gives "12" and "105" gives "1".
            if (decimal[1].length() > 2) {//大于两位小数

                String s = decimal[1].substring(0, 2);
                if (s.length() == 2 && s.substring(s.length() - 1).equals("0")) {
                    s = s.substring(0, 1);
                }
                decimal[1] = s;
            } else if (decimal[1].length() == 2) {//等于两位小数
                String s = decimal[1].substring(decimal[1].length() - 1);
                if (s.equals("0")) {
                    s = decimal[1].substring(0, 1);
                    decimal[1] = s;
                }
            }
            // The fraction digits are parsed on their own: "0" or "00" give 0.0 and drop the
            // point, while "5" keeps the result as "x.5".
            Double decimalValue = Double.valueOf(decimal[1]);
            if (decimalValue == 0.0) {
                texts = decimal[0];
            } else {
                texts = decimal[0] + "." + decimal[1];
            }
        }
        return texts;
    }

    /**
     * 将object对象转换为base64编码
     *
     * @param obj
     * @return
     */
    public static String serializeToBase64(Object obj) {
        // Returns null for null input, and "" if writing throws an IOException such as
        // NotSerializableException. Base64.DEFAULT adds line breaks, which deserializeFromBase64
        // accepts because it decodes with the same flag.
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        String base64 = "";
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            base64 = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            bos.close();
            oos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return base64;
    }

    /**
     * 添加以逗号隔开的多个标签 把String转成集合，再group
     *
     * @param mFlowLayout
     * @param labels
     * @param mInflater
     */
    public static void addTagViews(AutoFlowLayout mFlowLayout, String labels, LayoutInflater mInflater, int flag) {
        // Clears the layout, then adds one inflated item_tag view per comma-separated label. Flag
        // 1 applies the outlined search style: tag_line background, 11sp text and the text_main
        // color. Any other flag keeps the layout's own style.
        mFlowLayout.removeAllViews();
        String[] tags = labels.split(",");
        // split returns an empty array only when labels holds nothing but commas. In that case a
        // single tag shows the raw string, so "," shows ",". An empty string splits to [""] and
        // produces one empty tag.
        if (tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                // Inflating with a null parent means the root's layout_* attributes from item_tag
                // are not applied.
                View tagView = mInflater.inflate(R.layout.item_tag, null);
                //搜索时 处理颜色及样式
                TextView tagitem = tagView.findViewById(R.id.tv_tagview_text);
                if (flag == 1) {
                    tagitem.setBackgroundResource(R.drawable.tag_line);
                    tagitem.setTextSize(11);
                    tagitem.setTextColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_main));
                }

                tagitem.setText(tags[i]);
                mFlowLayout.addView(tagView);
            }
        } else {
            View tagView = mInflater.inflate(R.layout.item_tag, null);
            //搜索时 处理颜色及样式
            TextView tagitem = tagView.findViewById(R.id.tv_tagview_text);
            if (flag == 1) {
                tagitem.setBackgroundResource(R.drawable.tag_line);
                tagitem.setTextSize(11);
                tagitem.setTextColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_main));
            }
            tagitem.setText(labels);
            mFlowLayout.addView(tagView);
        }
    }

    /**
     * 动态改变文字的颜色和下划线
     */
    public static SpannableStringBuilder createLinkText(String staredText, int starIndex, int endIndex) {
        // Colors the characters from starIndex (inclusive) to endIndex (exclusive) with the theme
        // color and removes the underline. The click handler is empty, so the span only styles the
        // text. Indices outside the text throw from setSpan.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(staredText);
        //设置超链接
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(MyApplication.getInstance().getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, starIndex, endIndex, 0);

        return builder;
    }

    /**
     * 动态改变各段文字的颜色和下划线
     */
    public static SpannableStringBuilder createColoredSegments(String staredText, List<SegmentColorsInfo> list) {
        // Applies the same theme-color, no-underline span to each start/end range in the list. An
        // empty list returns the plain text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(staredText);
        //设置超链接
        for (int i = 0; i < list.size(); i++) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(MyApplication.getInstance().getColor(R.color.theme));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(clickableSpan, list.get(i).getStart(), list.get(i).getEnd(), 0);
        }


        return builder;
    }





    /**
     * onCancel is only delivered when the dialog was given a left button text.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * 弹出ConfirmDialog
     *
     * @param context
     * @param title
     * @param content
     * @param callback 回调
     */
    public static void showConfirmDialog(final Context context, String title, String content, String rightText,
                                         String leftText, final ConfirmCallback callback) {
        // An empty title falls back to the app_tip string.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_tip);
        }
        CenterDialog dialog = null;
        // Without a left text the dialog has a single OK button, and the listener's cancel path
        // then neither calls back nor dismisses. Touches outside the dialog never close it.
        if (TextUtils.isEmpty(leftText)) {
            dialog = new CenterDialog(context, title, content, CenterDialog.MODE.SINGLE_OK);
            dialog.setConfirmText(rightText);
        } else {
            dialog = new CenterDialog(context, title, content);
            dialog.setConfirmText(rightText);
            dialog.setCancelText(leftText);
        }
        dialog.setCanceledOnTouchOutside(false);
        final CenterDialog finalDialog = dialog;
        dialog.setOnButtonClickListener(new CenterDialog.ButtonClickListener() {

            @Override
            public void onConfirm() {
                // Confirm always calls the callback first and then dismisses the dialog.
                callback.onConfirm();
                finalDialog.dismiss();
            }

            @Override
            public void onCancel() {
                if (TextUtils.isEmpty(leftText)) {

                } else {
                    callback.onCancel();
                    finalDialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * A null field counts as invalid. An empty field gets focus and the blank-input error, and a
     * filled field has any earlier error cleared.
     */
    public static boolean validateEditText(EditText editText){
        if(editText == null){
            return false;
        }
        String password = editText.getText().toString();
        if (InputValidator.isNotEmpty(password)) {
            editText.setError(null);
        } else {
            InputValidator.requestFocus(editText);
            InputValidator.showError(editText, R.string.warn_input_blank);
            return false;
        }
        return true;
    }

    /**
     * Unlike validateEditText, a null item passes. Text rejected by InputValidator.isValid gets
     * focus and the id-type hint error.
     */
    public static boolean validateEditItem(UserEditItem item){
        if(item == null){
            return true;
        }
        String idNumber = item.getEditTextView().getText().toString();
        if (InputValidator.isValid(idNumber)) {

        } else {
            InputValidator.requestFocus(item.getEditTextView());
            InputValidator.showError(item.getEditTextView(), R.string.user_input_idtype_tip);
            return false;
        }
        return true;
    }


    /**
     * url上的时间戳信息
     *
     * @param url 播放主地址
     */
    public String extractTimestamp(String url) {
        // Returns the query parameter t converted from hexadecimal to a decimal string; for
        // example, "...?t=ff&x=1" gives "255". It returns "" when there is no '?', no '=' in the
        // query, or no t value. A t that is not valid hex throws NumberFormatException, and text
        // after a second '?' is ignored.
        if (url.contains("?")) {
            String[] urlParts = url.split("\\?");
            //判断参数是否为空
            if (!TextUtils.isEmpty(urlParts[1])) {
                // 以&分割参数部分
                if (urlParts[1].contains("=")) {
                    String[] params = urlParts[1].split("&");
                    Map<String, String> map = new HashMap<>();
                    for (int i = 0; i < params.length; i++) {
                        // The limit of 2 keeps any '=' inside a value, and a key without '=' maps
                        // to "". If a key repeats, the later value wins.
                        String[] pair = params[i].split("=", 2);
                        map.put(pair[0], pair.length > 1 ? pair[1] : "");
                    }
                    if (TextUtils.isEmpty(map.get("t"))) {
                        return "";
                    }
                    String time = Long.toString(Long.parseLong(map.get("t"), 16));
                    Log.e("时间戳", time);
                    return time;
                }
            }
        }
        return "";
    }

    /**
     * 判断该播放地址的时间戳是否还够播完：过期时间比现在晚出播放时长再加 5 秒以上；没有时间戳的地址算作有效
     * @param url
     * @param duration  播放时长（毫秒）
     * @return
     */
    public boolean isTimestampValid(String url, int duration) {
        Date date = new Date();
        long now = date.getTime();
        String ts = extractTimestamp(url);
        if (TextUtils.isEmpty(ts)) {
            return true;
        }
        // t is in seconds, so it is scaled to milliseconds and the difference scaled back. If
        // expiry is 100 s away, a duration of 90000 ms passes (100 > 95) and 96000 ms fails (100 >
        // 101 is false). duration/1000 truncates, so 95999 ms counts as 95 s.
        long timestamp = Long.parseLong(ts) * 1000;
        long secondsLeft = (timestamp - now) / 1000;
        if (secondsLeft > (duration / 1000) + 5)
            return true;
        return false;
    }
}
