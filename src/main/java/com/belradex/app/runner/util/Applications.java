/*
 * Static helpers for the Android app. A static initializer caches the app name, folder name,
 * package and version info, and screen metrics from the application instance. The other methods
 * wrap telephony lookups, connectivity checks, dialogs, toasts, storage directories, string, date
 * and number formatting, dp/px conversion, and the "settings" shared preferences that back the
 * user profile. exit stops the music service and finishes every activity held in ActivityQueue.
 * saveToPreferences writes the profile and then republishes it as a PersonInfo into
 * ApplicationContext.
 */
package com.belradex.app.runner.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belradex.app.runner.R;
import com.belradex.app.runner.bean.PersonInfo;
import com.belradex.app.runner.context.AndroidApplication;
import com.belradex.app.runner.context.ApplicationContext;
import com.belradex.app.runner.service.MusicService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * <p>应用程序工具类</p>
 *
 */
public final class Applications {

    /**
     * Name of the shared preferences file used by both saveToPreferences and getPersonInfo. It is
     * public and not final, so reassigning it changes both.
     */
    public static String SETTING_PREFERENCES = "settings";

    private static String APP_NAME;

    private static String FOLDER_NAME;

    private static String APP_FOLDER;

    private static String PKG_NAME;

    private static int VER_CODE;

    private static String VER_NAME;

    private static DisplayMetrics DISPLAY_METRICS;

    private static int SCREEN_WIDTH;

    private static int SCREEN_HEIGHT;

    static {
        // Loading this class needs the application instance. BaseDAO's database name depends on
        // the APP_NAME set here.
        Application app = AndroidApplication.getInstance();
        APP_NAME = app.getString(R.string.app_name);
        FOLDER_NAME = app.getString(R.string.folder_name);
        // Wraps the folder name in separators, so a folder name abc becomes /abc/. createDirectory
        // appends to this.
        APP_FOLDER = File.separator + getFolderName() + File.separator;

        try {
            // If the lookup throws, PKG_NAME and VER_NAME stay null and VER_CODE stays 0.
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            PKG_NAME = pi.packageName;
            VER_CODE = pi.versionCode;
            VER_NAME = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The screen size is captured once at class load, so later rotation is not reflected in
        // SCREEN_WIDTH or SCREEN_HEIGHT.
        DISPLAY_METRICS = AndroidApplication.getInstance().getResources().getDisplayMetrics();
        SCREEN_WIDTH = DISPLAY_METRICS.widthPixels;
        SCREEN_HEIGHT = DISPLAY_METRICS.heightPixels;
    }

    private Applications() {
    }

    /**
     *
     * 方法描述：返回包名
     */
    public static String getPackageName() {
        return PKG_NAME;
    }

    /**
     *
     * 方法描述：返回版本号
     */
    public static int getVersionCode() {
        return VER_CODE;
    }

    /**
     *
     * 方法描述：返回版本名
     */
    public static String getVersionName() {
        return VER_NAME;
    }

    /**
     *
     * 方法描述：返回程序名称
     */
    public static String getAppName() {
        return APP_NAME;
    }

    /**
     *
     * 方法描述：返回程序目录名称
     */
    public static String getFolderName() {
        return FOLDER_NAME;
    }

    /**
     *
     * 方法描述：退出方法
     */
    public static void exit() {
        // 停止音乐service
        getApplicationContext().stopService(new Intent(getApplicationContext(), MusicService.class));
        // 关闭所有页面
        ActivityQueue.finishAllActivity();
    }

    /**
     *
     * 方法描述：返回异常的堆栈信息文本
     */
    public static String toExceptionStackTraceString(Throwable e) {
        // The trace is printed into an in-memory stream and decoded with the platform default
        // charset.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(bout);
        e.printStackTrace(ps);
        byte[] bytes = bout.toByteArray();
        return new String(bytes);
    }

    /**
     *
     * 方法描述：打印异常
     */
    public static void printException(Throwable e) {
        // Prints a separator line to standard output, then the trace to standard error.
        System.out.println("------------------------------------ Exception ------------------------------------");
        e.printStackTrace();
    }

    /**
     *
     * 方法描述：输出日志信息
     */
    public static void log(String tag, String msg) {
        // A null message is dropped without logging.
        if (null != msg) {
            Log.i(tag, msg);
        }
    }

    /**
     *
     * 方法描述：创建目录
     */
    public static File createDirectory(String dir) {
        File file = null;
        // Returns null when external storage is not mounted or the directory cannot be created.
        // Otherwise the path is external storage, then the app folder, then dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), APP_FOLDER + dir + File.separator);
            if (!file.exists() && !file.mkdirs()) {
                file = null;
            }
        }
        return file;
    }

