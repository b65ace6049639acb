/*
 * Static helpers shared by the screens. They convert loose text to typed values (never throwing,
 * falling back to "", 0, false or null), build and pass screen parameter maps through the app's
 * history, start device intents for links, mail, calls and directions, convert dp, colours and
 * dates, and wrap HTML fragments into a full page for web views.
 */
package com.obrivel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;

import com.obrivel.MobApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Conversions, screen parameters, HTML wrapping and the intents that hand work to the device's
 * own apps.
 */
public class Utils
{
    /**
     * The date format of the web service: "2026-12-15T09:30:00".
     */
    private static final String WSF_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static String safeConvertToString(Object a_value)
    {
        // Null becomes "" so the other converters never parse null.
        return a_value == null ? "" : a_value.toString();
    }

    public static int safeConvertToInt(Object a_value)
    {
        try {
            // The text is trimmed first. Non-numeric, decimal or out-of-int-range text gives 0;
            // example " 42 " gives 42 and "4.2" gives 0.
            return Integer.parseInt(safeConvertToString(a_value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double safeConvertToDouble(Object a_value)
    {
        try {
            // Null or unparsable text gives 0.
            return Double.parseDouble(safeConvertToString(a_value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean safeConvertToBoolean(String a_value)
    {
        String l_value = safeConvertToString(a_value).trim();
        // Only "true" in any case, or "1", after trimming, is true; "yes" is false.
        return l_value.equalsIgnoreCase("true") || l_value.equals("1");
    }

    /**
     * Null when the text is not a date of the web service format.
     */
    public static Date safeConvertToDateWSF(String a_value)
    {
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US
            // keeps parsing the same on every device locale. Null becomes "", which fails to parse
            // and gives null.
            return new SimpleDateFormat(WSF_DATE_FORMAT, Locale.US).parse(safeConvertToString(a_value).trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static String dateTimeToString(Context a_context, Date a_date)
    {
        if (a_date == null) {
            return "";
        }
        // Uses the device's own date and time formats for the context; a null date gives "".
        return DateFormat.getDateFormat(a_context).format(a_date) + " " + DateFormat.getTimeFormat(a_context).format(a_date);
    }

    /**
     * Screen parameters from key, value pairs.
     */
    public static HashMap<String, Object> makeParams(Object... a_keysAndValues)
    {
        HashMap<String, Object> l_params = new HashMap<String, Object>();
        // Reads the arguments in pairs; a trailing key without a value is dropped. Example:
        // makeParams("A", 1, "B") gives {A=1}. Keys must be Strings or the cast throws, and a
        // repeated key keeps its last value.
        for (int i = 0; i + 1 < a_keysAndValues.length; i += 2) {
            l_params.put((String) a_keysAndValues[i], a_keysAndValues[i + 1]);
        }
        return l_params;
    }

    /**
     * Puts the value into the parameters of the screen before the current one.
     */
    public static void passParamsToPreviousScreen(String a_key, Object a_value)
    {
        List<HistoryItem> l_history = MobApplication.Instance().getHistory();
        // Needs at least two history entries, or get throws. With [menu, page] the value goes into
        // the menu's map, which that screen reads when it is shown again.
        l_history.get(l_history.size() - 2).getPageParameters().put(a_key, a_value);
    }

    public static void openUrl(Context a_context, String a_url)
    {
        a_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(a_url)));
    }

    public static void sendEmail(Context a_context, String a_email)
    {
        // ACTION_SENDTO with a mailto URI hands the address to a mail app.
        a_context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + a_email)));
    }

    public static void callPhoneNumber(Context a_context, String a_phoneNumber)
    {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        a_context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + a_phoneNumber)));
    }

    /**
     * Asks the device's maps app for directions from one point to another.
     */
    public static void driveMe(Activity a_activity, double a_fromLatitude, double a_fromLongitude, double a_toLatitude, double a_toLongitude)
    {
        // Locale.US forces a decimal point, and %f prints six decimals, so 40.5 becomes 40.500000.
        String l_url = String.format(Locale.US, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f", a_fromLatitude, a_fromLongitude, a_toLatitude, a_toLongitude);
        openUrl(a_activity, l_url);
    }

    public static void makeClickable(Context a_context, View a_view)
    {
        a_view.setClickable(true);
    }

    public static int convertDPToPixels(Context a_context, int a_dp)
    {
        // Rounds half up: 3 dp at density 1.5 is 4.5, which plus 0.5 gives 5 pixels.
        return (int) (a_dp * a_context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * "FFFAFAFA" is opaque near-white: alpha, red, green, blue in hex.
     */
    public static int getARGBColorFromString(String a_color)
    {
        // Parsed as a long and cast to int, so an alpha of FF wraps to the negative int Android
        // expects. Example: FFFAFAFA gives -328966, where Integer.parseInt would overflow.
        return (int) Long.parseLong(a_color, 16);
    }

    public static void setBackgroundImageToView(String a_imageName, View a_view, Context a_context)
    {
        // The drawable is looked up by name in the app's current theme.
        a_view.setBackgroundDrawable(MobApplication.Instance().getAppTheme().getImage(a_imageName, a_context));
    }

    public static Date trimMinutes(Date a_date)
    {
        Calendar l_calendar = Calendar.getInstance();
        l_calendar.setTime(a_date);
        // Keeps the hour in the default time zone; example 09:47:12 becomes 09:00:00.
        l_calendar.set(Calendar.MINUTE, 0);
        l_calendar.set(Calendar.SECOND, 0);
        l_calendar.set(Calendar.MILLISECOND, 0);
        return l_calendar.getTime();
    }

    public static Date trimTime(Date a_date)
    {
        Calendar l_calendar = Calendar.getInstance();
        l_calendar.setTime(trimMinutes(a_date));
        // Zeroes the hour after trimMinutes, which gives midnight of the same local day.
        l_calendar.set(Calendar.HOUR_OF_DAY, 0);
        return l_calendar.getTime();
    }

    /**
     * A whole HTML page around the content, in the given font size and ARGB text colour, with the
     * site's custom CSS rules last.
     */
    public static String wrapWithHtmlFrame(String a_html, int a_fontSize, String a_color, int a_topMargin, String a_customCss)
    {
        // Keeps the last six hex digits, the RGB part, so "FF1E88E5" becomes "1E88E5". The colour
        // must have at least six characters.
        String l_color = a_color.substring(a_color.length() - 6);
        // Null custom CSS becomes "" through safeConvertToString.
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><style>body{font-size:"
                + a_fontSize + "px;color:#" + l_color + ";margin-top:" + a_topMargin + "px;}"
                + safeConvertToString(a_customCss) + "</style></head><body>" + a_html + "</body></html>";
    }

    /**
     * Puts an item's HTML in a div of its own. An item with a target page opens it when tapped,
     * through the screen's JavaScript interface "activity".
     */
    public static String wrapHtmlContentWithIndexedDiv(Context a_context, String a_html, int a_id, int a_targetId, boolean a_hasBottomLine)
    {
        // Only a positive target id adds the click handler; a target of 2 gives onclick calling
        // gotoPageByTargetIdCallback('2').
        String l_onClick = a_targetId > 0 ? " onclick=\"activity.gotoPageByTargetIdCallback('" + a_targetId + "')\"" : "";
        // The bottom line is a 1px grey border on the item's div.
        String l_style = a_hasBottomLine ? " style=\"border-bottom:1px solid #c0c0c0\"" : "";
        return "<div id=\"item" + a_id + "\"" + l_onClick + l_style + ">" + a_html + "</div>";
    }
}
