/*
 * Static helpers for formatting numbers and prices and for creating files and folders on demand.
 * formatPrice is built on formatNumber, and createFileIfNotExists uses getParentPath and
 * createDirIfNotExists to make missing parent folders first.
 */
package com.garritia.rml.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;

public class FileUtils {

    private static final String DOWNLOAD_BASE_LOCATION = Environment.getExternalStorageDirectory()
            .getPath(); // 文件下载根路径

    /**
     * format a number that set the rule（optional arguments): （1):set maximum
     * fractional digits（2）: set whether the grouping
     * separator is groupingUsed , false is not use （3):set the RoundingMode for
     * ROUND_FLOOR
     */
    public static String formatNumber(double in) {
        // Uses the default locale's separators, at most two fraction digits, no grouping and
        // rounding toward negative infinity: 1234.567 becomes "1234.56", and 2.0 becomes "2".
        NumberFormat f = NumberFormat.getNumberInstance();
        f.setMaximumFractionDigits(2);
        f.setGroupingUsed(false);
        f.setRoundingMode(RoundingMode.FLOOR);
        String price = f.format((in));
        return price;
    }

    /**
     * Creates the directory named by this abstract pathname if the directory not exist.
     */
    public static void createDirIfNotExists(String path) {
        File dir = null;
        dir = new File(path);
        if (!fileExists(dir)) {
            // mkdirs also creates missing parents; its boolean result is ignored.
            dir.mkdirs();
        }
    }

    /**
     * Creates the file named by this abstract pathname if the file not exist.
     */
    public static File createFileIfNotExists(String path) {
        File f = null;
        f = new File(path);
        // An existing file is returned unchanged, without any check that it is a regular file.
        if (fileExists(f)) {
            return f;
        }
        String parentDirPath = getParentPath(path);
        createDirIfNotExists(parentDirPath);
        try {
            // On IOException the method returns null, so callers must check the result.
            f.createNewFile();
            return new File(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * get the parent path depend on the specified abstract pathname
     */
    public static String getParentPath(String path) {
        File f = new File(path);
        // getParent is null for a path with no parent part such as "a.txt", and new File(null)
        // then throws NullPointerException, so path must contain a folder.
        String parent = f.getParent();
        f = new File(parent);
        return f.getPath();
    }

    /**
     * Tests whether the file or directory denoted by this abstract pathname
     * exists.
     */
    public static boolean fileExists(File f) {
        return f.exists();
    }

    /**
     * 用于格式化价钱 若价钱小于等于0,则返回0,并不带小数 若价钱大于0 1:若价钱带“.”，则判断小数点后是否全部为0 ,若全部为0，则不带小数
     * 2:若价钱不带“.”，则直接显示价钱 3：若价钱小数点后两位全部为0,则不显示
     */
    public static String formatPrice(double input) {
        String moneyString = "";
        // Zero and negative inputs all give "0".
        if (input > 0) {
            moneyString = FileUtils.formatNumber(input);
        } else {
            moneyString = "0";
        }
        if (!TextUtils.isEmpty(moneyString)) {
            // In a locale whose decimal separator is not ".", the formatted string has no dot and
            // is returned unchanged by the else branch.
            if (moneyString.contains(".")) {
                String[] a = moneyString.split("\\.");
                // Keeps the first two fraction digits and drops a trailing zero: "1.2049" gives
                // "20", then "2", so "1.2".
                if (a[1].length() > 2) {// 有小数点 并且保留两位后有内容
                    String firstPart = a[1];
                    String secondPart = firstPart.substring(0, 2);
                    if (secondPart.length() == 2 && secondPart.substring(
                            (secondPart.length() - 1)).equals("0")) {// 小数点后第二位是0则只显示一位
                        secondPart = secondPart.substring(0, 1);
                    }
                    // A fraction of only zeros is dropped, so "5.00" becomes "5".
                    if (Double.valueOf(secondPart) == (double) 0) {// 如果是0的话不显示小数
                        return a[0];
                    } else {
                        return a[0] + "." + secondPart;
                    }
                } else if (a[1].length() == 2) { // 小数点后面有两位 如果第二位是0的话显示一位
                    String firstPart = a[1];
                    if (firstPart.substring(firstPart.length() - 1).equals("0")) {
                        firstPart = firstPart.substring(0, 1);
                    }
                    if (Double.valueOf(firstPart) == (double) 0) {// 如果是0的话不显示小数
                        return a[0];
                    } else {
                        return a[0] + "." + firstPart;
                    }
                }
                // One digit: "12.5" keeps its fraction, and "12.0" becomes "12".
                if (Double.valueOf(a[1]) == (double) 0) {// 如果是0的话不显示小数
                    return a[0];
                } else {
                    return a[0] + "." + a[1];
                }
            } else {
                return moneyString;
            }
        }
        return "";
    }
}
