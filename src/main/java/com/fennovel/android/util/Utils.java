/*
 * Static helpers used across the app: Android version and device checks, Crashlytics logging,
 * null-tolerant emptiness tests, text shortening and number suffixes, bitmap loading and saving,
 * date text from Unix seconds, and post and slide id parsing from URL names. The only shared state
 * is the suffix table, filled in the static block, and a Gson built on first use. Timestamp
 * methods take seconds and multiply by 1000 before using Calendar.
 */
package com.fennovel.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class Utils {

    /**
     * Maps each threshold to its suffix; formatNumberSuffix uses floorEntry to pick the largest
     * threshold not above the value.
     */
    private static final NavigableMap<Integer, String> suffixes = new TreeMap<Integer, String>();
    /**
     * Built lazily by getGson and reused for every later call.
     */
    private static Gson gson;

    static {
        suffixes.put(1000, "K");
        suffixes.put(1000000, "M");
        suffixes.put(1000000000, "G");
    }

    private Utils() {}

    public static boolean isEmulator() {
       // Only substrings of the model name are checked, so an emulator whose model lacks both
       // phrases reports false.
       return Build.MODEL.contains("Android SDK") || Build.MODEL.contains("Emulator");
    }

    /**
     * These checks and hasKitKat use >=, so each is true on the named release and on every later
     * one.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void printOrSendException(Throwable tr) {
        // When a user is logged in, user and site ids are written to the Crashlytics log before
        // the exception, so they are sent with its report.
        if (RebelUserInfo.isUserLogged()) {
            Crashlytics.log(new StringBuffer("uid: ").append(RebelUserInfo.getUserId())
                    .append("\n")
                    .append("usid: ").append(RebelUserInfo.getUserSiteId())
                    .append("\n")
                    .append("lsid: ").append(RebelUserInfo.getLastOwnSiteId()).toString());
        } else {
            Crashlytics.log("uid: logged out");
        }
        Crashlytics.logException(tr);
    }

    public static void printOrSendLog(String str) {
        Crashlytics.log(str);
    }

    public static void Log(String str) {
    }

    public static void Log(String tag, String str) {
    }

    /**
     * Static method to verify if the String passed is a valid email or not.
     *
     * @param target CharSequence to check
     * @return <code>true</code> if the string passed in is a valid email format, <code>false</code> otherwise
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isEmpty(int[] array) {
        // Null and zero-length arrays both count as empty.
        if (array == null || array.length == 0) return true;
        return false;
    }

    public static boolean isEmpty(String[] array) {
        if (array == null || array.length == 0) return true;
        return false;
    }

    public static boolean isEmpty(List list) {
        if (list == null) return true;
        return list.isEmpty();
    }

    public static boolean isEmpty(String string) {
        // Trims by default, so a whitespace-only string such as "  " counts as empty.
        return isEmpty(string, true);
    }

    public static boolean isEmpty(String string, boolean trim) {
        if (string == null) return true;
        return trim ? string.trim().isEmpty() : string.isEmpty();
    }

    public static Bitmap loadBitmap(String url) {
        Bitmap bmp = null;
        InputStream is = null;
        try {
            is = (InputStream) new URL(url).getContent();
            bmp = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                // Closing in finally releases the stream even when decoding fails; errors from
                // close are ignored.
                if (is != null) is.close();
            } catch (IOException ex) {
            }
        }
        return bmp;
    }

    public static String getTwShareText(String text, String caption, boolean abbreviate) {
        String res = text;
        // Blank or null text falls back to the caption with its HTML markup removed, or else to an
        // empty string, so the result is never null.
        if (isEmpty(res)) {
            String cap = (caption != null) ? Html.fromHtml(caption).toString() : "";
            res = (!isEmpty(cap) ? cap : "");
        }
        if (abbreviate) res = abbreviate(res, 90);
        return res;
    }

    public static String abbreviate(String str, int maxLength) {
        // Keeps maxLength - 3 characters and adds "...": a 100-character string with maxLength 90
        // becomes 87 characters plus dots, 90 in all. A maxLength below 3 makes substring throw
        // once the string is longer, and a null str throws NullPointerException.
        return str.length() > maxLength ? str.substring(0, (maxLength - 3)) + "..." : str;
    }

    public static String formatNumberSuffix(int value) {
        String result;
        if (value < 1000) {
            // Values below 1000, including every negative value, are printed as plain integers.
            result = Long.toString(value);
        } else {
            Map.Entry<Integer, String> e = suffixes.floorEntry(value);
            Integer divideBy = e.getKey();
            String suffix = e.getValue();

            // For 1500, floorEntry gives 1000 and K, so truncated is 1.5. That is below 10 and
            // keeps one decimal: round(15)/10 prints "1.5K". For 25000 the result is 25.0, printed
            // as "25K" with no decimal.
            float truncated = (float) value / divideBy.intValue();
            boolean hasDecimal = truncated < 10;
            // String.format uses the default locale, so the decimal separator can be a comma.
            result = (hasDecimal ? String.format("%.1f", (float) Math.round(truncated * 10) / 10) : String.format("%.0f", (float) Math.round(truncated))) + suffix;
        }
        return result;
    }

    public static int getAppVersion() {
        // Returns a fixed constant instead of reading the installed package's version code.
        return 1482346701;
    }

    public static void selectDefaultSpinnerItemByValue(Spinner spinner, String value)    {
        // Expects an ArrayAdapter whose items are CharSequences. It selects the first item whose
        // text equals value and leaves the selection unchanged when none does.
        ArrayAdapter adapter = (ArrayAdapter)spinner.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if(((CharSequence) adapter.getItem(position)).toString().equals(value)) {
                spinner.setSelection(position);
                return;
            }
        }
    }

    public static com.squareup.okhttp.OkHttpClient createOkHttpClient() {
        OkHttpClient client = new OkHttpClient();
        SSLContext sc;
        try {
            sc = SSLContext.getInstance("TLS");
            // Null arguments make SSLContext use the platform's default key managers, trust
            // managers and random source.
            sc.init(null, null, null);
        } catch (GeneralSecurityException e) {
            // Any GeneralSecurityException becomes an unchecked AssertionError, so callers handle
            // no checked exception.
            throw new AssertionError();
        }

        client.setSslSocketFactory(sc.getSocketFactory());

        // As a network interceptor, UrlLoggingInterceptor is called for each request that actually
        // goes over the network, including redirects, but not for responses served from cache.
        client.networkInterceptors().add(new UrlLoggingInterceptor());

        return client;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable already wraps a bitmap, so that bitmap is returned without drawing.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // The bitmap is sized from the drawable's current bounds; empty bounds make createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Moves the bounds to start at 0,0 so the drawing lands inside the canvas; the caller's
        // drawable keeps these new bounds afterwards.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static String getTemporalBitmapFilePath(Bitmap bitmap) {
        String imageurl = null;
        // Files go into a tmp_images folder under external storage; if that folder can't be
        // created, createTempFile fails and the method returns null.
        File thumbTemporalFolder = new File(Environment.getExternalStorageDirectory(), "tmp_images");
        thumbTemporalFolder.mkdirs();
        FileOutputStream fo = null;
        try {
            // createTempFile adds a unique part to the name, so repeated calls don't overwrite
            // earlier files.
            File temporalThumbFile = File.createTempFile("temp-file-name", ".jpg", thumbTemporalFolder);
            fo = new FileOutputStream(temporalThumbFile);
            // PNG is lossless, so the quality value of 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fo);
            fo.close();
            // The path is set only after the write and close succeed, so any exception leaves the
            // result null.
            imageurl = temporalThumbFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fo != null) fo.close();
            } catch (Throwable ex) {
            }
        }

        return imageurl;
    }

    public static Bitmap getBitmapFromPath(String filePath) {
        Bitmap thumbBitmap = null;
        File f = new File(filePath);
        // Returns null when the file is missing or BitmapFactory can't decode it.
        if (f.exists()) {
            thumbBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            return thumbBitmap;
        }

        return thumbBitmap;
    }

    public static Gson getGson() {
        if (gson == null) {
            // Only fields annotated with @Expose are serialized or deserialized by this instance.
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return gson;
    }

    /**
     *
     * @param secs Timestamp
     * @param format SimpleDateFormat text
     * @return String with date formated
     */
    public static String getDate(long secs, String format) {
        Calendar calendar = Calendar.getInstance();
        // secs is Unix time in seconds; the output uses the default time zone and locale.
        calendar.setTimeInMillis(secs * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    public static String getMD5(String convertme) {
        String returnVal = null;
        try {
            MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte messageDigest[] = md.digest(convertme.getBytes());

            // Two hex digits per byte, keeping leading zeros
            StringBuilder h = new StringBuilder();
            // For the byte 0x0A, 0x100 | 0x0A is 0x10A, whose hex "10a" yields "0a"; & binds
            // tighter than |, so the mask is applied first.
            for (int i = 0; i < messageDigest.length; i++)
                h.append(Integer.toHexString(0x100 | messageDigest[i] & 0xFF).substring(1, 3));

            returnVal = h.toString();
        } catch (NoSuchAlgorithmException e) {
            // On failure returnVal stays null, and that null is what the caller receives.
            Log(e.getMessage());
        }
        return returnVal;
    }

    /**
     * Return a date range in the format "{start} - {end}".
     */
    public static String getCustomPeriod(Context context, Calendar start, Calendar end) {
        String res = "";
        // The date pattern comes from the stats_v2_date_format string resource, so it follows the
        // resources of the current locale.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.stats_v2_date_format));
        res = sdf.format(start.getTime()) + " - " + sdf.format(end.getTime());
        return res;
    }

    /**
     * Return the period in words.
     */
    public static String getStatsPeriodInWords(Context context, String period) {
        return getStatsPeriodInWords(context, period, 0, 0);
    }

    /**
     * Return the period in words.
     * @param start start time stamp (only in case of custom dates)
     * @param end end time stamp (only in case of custom dates)
     */
    public static String getStatsPeriodInWords(Context context, String period, long start, long end) {
        String res = period;
        Resources resources = context.getResources();
        // Splits between a digit and a following non-digit word character: "3m" gives ["3", "m"],
        // while "custom" or "12m3d" do not give two parts and skip the switch.
        String[] result = period.split("(?<=\\d)(?=[\\w&&\\D])");
        if (result.length == 2) {
            // The part before the split must be all digits, or Integer.valueOf throws
            // NumberFormatException.
            int readAmmount = Integer.valueOf(result[0]);
            // An amount of 1 picks a singular string, so "1d" becomes the today text and "7d" the
            // last_X_days text with 7; an unknown unit leaves the period unchanged.
            switch (result[1]) {
                case "m":
                    res = readAmmount == 1 ? resources.getString(R.string.last_month) : resources.getString(R.string.last_X_months, readAmmount);
                    break;

                case "d":
                    res = readAmmount == 1 ? resources.getString(R.string.today) : resources.getString(R.string.last_X_days, readAmmount);
                    break;

                case "h":
                    res = readAmmount == 1 ? resources.getString(R.string.last_hour) : resources.getString(R.string.last_X_hours, readAmmount);
                    break;

                // The amount is ignored here, so "2day" also gives the today text.
                case "day":
                    res = resources.getString(R.string.today);
            }
        } else if (period.equals("custom") && start > 0 && end > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.short_date_format));
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(start * 1000);
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(end * 1000);
            // Unlike getCustomPeriod, the two dates are joined with a bare hyphen and no spaces.
            res = sdf.format(startCal.getTime()) + "-" + sdf.format(endCal.getTime());
        }
        return res;
    }

    /**
     * Returns a relative description of a timestamp:
     * If diff is less than 60 => "just now" text
     * If diff is less than 3600 => "1 minute ago" or "$$ minutes ago"
     * If diff is less than 86400 => "1 hour ago" or "$$ hours ago"
     * Otherwise the date in the default date format.
     * @param secs Timestamp
     * @return String with timestamp formatted
     */
    public static String getTimestampPrettyFormat(long secs) {
        String timestamp = "";
        Resources resources = MyApp.getApp().getApplicationContext().getResources();

        // A timestamp in the future gives a negative diff, which falls into the first branch.
        long diff = (System.currentTimeMillis()/1000) - secs;
        // For diff 150 the minute branch computes 150 / 60 = 2 and prints "2 " followed by
        // minutes_ago; diff 5400 is still below 7200 and reads as one hour.
        if (diff < 60)
            timestamp = resources.getString(R.string.just_now);
        else if (diff < 120)
            timestamp = "1 " + resources.getString(R.string.minute_ago);
        else if (diff < 3600)
            timestamp = Long.toString((int)diff / 60) + " " + resources.getString(R.string.minutes_ago);
        else if (diff < 7200)
            timestamp = "1 " + resources.getString(R.string.hour_ago);
        else if (diff < 24*3600)
            timestamp = Long.toString(diff / 3600) + " " + resources.getString(R.string.hours_ago);
        else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(secs * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.default_date_format));
            timestamp = sdf.format(calendar.getTime());
        }

        return timestamp;
    }

    /**
     * Returns a String date with the following format:
     * If diff is less than 60 => "just now" text
     * If diff is less than 3600 => "#m" (example 1m, 55m)
     * If diff is less than 86400 => "#h" (example 1h, 23h)
     * If diff is less than 172800 (2 days) => "1d"
     * Otherwise the date in the short current-year date format, or the default date format, with the year, for other years.
     *
     * @param secs Timestamp
     * @return String with the formatted date
     */
    public static String getTimestampPrettyFormatShort(long secs) {
        String timestamp = "";
        Resources resources = MyApp.getApp().getApplicationContext().getResources();

        long diff = (System.currentTimeMillis()/1000) - secs;
        // Units come from the m, h and d string resources, appended with no space: diff 150 gives
        // "2" plus the m text, and 90000 seconds (25 hours) gives "1" plus the d text.
        if (diff < 60)
            timestamp = resources.getString(R.string.just_now);
        else if (diff < 3600)
            timestamp = Long.toString((int)diff / 60) + resources.getString(R.string.m);
        else if (diff < 24*3600)
            timestamp = Long.toString(diff / 3600) + resources.getString(R.string.h);
        else if (diff < 2*24*3600)
            timestamp = "1" + resources.getString(R.string.d);
        else {
            Calendar calToday = Calendar.getInstance();
            // Years are compared in the default time zone, so a date from the previous year shows
            // its year even when it is only a few days old.
            int currentYear = calToday.get(Calendar.YEAR);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(secs * 1000);
            timestamp = calendar.get(Calendar.YEAR) == currentYear ? (new SimpleDateFormat(resources.getString(R.string.short_date_format_current_year))).format(calendar.getTime())
                    : (new SimpleDateFormat(resources.getString(R.string.default_date_format))).format(calendar.getTime());
        }
        return timestamp;
    }

    /**
     * Upper case the first letter of the string input.
     */
    public static String capitalize(String str) {
        // Whitespace-only input also returns "", since isEmpty trims; toUpperCase uses the default
        // locale.
        return !isEmpty(str) ? str.substring(0,1).toUpperCase() + str.substring(1) : "";
    }

    /**
     * This method obtains the post ID from a post url.
     * @param url post url
     * @return long that represents the postId. If couldn't catch the regular expression returns -1
     */
    public static long getPostId(String url) {
          long id = -1;

          // The optional prefix is letters, digits, underscores and hyphens ending in a hyphen,
          // and it must start the string. So "my-story-123.html?x=1" gives 123, while input with a
          // scheme or slashes gives -1.
          final String rgx = "^(?:[\\w\\-]+-)?(\\d+)\\.html\\??.*";
          Pattern p = Pattern.compile(rgx);
          Matcher m = p.matcher(url);

          // The greedy prefix can swallow earlier numbers: "abc-12-34.html" yields 34.
          boolean matchMainSite = m.find();
          if (matchMainSite) {
              String idString = m.group(1);
              id = Long.valueOf(idString);
          } else {
              // Check for a slide URL
              Pattern pLabel = Pattern.compile("^(?:[\\w\\-]+-)?(\\d+)-s(\\d+)\\.html\\??.*");
              m = pLabel.matcher(url);
              matchMainSite = m.find();
              if (matchMainSite) {
                  String idString = m.group(1);
                  id = Long.valueOf(idString);
              }
          }
          return id;
    }

    /**
     * This method obtains the slide ID from a post url.
     * @param url post url
     * @return long that represents the slideId. If couldn't catch the regular expression returns -1
     */
    public static long getSlideId(String url) {
        long id = -1;
        final String rgx = "^(?:[\\w\\-]+-)?(\\d+)-s(\\d+)\\.html\\??.*";
        Pattern p = Pattern.compile(rgx);
        Matcher m = p.matcher(url);
        boolean matchMainSite = m.find();
        if (matchMainSite) {
            // Group 2 holds the digits after -s, so "my-story-123-s4.html" gives 4.
            String idString = m.group(2);
            id = Long.valueOf(idString);
        }
        return id;
    }

    /**
     * This method detects if a Uri belongs to the MediaStore.
     * @return boolean
     */
    public static boolean isInMediaStore(Uri uri) {
        // Only the text prefix is checked; the content provider is not queried.
        return uri != null && uri.toString().startsWith("content://media/");
    }

    /**
     * This method detects if the device has a camera
     * @return boolean
     */
    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * This method creates the URI from a drawable resources
     * @param resId @DrawableRes
     * @return Uri
     */
    public static Uri getUriRes(@DrawableRes int resId) {
        // Builds a Uri with the res scheme whose path is the numeric resource id.
        return new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
    }

    /**
     * @return A probably Unique String for each device.
     */
    public static String getUniqueID() {
        Context context = MyApp.getApp().getApplicationContext();

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, androidId, tmSerial;
        // Concatenating with "" turns a null result into the text "null", so missing values still
        // hash instead of throwing.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash fills the high 64 bits. For the low 64 bits, the device id hash is
        // shifted left 32 and ORed with the SIM serial hash. The same inputs always give the same
        // UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

        return deviceUuid.toString();
    }

}
