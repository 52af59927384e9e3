/*
 * Builds request URLs from a static table of format templates and sends each one as a
 * JsonRequestTask that carries the shared cookie store. Answers come back through handleResponse.
 * It stores the task's cookie store, records the request kind in GuideData, and sends the JSON to
 * the matching parser. It then calls the ServiceListener's onDataReady, or onDataError when there
 * is no result. Most URLs begin with the device id, the platform string and, in most calls, the
 * login/user-id fragment from buildAuthParams. setListener must be called before any answer
 * arrives, and setContext before getDeviceParams or getPackageInfo are used.
 */
package com.media.FormaTV.service;

import android.content.Context;
import android.text.TextUtils;

import com.media.FormaTV.FavoriteProgram;
import com.media.FormaTV.FavoritesManager;
import com.media.FormaTV.LoadStatus;
import com.media.FormaTV.AppUtils;
import com.media.FormaTV.R;
import com.media.FormaTV.ServiceListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSelectionCallback {


    /**
     * Created lazily by getInstance on its first call; every later call returns the same object.
     */
    private static ChannelSelectionCallback instance = null;
    private String userId = "";
    /**
     * Takes its start value from the static template table, which is filled during class
     * initialisation, before any instance exists.
     */
    private String login = strings[6];
    /**
     * Set by setParentPassword and reset to "" by every handleResponse call, whether or not the
     * answer has a result.
     */
    private String lockCode = "";
    private ArrayList<ChannelGroup> channelGroups;
    private ConfigResponse settings;
    private String streamServer = "";
    private String username = "";
    private String password = "";
    private boolean enabled = true;
    /**
     * Integer time shift read by getTimeShiftLabel; it is separate from the string timeshift that
     * the request URLs read from settings.
     */
    private int timeShift = 0;
    private boolean ready = true;
    private ServiceListener listener = null;
    private Context context = null;
    private HashMap<Integer, String> channelTitles;
    private boolean channelsChanged = false;
    private long timeOffset = 0;
    /**
     * Replaced by the task's store on every answer, cleared by one handleResponse branch, and read
     * by isLoggedIn.
     */
    private CookieStore cookieStore = null;
    /**
     * The one GuideData object handed to the listener on every callback; each answer overwrites
     * its status, loaded flag and error fields.
     */
    private GuideData userData = new GuideData();
    private String sessionKey = "";


	/**
	 * Package-private, so other callers outside the package go through getInstance.
	 */
	ChannelSelectionCallback() {
    	this.channelGroups = new ArrayList<ChannelGroup>();
        this.channelTitles = new HashMap<Integer, String>();
        this.settings = new ConfigResponse();
    }

	/**
	 * userId is replaced only when the key is present, so an answer without it keeps the earlier
	 * id. settings.parse runs even when reading the key threw.
	 */
	private void parseUser(JSONObject responseJSON) {

        try {
            if (responseJSON.has(strings[6])){
                this.userId = responseJSON.getString(strings[6]);
            }
        } catch (JSONException e) {
			e.printStackTrace();
		}
        settings.parse(responseJSON);

    }

    private String getPlatform() {
        return platform;
    }

    public static ChannelSelectionCallback getInstance(){
		if(instance==null){
			instance = new ChannelSelectionCallback();
		}
		return instance;
	}

    /**
     * Fills one template with the current login and userId; userId stays "" until a login answer
     * is parsed or setUserId is called.
     */
    private String buildAuthParams() {

		String auth = String.format(strings[32], login,userId);

        return auth;

	}

    private static final String[] strings = new String[] {
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars("")),
            decodeChars(toChars(""))
    };

    private static String platform             = decodeChars(toChars(""));

    /**
     * Only a one-character string has its character XORed with 127; strings of any other length
     * come back as their characters unchanged.
     */
    private static char[] toChars(String paramString) {
		char[] c = paramString.toCharArray();
		if(c.length == 1) {
			c[0] = (char)(c[0] ^ 127);
		}
		return c;
	}

    // XORs each char with a key that cycles every five positions
    private static String decodeChars(char[] chars) {
		// For example, index 7 gives 7 % 5 = 2, so that character is XORed with 19; the array is
		// changed in place, and the result is interned.
		for (int i = 0, len = chars.length; i < len; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

    /**
     * Returns "" unless a quality has been selected; otherwise the selected quality is formatted
     * into a template and appended to stream and archive URLs. getContext() must not be null here.
     */
    public String getDeviceParams() {

        String params = "";

        if(getInstance().getSettings()!=null&&getInstance().getSettings().getSettings()!=null&&getInstance().getSettings().getSettings().hasSelectedQuality(getContext())){

            String quality = AppUtils.getSelectedQuality(getContext());
            params = String.format(strings[3], quality);

        }

        return params;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void requestRadioList() {

        String url = String.format(strings[33], getDeviceId(), platform, buildAuthParams());

        new JsonRequestTask(this, LoadStatus.RADIO_LIST, url).executeWithCookies(cookieStore);

    }

    /**
     * Walks every entry rather than calling get, comparing the boxed key with the int by unboxing.
     * It returns "" when no entry matches; the stored values are whatever addChannel put in, which
     * is the channel's icon URL.
     */
    public String getChannelTitle(int channelIndex) {

        String title = "";

        for (Map.Entry<Integer, String> entry : channelTitles.entrySet()) {

            if (entry.getKey() == channelIndex) {
                title = entry.getValue();
                break;
            }
        }

        return title;
    }

    /**
     * Always returns null; results reach callers only through the listener and the shared
     * userData.
     */
    public JSONObject handleResponse(JsonRequestTask source, JSONObject rawResult) throws InterruptedException, JSONException{

        // Taking the task's cookie store keeps the session that the server set for the next
        // request.
        cookieStore = source.getCookieStore();
        LoadStatus requestType = source.getRequestType();
        userData.setStatus(requestType);

        // With no result, userData is still marked loaded with this request kind, and onDataError
        // fires instead of onDataReady.
        if (rawResult==null){

            lockCode = "";
            userData.setLoaded(true);

            listener.onDataError(userData);

            return null;

        }

        try {
            // An offset, when present, is stored even if the answer also holds an error object.
            if (rawResult.has(strings[39])) {
                setTimeOffset(rawResult.getInt(strings[39]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parsing is skipped whenever the error key is present, so a failed answer never
        // overwrites cached data.
        if (!rawResult.has(strings[42])) {

            // request kinds are grouped through the enum switch map
            switch (LoadStatusSwitchMap.loadStatus[requestType.ordinal()]) {

                // Each switch-map number stands for one or more LoadStatus values; any kind the
                // map does not list gives 0 and falls to default with no parsing.
                case 1:

                    parseUser(rawResult);
                    break;

                case 2:

                    // After this branch isLoggedIn returns false, and later requests go out
                    // without cookies.
                    cookieStore = null;
                    break;

                case 3:
                case 4:
                case 5:

                    userData.parseGroups(rawResult);
                    break;

                case 6:
                case 7:
                case 8:
                case 9:

                    userData.parseUpcomingPrograms(rawResult);
                    break;

                case 10:
                case 11:
                case 12:

                    userData.parseChannels(rawResult);
                    break;

                case 13:

                    userData.parseUrl(rawResult);
                    break;

                case 14:

                    userData.parseChannelIds(rawResult);
                    break;

                case 15:

                    userData.parseGenres(rawResult);
                    break;

                case 16:

                    userData.parseVideos(rawResult);
                    break;

                case 17:

                    userData.parseAlternateUrl(rawResult);
                    break;

                case 18:

                    userData.applyConfig(rawResult);
                    break;

                case 19:

                    userData.parseFavorites(rawResult);
                    break;

                case 20:

                    // settings.getSettings() must be non-null here, as it must be in every method
                    // that reads or writes timeshift, timezone or stream server.
                    settings.getSettings().parseQualities(rawResult);
                    break;

                case 21:

                    settings.getSettings().parseSettings(rawResult);
                    break;

                default:
                    break;

            }

        }

        lockCode = "";
        // The loaded flag is set from whether the error key is present; the error code and message
        // are reset first so that stale values never carry over.
        userData.setLoaded(rawResult.has(strings[42]));
        userData.setErrorCode("");
        userData.setErrorMessage("");

        if (rawResult.has(strings[42])) {

            JSONObject details = rawResult.getJSONObject(strings[42]);

            if (details != null) {

                // The code and the message are read from the nested error object under separate
                // keys, and each is copied only when present.
                if (details.has(strings[43])) {
                    userData.setErrorCode(details.getString(strings[43]));
                }

            }

            if (details.has(strings[40])) {
                userData.setErrorMessage(details.getString(strings[40]));
            }

        }

        if (rawResult.has(strings[41])) {

        }

        // Fires for every non-null result, including error answers, so the listener has to check
        // userData's error fields.
        listener.onDataReady(userData);

        return null;

    }

    public void requestQualityTv() {

        String apiCall = String.format(strings[13], getDeviceId(), platform, buildAuthParams());

        new JsonRequestTask(this, LoadStatus.GET_QUALITY_TV, apiCall).executeWithCookies(cookieStore);

    }

    public void requestMoviesGenre(int genre,int page) {

        String apiCall;
        int valueToUse = genre;

        // When genre is 5672 or -1 and genres are cached, the first cached genre's code is used.
        // For example, genre -1 with a first cached code of 12 requests genre 12. With an empty
        // cache the value is sent as is.
        if ((genre == 5672 || genre == -1) && userData.getCache().getGenres().size() > 0) {

            valueToUse = userData.getCache().getGenres().get(0).getErrorCode();

        }

        apiCall = String.format(strings[36], getDeviceId(), platform, buildAuthParams(), valueToUse,page);


        new JsonRequestTask(this, LoadStatus.VOD_MOVIES_GENRE, apiCall).executeWithCookies(cookieStore);

    }

    public void requestMoviesSearch(int allMovies, int genre,String searchText) {

        String nGenre = "";

        // With allMovies 6003 the query has three fragments: one formatted with 50, the encoded
        // search text, and the genre unless it is -1. Otherwise it has 50, the genre and
        // allMovies. With neither, no request is sent.
        if (allMovies == 6003) {

            String encodedSearchText = "";

            try {
                // If encoding fails, the search fragment is built from "" and the request is still
                // sent.
                encodedSearchText = URLEncoder.encode(searchText, strings[8]);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            nGenre+= String.format(strings[22], 50);
            nGenre+= String.format(strings[24], encodedSearchText);

            if (genre != -1) {
                nGenre+= String.format(strings[20], genre);
            }

        } else if (genre != -1) {

            nGenre += String.format(strings[22], 50);
            nGenre += String.format(strings[20], genre);
            nGenre += String.format(strings[21], allMovies);

        } else {
            return;
        }

        String apiCall = String.format(strings[23], getDeviceId(), platform, buildAuthParams(), nGenre);

        new JsonRequestTask(this, LoadStatus.VOD_MOVIES_GENRE, apiCall).executeWithCookies(cookieStore);

    }

    /**
     * startTime is in epoch seconds and is rounded down to its day start by AppUtils. The same URL
     * is built by requestEpgNoDatabase and requestEpgSilent; only the LoadStatus differs, and that
     * decides which parser handles the answer.
     */
    public void requestEpg(int channelIndex, long startTime) {

        long startTimestamp = startTime;
        Date startTimeStamp = new Date(startTimestamp*1000);

        SimpleDateFormat dataFormat = new SimpleDateFormat(strings[9]);
        TimeZone.getDefault();
        dataFormat.setTimeZone(TimeZone.getTimeZone(strings[7]));

        final Date startDaySeconds = AppUtils.getDayStartFromEpoch(startTimestamp);

        // Day start in milliseconds divided by 1000 gives seconds; 24 is sent with it as the
        // count.
        long startIndex = startDaySeconds.getTime()/1000;
        int count = 24;
        String apiCall = String.format(strings[17], getDeviceId(), platform, buildAuthParams(), channelIndex, startIndex, count);

        new JsonRequestTask(this, LoadStatus.EPG, apiCall).executeWithCookies(cookieStore);

    }

    /**
     * The protected template adds setAuth between the start time and the device params; the
     * request kind follows isProtected, so the answer is parsed as a protected or plain archive
     * URL.
     */
    public void requestArchiveUrl(int channelIndex, long startArchive, boolean isProtected, String setAuth) {

        String apiCall = String.format(strings[12], getDeviceId(), platform, buildAuthParams(), channelIndex, startArchive, getDeviceParams());

        if (isProtected) {
            apiCall = String.format(strings[11], getDeviceId(), platform, buildAuthParams(), channelIndex, startArchive, setAuth, getDeviceParams());
        }

        new JsonRequestTask(this, (isProtected) ? LoadStatus.URL_PROTECTED_ARCHIVE : LoadStatus.URL_ARCHIVE, apiCall).executeWithCookies(cookieStore);

    }
    /**
     * An empty setAuth picks the template without it. A non-empty value is appended after the auth
     * fragment, and a null one throws at equals.
     */
    public void requestVodFilmUrl(int channelIndex, String setAuth) {

        String apiCall = String.format(strings[29], getDeviceId(), platform, channelIndex, buildAuthParams());

        if (!setAuth.equals("")) {
            apiCall = String.format(strings[28], getDeviceId(), platform, channelIndex, buildAuthParams(), setAuth);
        }

        new JsonRequestTask(this, LoadStatus.VOD_FILM_URL, apiCall).executeWithCookies(cookieStore);

    }

    /**
     * Builds the same request as the other requestArchiveUrl overload, which takes the same
     * arguments in a different order.
     */
    public void requestArchiveUrl(int channelIndex, boolean isProtected, long startArchive, String setAuth) {

        String apiCall = String.format(strings[12], getDeviceId(), platform, buildAuthParams(), channelIndex, startArchive, getDeviceParams());
        if (isProtected) {
            apiCall = String.format(strings[11], getDeviceId(), platform, buildAuthParams(), channelIndex, startArchive, setAuth, getDeviceParams());
        }

        new JsonRequestTask(this, isProtected ? LoadStatus.URL_PROTECTED_ARCHIVE : LoadStatus.URL_ARCHIVE, apiCall).executeWithCookies(cookieStore);

    }

    /**
     * The live stream URL carries the timeshift stored in settings, so setTimeshift or
     * setMultipleSettings changes later stream URLs straight away.
     */
    public void requestStreamUrl(int channelIndex, boolean isProtected, String setAuth) {

        String apiCall = String.format(strings[2], getDeviceId(), platform, buildAuthParams(), channelIndex, settings.getSettings().getTimeshift(), getDeviceParams());
        if (isProtected) {
            apiCall = String.format(strings[1], getDeviceId(), platform, buildAuthParams(), channelIndex, setAuth, settings.getSettings().getTimeshift(), getDeviceParams());
        }

        new JsonRequestTask(this, isProtected ? LoadStatus.URL_PROTECTED : LoadStatus.URL, apiCall).executeWithCookies(cookieStore);

    }

    protected void setTimeOffset(long timeOffset2) {
        this.timeOffset = timeOffset2;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    public void onEpgEvent(FavoriteProgram channelInfo2, long l, boolean silent) {
    }

    public void onPlaybackState(FavoriteProgram channelInfo2, boolean state) {
    }

    /**
     * Keyed by channel position, so a second channel at the same position replaces the first one's
     * entry.
     */
    public void addChannel(Channel ch) {
        channelTitles.put(ch.getPosition(), ch.getIconUrl());
        channelsChanged = true;
    }

    /**
     * Same URL as requestArchiveUrl, with the position and protection flag taken from the Channel;
     * s is used only for protected channels.
     */
    public void requestChannelArchive(Channel ch, long timestamp, String s) {

        String apiCall = String.format(strings[12], getDeviceId(), platform, buildAuthParams(), ch.getPosition(), timestamp, getDeviceParams());

        if (ch.isProtected()) {
            apiCall = String.format(strings[11], getDeviceId(), platform, buildAuthParams(), ch.getPosition(), timestamp, s, getDeviceParams());
        }

        new JsonRequestTask(this, ch.isProtected() ? LoadStatus.URL_PROTECTED_ARCHIVE : LoadStatus.URL_ARCHIVE, apiCall).executeWithCookies(cookieStore);

    }

    public void requestChannelUrl(Channel ch,String authParams) {

        String apiCall = String.format(strings[2], getDeviceId(), platform, buildAuthParams(), ch.getPosition(), settings.getSettings().getTimeshift(), getDeviceParams());

        if(ch.isProtected()){
            apiCall = String.format(strings[1], getDeviceId(), platform, buildAuthParams(), ch.getPosition(), authParams, settings.getSettings().getTimeshift(), getDeviceParams());
        }

        new JsonRequestTask(this, ch.isProtected() ? LoadStatus.URL_PROTECTED : LoadStatus.URL, apiCall).executeWithCookies(cookieStore);

    }

    public void setTimeshift(String timeshift) {

        // The local value changes before the request is sent, so it stays changed even if the
        // server rejects it.
        settings.getSettings().setTimeshift(timeshift);

        String apiCall = String.format(strings[34], getDeviceId(), platform, timeshift, buildAuthParams());

        new JsonRequestTask(this, LoadStatus.SETTINGS_SET_TIMESHIFT, apiCall).executeWithCookies(cookieStore);

    }

    public void setParentCode(String locale,String code) {

        // An empty code sends nothing.
        if (!code.equals("")) {

            String apiCall = String.format(strings[37], getDeviceId(), platform, code, locale, buildAuthParams());

            new JsonRequestTask(this, LoadStatus.SETTINGS_SET_PARENT_CODE, apiCall).executeWithCookies(cookieStore);

        }

    }

    public void setMultipleSettings(String timezone, String timeshift, String streamServer2) {

        // Any null argument leaves the local settings unchanged and sends nothing; otherwise all
        // three are stored locally first.
        if (timezone == null || timeshift == null ||streamServer2 == null) {
            return ;
        }

        settings.getSettings().setTimezone(timezone);
        settings.getSettings().setTimeshift(timeshift);
        settings.getSettings().setStreamServer(streamServer2);

        // strings[27] is passed four times, once before the leading placeholders and once before
        // each setting value.
        String apiCall = String.format(strings[26], getDeviceId(), platform, strings[27], strings[27], timezone, strings[27], timeshift, strings[27], streamServer2, buildAuthParams());

        new JsonRequestTask(this, LoadStatus.SETTINGS_SET_MULTIPLE, apiCall).executeWithCookies(cookieStore);
    }

    public void requestCurrentEpg(ArrayList<Integer> ids) {

        // For example, ids [3, 7, 12] give "3,7,12"; an empty list gives "".
        String listIds = TextUtils.join(",", ids);
        String apiCall = String.format(strings[31], getDeviceId(), platform, buildAuthParams(), listIds);

        new JsonRequestTask(this, LoadStatus.EPG_CURRENT, apiCall).executeWithCookies(cookieStore);

    }

    /**
     * With reload, the request is sent, and if Channel.counter is 0 the method returns there.
     * Otherwise, and always without reload, the listener gets onDataReady with status CHANNEL_LIST
     * at once, before any reload answer.
     */
    public void requestChannelList(boolean reload) {

        if (reload) {

            String apiCall = String.format(strings[25], getDeviceId(), platform, buildAuthParams(), settings.getSettings().getTimeshift());
            new JsonRequestTask(this, LoadStatus.CHANNEL_LIST, apiCall).executeWithCookies(cookieStore);

            if (Channel.counter == 0) {
                return;
            }

        }

        userData.setStatus(LoadStatus.CHANNEL_LIST);
        listener.onDataReady(userData);

    }

    public String getUsername() {
        return username;
    }

    public void onIndexChanged(int index) {

    }

    public void requestMoviesData(int currentIndex, int lastIndex) {

        // 5672 asks for the movie data list; any other value is treated as a genre, with lastIndex
        // sent as the page.
        if (currentIndex != 5672) {

            requestMoviesGenre(currentIndex, lastIndex);

        } else {

            String apiCall = String.format(strings[35], getDeviceId(), platform, buildAuthParams());
            new JsonRequestTask(this, LoadStatus.VOD_GET_MOVIES_DATA, apiCall).executeWithCookies(cookieStore);

        }
    }

    public void requestEpgNoDatabase(int channelIndex, long startTime) {

        String apiCall = null;

        long startTimestamp = startTime;
        Date startTimeStamp = new Date(startTimestamp*1000);

        SimpleDateFormat dataFormat = new SimpleDateFormat(strings[9]);
        TimeZone.getDefault();
        dataFormat.setTimeZone(TimeZone.getTimeZone(strings[7]));

        final Date startDaySeconds = AppUtils.getDayStartFromEpoch(startTimestamp);

        long startIndex = startDaySeconds.getTime()/1000;
        int count = 24;
        apiCall = String.format(strings[17], getDeviceId(), platform, buildAuthParams(), channelIndex, startIndex, count);

        new JsonRequestTask(this, LoadStatus.EPG_NO_DATABASE, apiCall).executeWithCookies(cookieStore);

    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setParentPassword(String locale ,String passwrd) {

        // An empty locale sends nothing. Otherwise locale fills two template slots and is stored
        // in lockCode until the next answer clears it.
        if (!locale.equals("")) {

            String apiCall = String.format(strings[30], getDeviceId(), getPlatform(), passwrd, locale, locale, buildAuthParams());
            new JsonRequestTask(this, LoadStatus.SETTINGS_SET_PARENT_CODE, apiCall).executeWithCookies(cookieStore);

            lockCode = locale;
        }
    }

    public void refreshChannelList(boolean b) {

        requestChannelList(b);

    }

    protected void setTimeShift(int timeShift2) {
        this.timeShift = timeShift2;
    }

    public void requestEpgSilent(int channelIndex, long startTime) {

        String apiCall = null;

        long startTimestamp = startTime;
        Date startTimeStamp = new Date(startTimestamp*1000);

        SimpleDateFormat dataFormat = new SimpleDateFormat(strings[9]);
        TimeZone.getDefault();
        dataFormat.setTimeZone(TimeZone.getTimeZone(strings[7]));

        final Date startDaySeconds = AppUtils.getDayStartFromEpoch(startTimestamp);

        long startIndex = startDaySeconds.getTime()/1000;
        int count = 24;
        apiCall = String.format(strings[17], getDeviceId(), platform, buildAuthParams(), channelIndex, startIndex, count);

        new JsonRequestTask(this, LoadStatus.EPG_SILENT, apiCall).executeWithCookies(cookieStore);

    }

    public void requestSetStreamServer(String serverName) {

        settings.getSettings().setStreamServer(serverName);

        String apiCall = String.format(strings[0], getDeviceId(), platform, serverName, buildAuthParams());

        new JsonRequestTask(this, LoadStatus.SETTINGS_SET_STREAM_SERVER, apiCall).executeWithCookies(cookieStore);

    }

    public String getUserId() {

        return userId;
    }

    protected void setStreamServer(String streamServer) {
        this.streamServer = streamServer;
    }

    /**
     * Flattens the groups in order, stamping each Channel with its group's name. This changes the
     * shared Channel objects, not copies. When Channel.counter is not 0, only the first group is
     * returned.
     */
    public ArrayList<Channel> getChannels() {

        ArrayList<Channel> channels = new ArrayList<Channel>();

        for (int i = 0; i < channelGroups.size(); i++) {
            ArrayList<Channel> groupChannels = channelGroups.get(i).getChannels();

            for (int j = 0; j < groupChannels.size(); j++) {

                Channel ch = groupChannels.get(j);
                ch.setSectionTitle(channelGroups.get(i).getName());

                channels.add(ch);
                if (Channel.counter == 0) {
                    continue;
                }

            }

            if(Channel.counter != 0) {
                break;
            }
        }

        return channels;
    }

    public void setTimezone(String timezone) {

        // Stored locally before the request is sent, as in setTimeshift.
        settings.getSettings().setTimezone(timezone);

        String url = String.format(strings[5], getDeviceId(), platform, timezone, buildAuthParams());

        new JsonRequestTask(this, LoadStatus.SETTINGS_SET_TIMEZONE, url).executeWithCookies(cookieStore);

    }

    public ConfigResponse getSettings() {
        return settings;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void requestFavorites() {

        String apiCall = String.format(strings[38], getDeviceId(), platform, buildAuthParams());
        new JsonRequestTask(this, LoadStatus.FAVORITES_GET, apiCall).executeWithCookies(cookieStore);

    }

    public void searchEpg(String search) {

        Date date = new Date(System.currentTimeMillis());
        TimeZone.getDefault();
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(strings[7]));
        calendar.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat(strings[9]);
        sdf.setCalendar(calendar);
        String strDate = sdf.format(date);
        String encodedSearch = "";

        try {
            encodedSearch = URLEncoder.encode(search, strings[8]);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String apiCall = String.format(strings[10], getDeviceId(), getPlatform(), strDate, encodedSearch);

        new JsonRequestTask(this, LoadStatus.EPG_SEARCH, apiCall).executeWithCookies(cookieStore);

    }

    public Context getContext() {
        return context;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getTimeShift() {
        return timeShift;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setInterfaceLanguage(String languageName) {

        // A null name sends nothing. The stored copy is lowercased, but the URL gets the name as
        // given, so "EN" is stored as "en" and sent as "EN".
        if ((languageName != null)) {

            if ((settings != null) && (settings.getSettings() != null)) {
                settings.getSettings().setLanguage(languageName.toLowerCase());
            }

        } else {
            return;
        }

        String apiCall = String.format(strings[18], getDeviceId(), platform, languageName, buildAuthParams());

        new JsonRequestTask(this, LoadStatus.SETTINGS_SET_INTERFACE_LANGUAGE, apiCall).executeWithCookies(cookieStore);

    }

    /**
     * True from the first answer that sets a cookie store until the handleResponse branch or a
     * task hands back null.
     */
    public boolean isLoggedIn() {
        return cookieStore != null;
    }

    public void logout() {

        String url = String.format(strings[4], getDeviceId(), platform, buildAuthParams());

        new JsonRequestTask(this, LoadStatus.LOGOUT, url).executeWithCookies(cookieStore);

    }

    public String getLoginName() {
        return username;
    }

    public String getTimeShiftLabel() {

        String timeShiftLabel = "";

        // 0 gives ""; any other value is formatted by AppUtils.formatDateTime.
        if (timeShift == 0) {
            timeShiftLabel = "";
        } else {
            timeShiftLabel = AppUtils.formatDateTime(timeShift);
        }

        return timeShiftLabel;
    }

    public void requestChannelListFirstTime() {

        String apiCall = String.format(strings[25], getDeviceId(), platform, buildAuthParams(), settings.getSettings().getTimeshift());

        new JsonRequestTask(this, LoadStatus.CHANNEL_LIST_FIRST_TIME, apiCall).executeWithCookies(cookieStore);

    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPassword() {
        return password;
    }

    public String getLogin() {
        return login;
    }

    public void requestFavoritesUpdate() {

        // The favourite ids come from FavoritesManager's current state at the moment of the call.
        String apiCall = String.format(strings[19], getDeviceId(), platform, buildAuthParams(), FavoritesManager.getInstance().toIdString());
        new JsonRequestTask(this, LoadStatus.FAVORITES_UPDATE, apiCall).executeWithCookies(cookieStore);

    }

    public GuideData getUserData() {
        return userData;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Appends one title line and one format line for each settings item, using localised labels;
     * needs context to be set. When Channel.counter is not 0, it stops after the first item; with
     * no items it returns "".
     */
    public String getPackageInfo() {
        StringBuilder packageInfo = new StringBuilder();

        for (StreamInfo pi : settings.getItems()) {
            packageInfo.append(String.format(strings[16], context.getResources().getString(R.string.title), pi.getTitle()));
            packageInfo.append(String.format(strings[15], context.getResources().getString(R.string.packet_valid), pi.getFormat()));
            if (Channel.counter == 0) {
                continue;
            }
            break;
        }

        return packageInfo.toString();
    }

    public void requestLogin() {

        // Hash is md5hex(md5hex(login) + md5hex(password)), all computed by AppUtils.
        String passwdHash = AppUtils.toMd5Hex(AppUtils.toMd5Hex(login) + AppUtils.toMd5Hex(password));
        String url = String.format(strings[14], getDeviceId(), platform, login, passwdHash);

        // Sent with a null cookie store so that login starts a new session; the answer's store is
        // then kept by handleResponse.
        new JsonRequestTask(this, LoadStatus.LOGIN, url).executeWithCookies((CookieStore) null);

    }

    // the next login step runs on the session that the previous answer stored
    // login chain: LOGIN -> SETTINGS_SET_INTERFACE_LANGUAGE -> FAVORITES_GET
    public void retryLogin() {
        // The status is the request kind of the last answer, set in handleResponse.
        if (userData.getStatus() == LoadStatus.LOGIN) {
            setInterfaceLanguage(AppUtils.normalizeLanguage(Locale.getDefault().getLanguage()));
        } else {
            requestFavorites();
        }
    }

    /**
     * Read again on every call and used as the first argument of each request URL.
     */
    public String getDeviceId() {
        return AppUtils.getDecodedToken();
    }

    public String getStreamServer() {
        return streamServer;
    }
}
