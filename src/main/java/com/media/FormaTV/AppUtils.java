/*
 * Static helpers shared across the app. They read and write default SharedPreferences, load
 * localized labels into public static String fields, convert epoch-second timestamps to day starts
 * and display text, hash and encode strings, and query the device and package. The preference
 * keys, format patterns, charset and algorithm names all come from the private stringTable by
 * position, and colorHexes holds the color strings. Both arrays are built during class
 * initialization by passing each literal through prepareChars and then decodeChars, so they are
 * ready before any method runs. Each load* method needs a Context and must run before its label is
 * read. Most setters use commit(), which blocks until the preferences file has been written.
 */
package com.media.FormaTV;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.FormaTV.service.QualityTV;
import com.media.FormaTV.service.ChannelSelectionCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static state, so every caller in the process sees the same labels, flag and
 * preference helpers.
 */
public class AppUtils {
    /**
     * Activity request codes; all values in this group differ from one another, so a returned
     * result can be matched to the request that started it, and a new code must not reuse any of
     * them.
     */
    public static final int REQUEST_CODE_SHARE = 5677;
    public static final int REQUEST_CODE_MENU = 5668;
    public static final int REQUEST_CODE_INFO = 5669;
    public static final int REQUEST_CODE_SETTINGS = 5670;
    public static final int REQUEST_CODE_RECORDINGS = 5671;
    public static final int REQUEST_CODE_FAVORITES = 5672;
    public static final int REQUEST_CODE_EPG = 5673;
    public static final int REQUEST_CODE_DETAILS = 5674;
    public static final int REQUEST_CODE_GUIDE = 5675;
	public static final int REQUEST_CODE_PLAYBACK = 5676;
    public static final int REQUEST_CODE_HOME = 6000;
    public static final int REQUEST_CODE_LOGIN = 6001;
    public static final int REQUEST_CODE_CHANNEL = 6002;
    public static final int REQUEST_CODE_PROFILE = 6003;
    public static final int REQUEST_CODE_SEARCH = 6004;
	public static final int REQUEST_CODE_SUBTITLES = 6005;

	public static final int CONNECT_RETRIES = 2;
	public static final int CACHE_VERSION = 2;
    public static final int FRAME_RATE = 5;
    /**
     * 20 × 60 × 1000 = 1,200,000 ms, which is twenty minutes.
     */
    public static final int SESSION_TIMEOUT_MS = 20 * 60 * 1000;
	/**
	 * 60 × 1000 = 60,000 ms.
	 */
	public static final int ONE_MINUTE_MS = 60 * 1000;
	public static final int RETRY_LIMIT = 6;
	public static final int RETRY_DELAY_S = 3;
	public static final int LIST_SPACING = 6;
	public static final int CARD_SPACING = 4;
	public static final int ROW_HEIGHT = 7;
	public static final int PREVIEW_COUNT = 4;
	public static final int MAX_SEARCH_RESULTS = 33;
	public static final int DIALOG_TIMEOUT = 5;

	public static final int IDLE_STATE = 0;
    public static final int BUFFER_SIZE = 9;
    public static final int PAGE_SIZE_SMALL = 2;
    public static final int LINE_COUNT = 2;
    public static final int INITIAL_PAGE = 1;
    public static final int QUALITY_LEVELS = 7;
    public static final int PADDING_UNITS = 8;
    public static final int VIEW_MODE_DEFAULT = 1;
	public static final int PREF_KEY_CODE = 34;
	public static final int PREF_SUBTITLE_KEY_CODE = 35;
	public static final int BATCH_SIZE = 10;
    public static final int PAGE_SIZE_LARGE = 8;
    public static final int TAB_COUNT = 5;
    public static final int MAX_PAGES = 4;
	public static final int MAX_CHANNELS = 3;
    public static final int LOG_LEVEL = 3;
    public static final int ITEM_LIMIT = 8;
    public static final int TEXT_SIZE_BASE = 14;
    public static final int TEXT_SIZE_SMALL = 11;
    public static final int DAYS_IN_WEEK = 7;
    public static final int OPTION_COUNT = 6;
    public static final int ICON_SIZE = 4;
    public static final int STEP_COUNT = 5;
    public static final int MIN_VERSION = 1;
	public static final int PROGRESS_STEP = 3;
	public static final int SCROLL_STEP = 6;
    public static final int PREFETCH_COUNT = 5;
    public static final int NAV_ITEM_COUNT = 9;
    public static final int DEFAULT_TAB = 1;