    /**
     *
     * 方法描述：创建目录
     */
    public static File getImageCacheDirectory() {
        // Resolves to the images subdirectory of the app folder, with the same null cases as
        // createDirectory.
        return createDirectory("images");
    }

    /**
     *
     * 方法描述：创建目录
     */
    public static File getVideoCacheDirectory() {
        // Resolves to the video subdirectory of the app folder, with the same null cases as
        // createDirectory.
        return createDirectory("video");
    }

    /**
     *
     * 方法描述：从字符资源ID取得字符
     */
    public static String getString(int id) {
        return AndroidApplication.getInstance().getString(id);
    }

    /**
     *
     * 方法描述：得到手机的IMEI号
     */
    public static String getDeviceId() {
        TelephonyManager tm = null;
        // Looks up the telephony service from the application instance. The two methods below do
        // the same.
        tm = (TelephonyManager) AndroidApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     *
     * 方法描述：取得手机SIM卡的IMSI号
     */
    public static String getMobileIMSI() {
        TelephonyManager tm = null;
        tm = (TelephonyManager) AndroidApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     *
     * 方法描述：取得设备的IMSI号
     */
    public static String getDeviceIMSI() {
        TelephonyManager tm = null;
        tm = (TelephonyManager) AndroidApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the same subscriber id as getMobileIMSI.
        return tm.getSubscriberId();
    }

    /**
     *
     * 方法描述：得到手机号码
     */
    public static String getPhoneNumber() {
        return ((TelephonyManager) AndroidApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE))
                .getLine1Number();
    }

    /**
     *
     * 方法描述：取得程序的信息
     */
    public static String getApplicationInformation() {
        // 取得程序信息
        StringBuffer sb = new StringBuffer();
        // Builds a newline-separated report. It calls the telephony getters for the IMSI and phone
        // number, so those lookups run each time.
        sb.append("\nApp name: " + Applications.getAppName());
        sb.append("\nPackage name: " + Applications.getPackageName());
        sb.append("\nVersion name: " + Applications.getVersionName());
        sb.append("\nVersion code: " + Applications.getVersionCode());
        sb.append("\nFolder name: " + Applications.getFolderName());
        sb.append("\nIMSI: " + Applications.getDeviceIMSI());
        sb.append("\nPhone number: " + Applications.getPhoneNumber());
        sb.append("\n----------");
        sb.append("\nScreen width: " + Applications.getScreenWidthPixels());
        sb.append("\nScreen height: " + Applications.getScreenHeightPixels());
        return sb.toString();
    }

    /**
     *
     * 方法描述：关闭系统键盘
     */
    public static void closeInoutMethod(Activity act) {
        // Any failure is swallowed, including the NullPointerException thrown when no view has
        // focus and getCurrentFocus() returns null.
        try {
            InputMethodManager manager = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
        }
    }

    /**
     *
     * 方法描述：判断网络是否可用
     */
    public static boolean isNetworkAvailable() {
        // Only the CONNECTED state counts. CONNECTING, a missing service, no active network, or
        // any exception all give false.
        boolean result = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (null != connectivity) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (null != info) {
                    NetworkInfo.State state = info.getState();
                    if (null != state) {
                        result = state.equals(NetworkInfo.State.CONNECTED);
                    }
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     *
     * 方法描述：判断网络是否可用,区别于isNetworkAvailable()，网络不可用时弹出设置提示框
     */
    public static boolean isNetworkAvailable(final Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivity) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (null != info) {
                    NetworkInfo.State state = info.getState();
                    if (null != state) {
                        result = state.equals(NetworkInfo.State.CONNECTED);
                    }
                }
            }
        } catch (Exception e) {
        }
        // When not connected, this shows a dialog and returns false at once, without waiting for
        // the user's choice.
        if (!result) {
            AlertDialog d = new AlertDialog.Builder(context).create();
            d.setTitle(getString(R.string.app_prompt));
            d.setMessage(getString(R.string.app_prompt_network_invalid));
            // The first button opens the wireless settings screen; the second, set below, only
            // dismisses the dialog.
            d.setButton(getString(R.string.app_settings), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                    dialog.dismiss();
                }
            });

            d.setButton2(getString(R.string.app_cancel), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            d.show();
        }

        return result;
    }

    /**
     *
     * 方法描述：弹出确认信息，传入上下文
     */
    public static void alert(String message, Context context) {
        // Any exception while building or showing the dialog is swallowed, so nothing appears and
        // nothing is thrown.
        try {
            AlertDialog d = new AlertDialog.Builder(context).create();
            d.setTitle(getString(R.string.app_prompt));
            d.setMessage(message);

            d.setButton(getString(R.string.app_ok), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            d.show();
        } catch (Exception e) {
        }
    }

    /**
     *
     * 方法描述：弹出消息提示
     */
    public static void toast(String msg) {
        try {
            // Shown near the bottom, raised 100 px, using the application context.
            Toast t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.BOTTOM, 0, 100);
            t.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 方法描述：HTML内容过滤
     */
    public static String plainHTML(String src) {
        String result = src;
        if (null == result) {
            result = "";
        }
        // Strips every <...> tag, then removes &nbsp; without leaving a space. For example,
        // "<p>Hi&nbsp;there</p>" becomes "Hithere". Null input gives "".
        Pattern p = Pattern.compile("<([^>]*)>");
        Matcher mat = p.matcher(result);

        // replaceAll strips every match in the original string in one pass.
        while (mat.find()) {
            result = mat.replaceAll("");
        }
        result = result.replaceAll("&nbsp;", "");

        return result;
    }

    /**
     * An instance method that takes the first counts characters of the stripped text. counts must
     * not exceed that text's length, or substring throws.
     */
    public String plainHTML(String src, int counts) {
        String result = plainHTML(src);

        result = result.substring(0, counts);
        return result;
    }

    /**
     *
     * 获得系统分辨率
     */
    public static DisplayMetrics getDisplayMetrics() {
        return DISPLAY_METRICS;
    }

    /**
     *
     * 获取屏幕宽度
     */
    public static int getScreenWidthPixels() {
        return SCREEN_WIDTH;
    }

    /**
     *
     * 获取屏幕高度
     */
    public static int getScreenHeightPixels() {
        return SCREEN_HEIGHT;
    }

    public static Context getApplicationContext() {
        // The application singleton is handed out as the context.
        return AndroidApplication.getInstance();
    }

    /**
     *
     * 取到除去标题栏的高度
     */
    public static int getHeightWithoutTitle(Context con) {
        int contentTop;

        // The context must be an Activity, or the cast throws ClassCastException. The value
        // returned is the top edge of the visible display frame.
        Activity a = (Activity) con;
        Rect rect = new Rect();
        Window window = a.getWindow();
        // 状态栏+标题栏
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // 状态栏高度
        contentTop = rect.top;

        return contentTop;
    }

    /**
     *
     * 解析url <p/>
     * key得到的是URL?后面部分
     */
    public static Map<String, String> parseUrlQueryString(String flag, String url) {
        // For example, flag "?" and url "a.html?x=1&y=2" give {x=1, y=2}. A flag at index 0, at
        // the last character, or absent gives an empty map. Only the first occurrence of flag
        // counts, and parsing resumes one character after it. Keys and values are trimmed.
        Map<String, String> map = new HashMap<String, String>();

        // key
        int sharpIndex = url.indexOf(flag);
        if (sharpIndex <= 0 || sharpIndex >= url.length() - 1) {
            return map;
        }
        String[] qss = url.substring(sharpIndex + 1).split("&");
        for (String q : qss) {
            int eqIndex = q.indexOf("=");
            // Pairs with an empty key or an empty value, such as "=1" or "x=", are skipped.
            if (eqIndex <= 0 || eqIndex >= q.length() - 1) {
                continue;
            }
            map.put(q.substring(0, eqIndex).trim(), q.substring(eqIndex + 1).trim());
        }
        return map;
    }

    /**
     *
     * 对字符串省略,带...
     */
    public static String omitString(String src, int len, String defaultValue) {
        // For example, src "abcdef" with len 3 gives "abc...". A null src gives defaultValue, or
        // "" when that is also null.
        String result = defaultValue;

        if (src == null) {
            if (null == result) {
                result = "";
            }
        }
        else {
            if (src.length() > len) {
                result = src.substring(0, len) + "...";
            }
            else {
                result = src;
            }
        }

        return result;
    }

    /**
     *
     * 格式化日期
     */
    public static String formatDate(Date date, String pattern) {
        // A null pattern falls back to "yyyy-MM-dd HH:mm:ss". A bad pattern or a null date makes
        // the method return null.
        String result = null;
        String format = "yyyy-MM-dd HH:mm:ss";

        try {
            if (null != pattern) {
                format = pattern;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            result = sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     *
     * 把字符串转化为日期类型
     */
    public static Date praseString2Date(String dateStr, String pattern) {
        // A null pattern uses the same default. A parse failure returns null.
        Date result = null;
        String format = "yyyy-MM-dd HH:mm:ss";
        try {
            if (null != pattern) {
                format = pattern;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            result = sdf.parse(dateStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     *
     * 格式化数字
     */
    public static String formatNumber(double number, String pattern) {
        // A null pattern falls back to "0.00", so 3.14159 gives "3.14". Default locale symbols
        // apply, and a bad pattern returns "".
        String result = "";
        String format = "0.00";
        try {
            if (null != pattern) {
                format = pattern;
            }
            DecimalFormat df = new DecimalFormat(format);
            result = df.format(number);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     *
     * 获取手机像素密度
     */
    public static float getDensity() {
        float scale = 0;
        // Reads the density from the current resources, not from the metrics cached at class load.
        DisplayMetrics dm = Applications.getApplicationContext().getResources().getDisplayMetrics();
        scale = dm.density;
        return scale;
    }

    /**
     *
     * 转换dip成pixel
     */
    public static int dip2px(float dpValue) {
        final float scale = getDensity();
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // density 2.0 and 10.25 dp give 21.0, so the result is 21.
        return (int) (scale * dpValue + 0.5f);
    }

    /**
     *
     * 转换pixel成dip
     */
    public static int px2dip(float pxValue) {
        final float scale = getDensity();
        // For example, 31 px at density 2.0 gives 15.5 + 0.5 = 16.0, so the result is 16.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     *
     * 网络验证 验证网络是否连接上和是否有网络功能
     */
    public static void startActivity(Context context, Class<?> calzz, boolean isAccessNetwork) {
        if (isAccessNetwork) {
            // When the network is required but unavailable, nothing starts; the settings dialog
            // from isNetworkAvailable(context) is shown instead.
            if (isNetworkAvailable(context)) {
                Intent intent = new Intent();
                intent.setClass(context, calzz);
                context.startActivity(intent);
            }
        }
        else {
            Intent intent = new Intent();
            intent.setClass(context, calzz);
            context.startActivity(intent);
        }

    }

    /**
     * 方法说明：按格式对数字取舍
     *
     * @param value 数字
     * @param pattern 格式
     * @param roundingMode 取舍模式
     * @return double
     */
    public static double round(double value, String pattern, RoundingMode roundingMode) {
        double result = 0;
        // A zero value returns 0 without formatting. For example, 1.25 with pattern "0.0" gives
        // 1.3 under HALF_UP and 1.2 under HALF_DOWN.
        if (value != 0) {

            // Formatted with "." as the decimal separator, whatever the default locale.
            DecimalFormat decimalFormat = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
            // On FROYO and older, the roundingMode argument is ignored and DecimalFormat's default
            // of HALF_EVEN applies.
            if (Applications.getAvisableSDKnumber() > android.os.Build.VERSION_CODES.FROYO) {
            decimalFormat.setRoundingMode(roundingMode);
            }

            // Locale.US symbols in the constructor keep "." as the decimal separator, so
            // Double.valueOf can parse the result.
            String val = decimalFormat.format(value);
            // Double.valueOf needs "." as the decimal separator and no grouping, so the pattern
            // must produce no grouping.
            result = Double.valueOf(val);
        }

        return result;
    }

    /**
     *
     * 方法描述：保存个人信息
     */
    public static void saveToPreferences(Context c, Map<String, String> personParas) {
        SharedPreferences sp = c.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        // Only non-null entries are written. Numeric values are parsed first, so a non-numeric
        // age, weight, hight, duration or mileage throws before commit, and nothing is saved.
        if (personParas != null && personParas.size() > 0) {
            Editor editor = sp.edit();
            if (personParas.get("sex") != null) {
                editor.putString("sex", personParas.get("sex"));
            }
            if (personParas.get("age") != null) {
                editor.putInt("age", Integer.valueOf(personParas.get("age")));
            }
            if (personParas.get("weight") != null) {
                editor.putFloat("weight", Float.valueOf(personParas.get("weight")));
            }
            if (personParas.get("hight") != null) {
                editor.putFloat("hight", Float.valueOf(personParas.get("hight")));
            }
            if (personParas.get("duration") != null) {
                editor.putInt("duration", Integer.valueOf(personParas.get("duration")));
            }
            if (personParas.get("mileage") != null) {
                editor.putFloat("mileage", Float.valueOf(personParas.get("mileage")));
            }
            // commit writes synchronously before returning.
            editor.commit();
        }

        // Runs even when the map is null or empty. It rebuilds PersonInfo from the stored
        // preferences, so the attribute always matches what is saved.
        ApplicationContext.getContext().setAttribute(SGA.KEY_USER_PROFILE, getPersonInfo(c));

    }

    /**
     *
     * 方法描述：从配置文件中获取PersonInfo对象
     */
    public static PersonInfo getPersonInfo(Context context) {
        // Missing keys give a null sex and 0 for every numeric field.
        PersonInfo info = new PersonInfo();
        SharedPreferences preferences = context.getSharedPreferences(SETTING_PREFERENCES, Context.MODE_PRIVATE);
        info.setSex(preferences.getString("sex", null));
        info.setAge(preferences.getInt("age", 0));
        info.setHeight(preferences.getFloat("hight", 0.0f));
        info.setWeight(preferences.getFloat("weight", 0.0f));
        info.setDuration(preferences.getInt("duration", 0));
        info.setMileage(preferences.getFloat("mileage", 0f));
        return info;
    }

    /**
     * <p>
     * 获取当前系统sdk版本号
     * </p>
     *
     * @return int
     */
    public static int getAvisableSDKnumber() {

        // The SDK level of the running device, which round() compares against FROYO.
        return android.os.Build.VERSION.SDK_INT;

    }

}