    static final int HEADER_ROWS = 3;
    static final int NO_SELECTION = 0;
    static final int ORIENTATION_MODE = 2;
    static final int DEFAULT_SPAN = 2;
    static final int GRID_COLUMNS = 4;
    static final int FIRST_INDEX = 1;
    static final int MIN_RESULTS = 1;

    /**
     * Localized labels. Each one is filled by its matching load* method from a string resource and
     * stays null until that method or the constructor runs.
     */
    public static String ALL_GROUPS_TEXT;
	public static String VOD_LAST_ITEMS_TEXT;
	public static String VOD_SEARCH_HISTORY_TEXT;
	public static String FAVORITES_TEXT;
	public static String VOD_LAST_SEARCH_TEXT;
	public static String VOD_TEXT;
	public static String BACK_TO_TV_TEXT;
	public static String EPG_EMPTY_TEXT;
	public static String FAV_PROGRAMS_TEXT;
	public static String VOD_SEARCH_TEXT;
	public static String RECENT_PROGRAMS_TEXT;
    /**
     * Read inside the loops of deleteRecursively, toMd5Hex and toMd5Padded. Being an unassigned
     * static boolean, it starts as false.
     */
    public static boolean legacyMode;
    /**
     * Indexed by position throughout the class: 0 to 40 for preference keys, format patterns, the
     * charset name, the digest algorithm name, regex patterns and service or feature names.
     * Inserting or reordering an entry silently changes which key or pattern every method uses.
     */
    private static final String[] stringTable = {
		decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars(""))
	};
    /**
     * Public and mutable. getColorByIndex reads it and checks the upper bound against its current
     * length.
     */
    public static String[] colorHexes = {
		decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
		decodeChars(prepareChars(""))
    };

	/**
	 * Because the label fields are static, creating any instance resets labels that load* methods
	 * had already filled for the whole process.
	 */
	public AppUtils() {
		ALL_GROUPS_TEXT = "";
		VOD_LAST_ITEMS_TEXT = "";
		VOD_SEARCH_HISTORY_TEXT = "";
		FAVORITES_TEXT = "";
		VOD_LAST_SEARCH_TEXT = "";
		VOD_TEXT = "";
		BACK_TO_TV_TEXT = "";
		EPG_EMPTY_TEXT = "";
		FAV_PROGRAMS_TEXT = "";
		VOD_SEARCH_TEXT = "";
		RECENT_PROGRAMS_TEXT = "";
	}

	/**
	 * Looks up the connectivity service by the name held in stringTable[39]. It reports false when
	 * there is no active network as well as when one exists but is not connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = ((ConnectivityManager)
				context.getSystemService(stringTable[39]));
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null &&
				networkInfo.isConnected();
	}

	public static void loadFavoritesText(Context context) {
		FAVORITES_TEXT = getStringResource(context,
				R.string.favorites);
	}

	/**
	 * Compares the stored theme name against a chain of literals, and the first match wins. A name
	 * matching none of them falls through to 9, so the result is always in 1..9, which applyTheme
	 * and showStyledToast rely on.
	 */
	public static int getThemeIndex(Context context) {
		String themeName = PreferenceManager
				.getDefaultSharedPreferences(context)
				.getString(stringTable[17], "");
		int themeIndex;
		if (themeName.equals("")) {
			themeIndex = 1;
		} else if (themeName.equals("")) {
			themeIndex = 2;
		} else if (themeName.equals("")) {
			themeIndex = 3;
		} else if (themeName.equals("")) {
			themeIndex = 4;
		} else if (themeName.equals("")) {
			themeIndex = 5;
		} else if (themeName.equals("")) {
			themeIndex = 6;
		} else if (themeName.equals("")) {
			themeIndex = 7;
		} else if (themeName.equals("")) {
			themeIndex = 8;
		} else {
			themeIndex = 9;
		}
		return themeIndex;
	}

	/**
	 * A missing key counts as disabled.
	 */
	public static boolean isPlaybackEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(stringTable[7], false);
	}

	public static void loadVodLastSearchText(Context context) {
		VOD_LAST_SEARCH_TEXT = getStringResource(context,
				R.string.vod_last_search_items);
	}

	/**
	 * Shares key stringTable[31] with setLastSearchQuery. It returns the blank default until a
	 * query has been saved.
	 */
	public static String getLastSearchQuery(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(stringTable[31], "");
	}

	/**
	 * Fills the format in stringTable[12] with the app name and then the version name. The version
	 * part is blank if getVersionName cannot find the package.
	 */
	public static String getAppTitle(Context context) {
		return String.format(stringTable[12],
				context.getResources().getString(R.string.app_name),
				getVersionName(context));
	}

	/**
	 * Unlike the other boolean flags here, a missing key counts as enabled.
	 */
	public static boolean isSubtitlesEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(stringTable[35], true);
	}

	public static void loadAllGroupsText(Context context) {
		ALL_GROUPS_TEXT = getStringResource(context,
				R.string.all_groups);
	}

	/**
	 * A missing key reads as -1, which toSortOrder maps to NO_ORDER.
	 */
	public static ListType getSortOrder(Context context) {
		return toSortOrder(PreferenceManager
				.getDefaultSharedPreferences(context)
				.getInt(stringTable[11], -1));
	}

	public static void loadEpgEmptyText(Context context) {
		EPG_EMPTY_TEXT = getStringResource(context,
				R.string.epg_empty);
	}

	/**
	 * Returns 0 until setLastUpdateTime has stored a value under the same key.
	 */
	public static long getLastUpdateTime(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong(stringTable[1], 0);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for an unparsable string, and nothing here
	 * catches it, unlike getColorByIndex.
	 */
	public static int getAccentColor() {
		return Color.parseColor(stringTable[13]);
	}

	/**
	 * Falls back to Color.BLACK when the index is at or past the end of colorHexes or the entry
	 * does not parse. Callers must pass a non-negative index, because a negative one throws
	 * ArrayIndexOutOfBoundsException, which the catch does not cover.
	 */
	public static int getColorByIndex(int index) {
		int resultColor = Color.BLACK;
		try {
			if (index < colorHexes.length) {
				resultColor = Color.parseColor(colorHexes[index]);
			}
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
		}
		return resultColor;
	}

	public static int getViewMode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(stringTable[30], 0);
	}

	/**
	 * Plain long addition, so a sum beyond Long.MAX_VALUE wraps around without an error.
	 */
	public static long addThreeTimes(long a, long b, long c) {
		long sum = a;
		sum += b;
		sum += c;
		return sum;
	}

	/**
	 * DateFormatSymbols.getWeekdays is indexed by the Calendar day constants (SUNDAY = 1 to
	 * SATURDAY = 7), and its element 0 is a placeholder. An index past the end yields the blank
	 * default, while a negative index throws.
	 */
	public static String getWeekdayName(int dayIndex, Locale locale) {
		String weekdayName = "";
		String[] weekdayNames = new DateFormatSymbols(locale).getWeekdays();
		if (dayIndex < weekdayNames.length) {
			weekdayName = weekdayNames[dayIndex];
		}
		return weekdayName;
	}

	/**
	 * The time-zone offset is added to both endTime and the current time, so it cancels out of the
	 * difference. Example: an endTime 150 s ahead gives 150 / 60 = 2 after integer division, and
	 * an endTime already past is clamped to 0 before formatting with stringTable[32]. Both inputs
	 * are in epoch seconds.
	 */
	public static String getMinutesUntil(long startTime, long endTime) {
		long minutesUntil;
		long currentTime;
		long remainingTime;
		int timeOffset = TimeZone.getDefault().getOffset(
				new Date(System.currentTimeMillis()).getTime());
		currentTime = (System.currentTimeMillis() + timeOffset) / 1000;
		minutesUntil = (startTime + timeOffset / 1000) - currentTime;
		remainingTime = (endTime + timeOffset / 1000) - currentTime;
		if (remainingTime < 0) {
			remainingTime = 0;
		}
		return String.format(stringTable[32], remainingTime / 60);
	}

	/**
	 * The two checks run in order on the same variable, so a value produced by the first
	 * replacement is also tested by the second. A null language throws NullPointerException.
	 */
	public static String normalizeLanguage(String language) {
		if (language.equals(stringTable[24])) {
			language = stringTable[23];
		}
		if (language.equals(stringTable[25])) {
			language = stringTable[22];
		}
		return language;
	}

	/**
	 * Takes only the first element with tagName under parent and throws NullPointerException if
	 * there is none. It returns the value of that element's first non-element child, such as a
	 * text node, or the blank default when every child is an element.
	 */
	public static String getElementText(String tagName, Element parent) {
		String value = "";
		NodeList nodeList = parent.getElementsByTagName(tagName).item(0).getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			boolean filter = node.getNodeType() == Node.ELEMENT_NODE;
			if (!filter) {
				value = node.getNodeValue();
				break;
			}
		}
		return value;
	}

	/**
	 * Converts epoch seconds to milliseconds before finding the day start.
	 */
	public static Date getDayStartFromEpoch(long epochSeconds) {
		return getDayStart(new Date(epochSeconds * 1000));
	}

	/**
	 * Returns a Date with 00:00 time
	 */
	public static Date getDayStart(Date date) {
		// getTimeZone is a static lookup, so midnight is computed in the zone named by
		// stringTable[33], not in the device's default zone. An unknown zone ID resolves to GMT.
		Calendar c = GregorianCalendar.getInstance(
				TimeZone.getDefault().getTimeZone(stringTable[33]));
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * Stored under stringTable[0]. getSelectedChannelId returns -1 when nothing has been saved.
	 */
	public static void setSelectedChannelId(int channelId, Context context) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(stringTable[0], channelId);
		editor.commit();
	}

	public static void setViewMode(Context context, int viewMode) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(stringTable[30], viewMode);
		editor.commit();
	}

	public static void setLastSearchQuery(Context context, String query) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(stringTable[31], query);
		editor.commit();
	}

	/**
	 * Assumes the toast's view is a LinearLayout whose first child is the message TextView. With
	 * getThemeIndex in 1..9 the text size ends up between 23 and 31 sp.
	 */
	public static void showStyledToast(Context context, String text, int length) {
		Toast toast = Toast.makeText(context, text, length);
		TextView textView = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
        textView.setTextSize(getThemeIndex(context) + 22);
		toast.show();
	}

	public static void setSavedUrl(String url, Context context) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(stringTable[21], url);
		editor.commit();
	}

	public static void setOverlayEnabled(boolean enabled, Context context) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(stringTable[34], enabled);
		editor.commit();
	}

	/**
	 * Unlike the other setters, this one returns commit's result, so callers can tell whether the
	 * write reached storage.
	 */
	public static boolean setLastUpdateTime(long time, Context context) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(stringTable[1], time);
		return editor.commit();
	}

	/**
	 * Files inside a directory are deleted one by one and subdirectories are handled by recursion,
	 * but only the final delete of fileOrDirectory decides the return value. A path that does not
	 * exist skips straight to that delete, which then reports false. When listFiles returns null
	 * (not a directory, or an I/O error), the path is deleted directly.
	 */
	public static boolean deleteRecursively(File fileOrDirectory) {
        boolean result = fileOrDirectory.exists();
        if (result) {
            File[] files = fileOrDirectory.listFiles();
			if (files != null) {
				for (File file : files) {
                    result = file.isDirectory();
					boolean sharedIf = legacyMode;
					if (sharedIf) {
						return result;
					}
					if (result) {
                        deleteRecursively(file);
					} else {
                        file.delete();
					}
				}
			} else {
				return fileOrDirectory.delete();
			}
		}
        result = fileOrDirectory.delete();
        return result;
	}

	/**
	 * Compares the saved quality preference with each entry's URL and stops at the first match.
	 * When the saved value is the blank default, the loop is skipped and the result is that check
	 * alone.
	 */
	public static boolean hasMatchingQuality(ArrayList<QualityTV> qualities, Context context) {
		String preferredQuality = getSelectedQuality(context);
        boolean match = preferredQuality.equals("");
		if (!preferredQuality.equals("")) {
			for (QualityTV quality : qualities) {
                match = quality.getUrl().equals(preferredQuality);
				if (match) break;
			}
		}
		return match;
	}

	/**
	 * Calculate the difference that has to be added to the system time to be in the same time as the server.
	 *
	 * @return the time to add in milliseconds
	 */
	public static int getServerTimeOffset() {
		// Settings supply the server offset in minutes, which is converted to ms before the
		// device's raw offset and any current DST saving are subtracted. Example: a 60-minute
		// server offset on a UTC+1 device outside DST gives 3,600,000 − 3,600,000 − 0 = 0, and
		// inside a one-hour DST period it gives −3,600,000. The ChannelSelectionCallback singleton
		// must already hold its settings.
		TimeZone tz = TimeZone.getDefault();
		Date now = new Date(System.currentTimeMillis());
		int dstOffset = 0;
		if (tz.inDaylightTime(now)) {
			dstOffset = tz.getDSTSavings();
		}
		int timeDiff = 60 * 1000 * ChannelSelectionCallback.getInstance().getSettings().getSettings().getTimeZoneOffset() - tz.getRawOffset() - dstOffset;
		return timeDiff;
	}

	/**
	 * Codes 0 to 4 map to the listed orders, and any other code, including the -1 default from
	 * getSortOrder, yields NO_ORDER.
	 */
	public static ListType toSortOrder(int orderMode) {
		ListType withType = ListType.NO_ORDER;
		switch (orderMode) {
			case 0:
				withType = ListType.NO_ORDER;
				break;
			case 1:
				withType = ListType.ORDER_BY_BEGIN_ASC;
				break;
			case 2:
				withType = ListType.ORDER_BY_BEGIN_DESC;
				break;
			case 3:
				withType = ListType.ORDER_BY_CHANNEL_NAME_ASC;
				break;
			case 4:
				withType = ListType.ORDER_BY_CHANNEL_NAME_DESC;
				break;
		}
		return withType;
	}

	/**
	 * Formats with the pattern in stringTable[19]. The calendar comes from Calendar.getInstance,
	 * so output uses the device's default zone and locale.
	 */
	public static String formatDateTime(long epochSeconds) {
		Date date = new Date(epochSeconds * 1000);
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(stringTable[19]);
		simpleDateFormat.setCalendar(now);
		return simpleDateFormat.format(date);
	}

	/**
	 * Converts the string to bytes in the charset named by stringTable[2] and passes them to
	 * Crypter.encode. Three regex substitutions are then applied in sequence, so each pattern sees
	 * the output of the one before it. decryptString strips substitution text before decoding.
	 */
	public static String encryptString(String stringToEncode) {
		byte[] data = null;
		try {
			data = stringToEncode.getBytes(stringTable[2]);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		stringToEncode = Crypter.encode(data);
		stringToEncode = stringToEncode.replaceAll(stringTable[27], stringTable[5]);
		stringToEncode = stringToEncode.replaceAll(stringTable[29], stringTable[4]);
		stringToEncode = stringToEncode.replaceAll(stringTable[28], stringTable[3]);
		return stringToEncode;
	}

	/**
	 * Same midnight truncation as getDayStart in zone stringTable[33]. Here the Calendar comes
	 * from Calendar.getInstance and its zone is set before the date.
	 */
	public static Date getLocalDayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone(stringTable[33]));
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Read back by getPageIndex, which defaults to 0.
	 */
	public static void setPageIndex(int pageIndex, Context context) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(stringTable[6], pageIndex);
		editor.commit();
	}

	/**
	 * getLastSyncTime defaults to the current time, so a device that has never synced looks as if
	 * it synced just now.
	 */
	public static void setLastSyncTime(long time, Context context) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(stringTable[26], time);
		editor.commit();
	}

	public static void loadFavoriteProgramsText(Context context) {
		FAV_PROGRAMS_TEXT = getStringResource(context,
				R.string.fav_programs);
	}

	public static void setSelectedGroupId(Context context, int groupId) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(stringTable[15], groupId);
		editor.commit();
	}

	/**
	 * Writes under stringTable[17], the key that getThemeIndex and getThemeName read. A null
	 * themeName throws NullPointerException before anything is written.
	 */
	public static void setThemeName(Context context, String themeName) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(stringTable[17],
				themeName.equals("") ? "" : themeName);
		editor.commit();
	}

	public static void setNotificationsEnabled(boolean enabled, Context context) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(stringTable[20], enabled);
		editor.commit();
	}

	/**
	 * Decodes stringTable[18] through decryptString again on every call, and nothing is cached.
	 */
	public static String getDecodedToken() {
		return decryptString(stringTable[18]);
	}

	public static String getStringResource(Context context, int resourceId) {
		return context.getResources().getString(resourceId);
	}

	/**
	 * Hashes the bytes in the platform default charset and builds lowercase hex, padding each byte
	 * to two digits (byte 0x0A gives "a", which becomes "0a"). A full run therefore returns 32
	 * characters. If the algorithm named by stringTable[10] is unavailable, the blank initial
	 * digest is returned.
	 */
	public static final String toMd5Hex(String str) {
		String digest = "";
		try {
			MessageDigest messagedigest = MessageDigest.getInstance(stringTable[10]);
			messagedigest.update(str.getBytes());
			byte messagedigest_bytes[] = messagedigest.digest();
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < messagedigest_bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & messagedigest_bytes[i]);
				if (legacyMode) {
					digest = hex;
					return digest;
				}
				while (hex.length() < 2) {
					hex = "0" + hex;
				}

				hexString.append(hex);
			}

			digest = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digest;
	}

	public static void setLayoutIndex(int layoutIndex, Context context) {
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(stringTable[14], layoutIndex);
		editor.commit();
	}
	
	/**
	 * Loads the same resource as loadVodLastSearchText, only into a different field.
	 */
	public static void loadVodSearchHistoryText(Context context) {
		VOD_SEARCH_HISTORY_TEXT = getStringResource(context,
				R.string.vod_last_search_items);
	}
	
	/**
	 * True only for a timestamp between 14 days ago and 15 minutes ago, inclusive at both ends. 14
	 * × 24 × 60 × 60 × 1000 = 1,209,600,000 still fits in an int. Example: a timestamp 10 minutes
	 * old is newer than the 15-minute bound and returns false.
	 */
	public static boolean isRecentTimestamp(long epochSeconds) {
		long time = System.currentTimeMillis();
		return new Date(epochSeconds*1000).getTime() >= (time - 14*24*60*60*1000) && new Date(epochSeconds*1000).getTime() <= time - 15 * 60 * 1000;
	}
	
	/**
	 * Returns -1 when no group has been saved.
	 */
	public static int getSelectedGroupId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(stringTable[15], -1);
	}

	/**
	 * Trims first, then removes every match of the regex in stringTable[40]. A null text throws
	 * NullPointerException.
	 */
	public static String trimAndStrip(String text) {
		return !(text.equals("")) ?
				text.trim().replaceAll(stringTable[40], "") : text;
	}

	public static Date getLocalDayStartFromEpoch(long epochSeconds) {
		return getLocalDayStart(new Date(epochSeconds * 1000));
	}

	public static int getPageIndex(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(stringTable[6], 0);
	}

	/**
	 * Drops the sign and splits the seconds into days, hours 0–23, minutes 0–59 and seconds 0–59.
	 * Example: 90061 s gives sec = 1 and 1501 total minutes, so min1 = 1, hours1 = 25, hours2 = 1
	 * and days = 1. The day part with suffix stringTable[37] appears only when days > 0, the hour
	 * part only when hours2 > 0, and minutes and seconds always appear.
	 */
	public static String formatDuration(long seconds) {
		String duration = "";
		long val = Math.abs(seconds);
		long sec = val % 60;
		long min = val / 60;
		long hours = val / 60;
		long min1 = min % 60;
		long hours1 = hours / 60;
		long hours2 = hours1 % 24;
		long days = hours1 / 24;
		String s = String.valueOf(sec);
		String m = String.valueOf(min1);
		String h = String.valueOf(hours2);
		if (sec < 10) {
			s = "" + sec;
		}
		if (min1 < 10) {
			m = "" + min1;
		}
		if (hours2 < 10) {
			h = "" + hours2;
		}
		if (days > 0) {
			duration += days + stringTable[37];
		}
		if (hours2 > 0) {
			duration += h + "";
		}
		duration += m + "" + s;
		return duration;
	}

	/**
	 * Removes matches of stringTable[3], decodes with Crypter, then builds a string in the charset
	 * named by stringTable[2]. If decoding throws IOException, data stays null and the String
	 * constructor throws NullPointerException.
	 */
	public static String decryptString(String stringToDecode) {
		stringToDecode.replaceAll(stringTable[5], "");
		stringToDecode.replaceAll(stringTable[4], "");
		stringToDecode = stringToDecode.replaceAll(stringTable[3], "");
		byte[] data = null;
		try {
			data = Crypter.decode(stringToDecode);
		} catch (IOException e) {
			e.printStackTrace();
		}
        String decodedString = null;
		try {
			decodedString = new String(data, stringTable[2]);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decodedString;
	}

	/**
	 * A missing key returns the current time, not 0.
	 */
	public static long getLastSyncTime(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong(stringTable[26], System.currentTimeMillis());
	}

	/**
	 * BigInteger with signum 1 treats the digest as positive, and toString(16) drops leading
	 * zeros. A hash starting with a zero byte therefore yields fewer than 32 hex digits. On
	 * failure it prints the message and returns null.
	 */
	public static String toMd5Unpadded(String md5) {
		String returnVal = null;
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance(stringTable[10]);
			md.update(md5.getBytes());
			BigInteger bi = new BigInteger(1, md.digest());
			returnVal = bi.toString(16);
		} catch (NoSuchAlgorithmException e) {
			System.out.println(stringTable[9] + e.getMessage());
		}
		return returnVal;
	}
	
	/**
	 * Emits two hex digits per byte with Character.forDigit, so a full 16-byte digest gives 32
	 * characters, matching the initial capacity j << 1 = 32. It returns null if the algorithm is
	 * unavailable.
	 */
	public static final String toMd5Padded(String s) {
		String digest = null;
		try {
			MessageDigest algorithm = MessageDigest.getInstance(stringTable[10]);
			algorithm.reset();
			algorithm.update(s.getBytes());
			byte[] md5sum = algorithm.digest();

			int j = md5sum.length;
			StringBuilder md5hex = new StringBuilder(j << 1);
			for (int i = 0; i < j; i++) {
				md5hex.append(Character.forDigit((md5sum[i] & 0xF0) >> 4, 16));
				md5hex.append(Character.forDigit(md5sum[i] & 0x0F, 16));
				boolean sharedLoop = legacyMode;
				if (sharedLoop) {
					break;
				}
			}
			digest = md5hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digest;
	}

	public static void loadBackToTvText(Context context) {
		BACK_TO_TV_TEXT = getStringResource(context,
				R.string.back_to_tv_mode);
	}

	public static int getSelectedChannelId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(stringTable[0], -1);
	}

	/**
	 * Asks the package manager for the feature named in stringTable[8].
	 */
	public static boolean isSystemFeatureAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(stringTable[8]);
	}

	/**
	 * The preference is a string, so non-numeric or missing text parses as nothing and keeps
	 * interval at 0. Values 1, 2 and 3 select 3, 4 and 5 minutes, and anything else selects 2
	 * minutes. Example: "2" gives 4 × 60 × 1000 = 240,000 ms.
	 */
	public static long getRefreshIntervalMs(Context context) {
		int interval = 0;
		int intervalValue = 2;
		String intervalPref = PreferenceManager
				.getDefaultSharedPreferences(context).getString(stringTable[16], "");
		try {
			interval = Integer.parseInt(intervalPref);
		} catch (NumberFormatException e) {
		}
		switch (interval) {
			case 1:
				intervalValue = 3;
				break;
			case 2:
				intervalValue = 4;
				break;
			case 3:
				intervalValue = 5;
				break;
		}
		return intervalValue * 60 * 1000;
	}

	public static boolean isNotificationsEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(stringTable[20], false);
	}

	public static int getLayoutIndex(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(stringTable[14], 0);
	}	

	public static void loadVodLastItemsText(Context context) {
		VOD_LAST_ITEMS_TEXT = getStringResource(context,
				R.string.vod_last_items);
	}

	/**
	 * Since getThemeIndex returns 1..9, every possible result has a case here. Context.setTheme
	 * affects only views inflated afterward, so call this before the layout is set.
	 */
	public static void applyTheme(Context context) {
		switch (getThemeIndex(context)){
			case 1:
				context.setTheme(R.style.Theme_Factor1);
				break;
			case 2:
				context.setTheme(R.style.Theme_Factor2);
				break;
			case 3:
				context.setTheme(R.style.Theme_Factor3);
				break;
			case 4:
				context.setTheme(R.style.Theme_Factor4);
				break;
			case 5:
				context.setTheme(R.style.Theme_Factor5);
				break;
			case 6:
				context.setTheme(R.style.Theme_Factor6);
				break;
			case 7:
				context.setTheme(R.style.Theme_Factor7);
				break;
			case 8:
				context.setTheme(R.style.Theme_Factor8);
				break;
			case 9:
				context.setTheme(R.style.Theme_Factor9);
				break;
		}
	}

	public static String getThemeName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(stringTable[17], "");
	}

	/**
	 * Returns the blank default if the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionName;
	}

	public static String getSelectedQuality(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(stringTable[38], "");
	}

	public static void loadVodSearchText(Context context) {
		VOD_SEARCH_TEXT = getStringResource(context,
				R.string.vod_search);
	}
	
	/**
	 * Ignores the context and returns table entry 36.
	 */
	public static String getFixedString(Context context) {
		return stringTable[36];
	}

	/**
	 * Paired with setSavedUrl under key stringTable[21].
	 */
	public static String getSavedUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(stringTable[21], "");
	}

	public static void loadRecentProgramsText(Context context) {
		RECENT_PROGRAMS_TEXT = getStringResource(context,
				R.string.recent_programs);
	}

	public static boolean hasPreferences(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return false;
	}

	/**
	 * Always built from stringTable[22], the same value normalizeLanguage substitutes for
	 * stringTable[25], whatever the context holds.
	 */
	public static Locale getAppLocale(Context context) {
		Locale locale;
		String languageKey = stringTable[22];
		locale = new Locale(languageKey);
		return locale;
	}

	/**
	 * Returns -1 when package info cannot be read.
	 */
	public static int getVersionCode(Context context) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi == null ? -1 : pi.versionCode;
	}

	public static void loadVodText(Context context) {
		VOD_TEXT = getStringResource(context,
				R.string.vod);
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5, where positions 0–3
	 * use the switch values and position 4 keeps 55. The caller's array is overwritten. The result
	 * is interned, so equal decoded strings share one instance.
	 */
	private static String decodeChars(char[] sensitiveString) {
		int len = sensitiveString.length;
		for (int i = 0; len > i; i++) {
			int keyIndex = 55;
			switch (i % 5) {
				case 0:
					keyIndex = 86;
					break;
				case 1:
					keyIndex = 124;
					break;
				case 2:
					keyIndex = 31;
					break;
				case 3:
					keyIndex = 60;
					break;
			}
			sensitiveString[i] ^= keyIndex;
		}
		return new String(sensitiveString).intern();
	}

	/**
	 * Paired with setOverlayEnabled, and a missing key counts as disabled.
	 */
	public static boolean isOverlayEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(stringTable[34], false);
	}

	/**
	 * Only a one-character string gets the extra XOR with 0x37. Longer strings reach decodeChars
	 * unchanged, apart from the copy made by toCharArray.
	 */
	private static char[] prepareChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x37);
		}
		return chars;
	}
}
