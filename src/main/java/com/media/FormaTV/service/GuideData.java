/*
 * Holds the parsed state of a TV guide: channel groups, archive entries, upcoming programs, a
 * paged video list, genres, settings, and the load status and error text. Each parse method clears
 * its own field and refills it from a JSONObject, reading keys from the static strings table by
 * index. parseGroups builds the group list, including the order-5668 group of channel copies that
 * getChannelById and getChannelByNumber search, so it must run before parseChannels and
 * getChannelsByIds can find anything. The update methods change Channel objects in place across
 * groups. Many loops stop after their first pass whenever the static Channel.counter is nonzero.
 */
package com.media.FormaTV.service;

import android.graphics.Color;

import com.media.FormaTV.FavoritesManager;
import com.media.FormaTV.LoadStatus;
import com.media.FormaTV.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideData {
    /**
     * Lookup keys are built once at class load by passing each literal through splitChars and then
     * decode. The parse methods reach them only by fixed index, so reordering entries would make
     * every lookup read a different key.
     */
    private static final String[] strings = {decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars("")),
            decode(splitChars("")), decode(splitChars("")), decode(splitChars(""))};
    /**
     * Set by parseUrl and returned by getUrl; it is reset to empty at the start of each parse.
     */
    private String title = "";
    /**
     * After parseGroups, index 0 is the order-5668 group of copies, index 1 is the order-5669
     * group named with FAVORITES_TEXT, and the parsed groups follow in JSON order. Lookups find
     * groups by order, not by index.
     */
    private ArrayList<ChannelGroup> groups = new ArrayList();
    private ArrayList<Program> programs = new ArrayList();
    /**
     * Filled by parseGenres from the cache's genres; getGenres hands out a copy of this list.
     */
    private ArrayList<IndexedLabel> genres = new ArrayList();
    /**
     * Holds one page of videos, with an optional previous-page marker in front and an optional
     * next-page marker at the end.
     */
    private ArrayList<Video> videos = new ArrayList();
    private ChannelGroup2 settings = null;
    private LoadStatus status = LoadStatus.NONE;
    /**
     * Holds the result of parseAlternateUrl, which getAlternateUrl returns.
     */
    private String subtitle = "";
    private boolean loaded = false;
    private String errorCode = "";
    private String errorMessage = "";
    /**
     * Archive entries built by parseChannels. These are copies of group channels, so
     * updateChannelFlag touches only this list and updateGroupChannelFlag touches only the groups.
     */
    private ArrayList<Channel> channels = new ArrayList();
    private ArrayList<Program> upcomingPrograms = new ArrayList();
    /**
     * Stays 1 unless parseVideos finds both paging values and a nonzero total.
     */
    private int pageCount = 1;
    /**
     * Keeps channel ids in the order parseChannelIds met them, duplicates included;
     * getChannelsByIds resolves them against the group of copies.
     */
    private ArrayList<Integer> channelIds;
    /**
     * Read from a nested object in parseGroups and written into every grouped channel through
     * setIconUrl. It is not reset when that object is absent, so the previous value survives.
     */
    private String guideTitle;
    private String label;
    /**
     * Filled by parseGenres; buildCategories turns its genres into group entries.
     */
    private ContentCatalog cache;
    
    /**
     * Starts with empty lists, null settings, status NONE, loaded false and one page, so getters
     * return empty values before any parse runs.
     */
    public GuideData() {
        this.upcomingPrograms = new ArrayList<Program>();
        this.channelIds = new ArrayList<Integer>();
        this.guideTitle = "";
        this.label = "";
        this.cache = new ContentCatalog();
    }
    
    /**
     * Scans the list and compares positions, skipping null entries. getPlayableChannels uses it so
     * that a channel listed in several groups is added once. With a nonzero Channel.counter, only
     * the first element is examined.
     */
    private boolean containsChannel(final ArrayList<Channel> list, final Channel channel) {
        boolean b = false;
        int i = 0;
        while (i < list.size()) {
            if (list.get(i) != null && list.get(i).getPosition() == channel.getPosition()) {
                b = true;
                if (Channel.counter == 0) {
                    return b;
                }
            }
            ++i;
            if (Channel.counter != 0) {
                break;
            }
        }
        return b;
    }
    
    /**
     * XORs each character in place with a key that cycles through five values by index modulo 5,
     * then interns the result. The passed array is overwritten.
     */
    private static String decode(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            int n = 0;
            switch (i % 5) {
                case 0: {
                    n = 11;
                    break;
                }
                case 1: {
                    n = 120;
                    break;
                }
                case 2: {
                    n = 121;
                    break;
                }
                case 3: {
                    n = 106;
                    break;
                }
                default: {
                    n = 96;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array).intern();
    }
    
    /**
     * Only a one-character string has its character XORed with '`' here; longer or empty strings
     * pass through unchanged before decode.
     */
    private static char[] splitChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '`';
        }
        return charArray;
    }
    
    /**
     * Walks the groups in order and returns the last-watched value of the first channel whose
     * position equals n. Within a group it stops at the first match, and the search ends with the
     * first group holding one. It returns 0 when there is no match or groups is null.
     */
    public long getChannelValue(final int n) {
        long cacheTime = 0L;
        if (this.groups == null) {
            return cacheTime;
        }
        boolean found = false;
        for (int i = 0; i < this.groups.size(); ++i) {
            final ArrayList<Channel> channels = this.groups.get(i).getChannels();
            if (channels != null) {
                for (int j = 0; j < channels.size(); ++j) {
                    final Channel channel = channels.get(j);
                    if (channel != null && channel.getPosition() == n) {
                        cacheTime = channel.getLastWatched();
                        found = true;
                        if (Channel.counter == 0) {
                            break;
                        }
                    }
                }
            }
            if (found && Channel.counter == 0) {
                return cacheTime;
            }
            if (Channel.counter != 0) {
                return cacheTime;
            }
        }
        return cacheTime;
    }
    
    /**
     * Looks only in the order-5668 group and returns its n-th channel, so n=3 yields
     * channels.get(2). When n is below 1, past the end, or the group is missing, it returns null.
     * The numbering follows the sorted and tag-reordered list that parseGroups leaves.
     */
    public Channel getChannelByNumber(final long n) {
        int i = 0;
        while (true) {
            if (i >= this.groups.size()) {
                return null;
            }
            if (this.groups.get(i).getOrder() == 5668) {
                break;
            }
            ++i;
        }
        final ArrayList<Channel> channels = this.groups.get(i).getChannels();
        // channel numbers start at one
        long n2 = 1L;
        for (int j = 0; j < channels.size(); ++j) {
            if (n2 == n) {
                return channels.get(j);
            }
            ++n2;
        }
        return null;
    }
    
    /**
     * Returns the live list, so changes made by a caller are seen by getChannelsByIds.
     */
    public ArrayList<Integer> getChannelIds() {
        return this.channelIds;
    }
    
    /**
     * Writes the current and next program data into every channel with position n in every group,
     * so the copy in group 0 and the original both change. The int arguments are widened to long
     * for the time setters. parseChannelIds passes the values read from its two nested objects in
     * this order.
     */
    public void updateChannel(final int n, final String programTitle, final int n2, final int n3, final String nextProgramTitle, final int n4, final int n5) {
        if (this.groups == null) {
            return;
        }
        for (int i = 0; i < this.groups.size(); ++i) {
            final ArrayList<Channel> channels = this.groups.get(i).getChannels();
            if (channels != null) {
                for (int j = 0; j < channels.size(); ++j) {
                    final Channel channel = channels.get(j);
                    if (channel != null && channel.getPosition() == n) {
                        channel.setProgramTitle(programTitle);
                        channel.setStartTime((long) n2);
                        channel.setDuration(n3);
                        channel.setNextProgramTitle(nextProgramTitle);
                        channel.setEndTime((long) n4);
                        channel.setCacheTime((long) n5);
                    }
                }
            }
            if (Channel.counter != 0) {
                return;
            }
        }
    }
    
    /**
     * Sets the favourite flag only on archive entries in this.channels whose position equals n;
     * grouped channels are left untouched. The outer loop runs a single pass and ends at its final
     * break. A null list returns at once.
     */
    public void updateChannelFlag(final long n, final boolean b) {
        int i = 0;
        while (true) {
            try {
                if (this.channels != null) {
                    i = 0;
                }
                else {
                    return;
                }
                while (i < this.channels.size()) {
                    final Channel channel = this.channels.get(i);
                    if (channel != null) {
                        try {
                            if (channel.getPosition() == n) {
                                channel.setFavorite(b);
                            }
                        }
                        catch (NumberFormatException ex) {
                            throw ex;
                        }
                    }
                    ++i;
                    if (Channel.counter != 0) {
                        break;
                    }
                }
            }
            catch (NumberFormatException ex2) {
                throw ex2;
            }
            break;
        }
    }
    
    public void setStatus(final LoadStatus status) {
        this.status = status;
    }
    
    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }
    
    /**
     * Does nothing for a null or empty id list. Otherwise it sets lastWatched on every grouped
     * channel whose position is in the list, in every group.
     */
    public void updateChannelValues(final ArrayList<Integer> list, final long lastWatched) {
        if (list == null || list.size() == 0 || this.groups == null) {
            return;
        }
        for (int i = 0; i < this.groups.size(); ++i) {
            final ArrayList<Channel> channels = this.groups.get(i).getChannels();
            if (channels != null) {
                for (int j = 0; j < channels.size(); ++j) {
                    final Channel channel = channels.get(j);
                    if (channel != null && list.contains(channel.getPosition())) {
                        channel.setLastWatched(lastWatched);
                    }
                }
            }
            if (Channel.counter != 0) {
                return;
            }
        }
    }
    
    /**
     * The list is cleared first, so a missing key leaves it empty. Only the first element of the
     * outer array is read, and its inner array supplies the programs. An empty outer array or a
     * missing inner key throws JSONException to the caller. A program that fails to parse is
     * skipped after its stack trace is printed.
     */
    public void parseUpcomingPrograms(final JSONObject jsonObject) throws JSONException {
        this.upcomingPrograms.clear();
        if (jsonObject.has(GuideData.strings[5])) {
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray(GuideData.strings[5]);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            if (jsonArray != null) {
                final JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                if (jsonObject2 != null) {
                    final JSONArray jsonArray2 = jsonObject2.getJSONArray(GuideData.strings[6]);
                    if (jsonArray2 != null && jsonArray2.length() > 0) {
                        for (int i = 0; i < jsonArray2.length(); ++i) {
                            try {
                                final Program program = new Program(jsonArray2.getJSONObject(i));
                                this.upcomingPrograms.add(program);
                            }
                            catch (JSONException ex2) {
                                ex2.printStackTrace();
                            }
                            if (Channel.counter != 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    
    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }
    
    /**
     * Searches only the order-5668 group and does not stop at a match, so when a channel was
     * copied in from several groups the last copy in the sorted list is returned. It returns null
     * when the group or a matching position is missing.
     */
    public Channel getChannelById(final long lng) {
        Channel channel = null;
        int i = 0;
        while (true) {
            if (i >= this.groups.size()) {
                return channel;
            }
            if (this.groups.get(i).getOrder() == 5668) {
                break;
            }
            ++i;
        }
        final ArrayList<Channel> channels = this.groups.get(i).getChannels();
        for (int j = 0; j < channels.size(); ++j) {
            final long n = channels.get(j).getPosition();
            if (Channel.counter != 0) {
                break;
            }
            if (n == lng) {
                channel = channels.get(j);
            }
            if (Channel.counter != 0) {
                break;
            }
        }
        return channel;
    }
    
    public ArrayList<Channel> getChannels() {
        return this.channels;
    }
    
    /**
     * Updates the favourite flag in every group except the one with order 5671, so the copy and
     * each original change together.
     */
    public void updateGroupChannelFlag(final long n, final boolean b) {
        if (this.groups == null) {
            return;
        }
        for (int i = 0; i < this.groups.size(); ++i) {
            if (this.groups.get(i).getOrder() != 5671) {
                final ArrayList<Channel> channels = this.groups.get(i).getChannels();
                for (int j = 0; j < channels.size(); ++j) {
                    final Channel channel = channels.get(j);
                    if (channel != null && channel.getPosition() == n) {
                        channel.setFavorite(b);
                    }
                }
            }
            if (Channel.counter != 0) {
                return;
            }
        }
    }
    
    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    /**
     * The list and the page count are reset before the null check, so a null answer leaves no
     * videos and one page.
     */
    public void parseVideos(final JSONObject jsonObject) throws JSONException {
        boolean b = false;
        boolean b2 = false;
        this.videos.clear();
        this.pageCount = 1;
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has(GuideData.strings[9])) {
            final JSONObject jsonObject2 = jsonObject.getJSONObject(GuideData.strings[9]);
            // The page count is computed only when both paging values are present; a total of 0
            // leaves it at 1.
            if (jsonObject2.has(GuideData.strings[10]) && jsonObject2.has(GuideData.strings[8])) {
                final int int1 = jsonObject2.getInt(GuideData.strings[10]);
                final int int2 = jsonObject2.getInt(GuideData.strings[8]);
                if (int2 != 0) {
                    // This is ceiling division: a total of 45 with a divisor of 20 gives 45/20 =
                    // 2, and the remainder 5 adds one page, making 3. A zero divisor with a
                    // nonzero total throws ArithmeticException.
                    this.pageCount = int2 / int1;
                    if (int2 % int1 != 0) {
                        ++this.pageCount;
                    }
                }
            }
            if (jsonObject2.has(GuideData.strings[12])) {
                final int int3 = jsonObject2.getInt(GuideData.strings[12]);
                // marker entries for a previous and a next page
                b2 = (int3 > 1);
                // On page 2 of 3 both markers are added; on page 3 of 3 only the previous marker
                // is added.
                b = (int3 + 1 <= this.pageCount);
            }
        }
        JSONArray jsonArray = null;
        try {
            // A missing array is logged and leaves only the markers in the list.
            jsonArray = jsonObject.getJSONArray(GuideData.strings[11]);
        }
        catch (JSONException ex3) {
            ex3.printStackTrace();
        }
        if (b2) {
            final Video e = new Video();
            e.markPreviousPage();
            this.videos.add(e);
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                // A video whose fromJson throws is still added, holding whatever fields were set
                // before the failure.
                final Video e2 = new Video();
                try {
                    e2.fromJson(jsonArray.getJSONObject(i));
                }
                catch (JSONException ex4) {
                    ex4.printStackTrace();
                }
                this.videos.add(e2);
                if (Channel.counter != 0) {
                    break;
                }
            }
        }
        if (b) {
            final Video e3 = new Video();
            e3.markNextPage();
            this.videos.add(e3);
            if (Channel.counter == 0) {
                return;
            }
        }
    }
    
    public String getAlternateUrl() {
        return this.subtitle;
    }
    
    /**
     * Sets the same lastWatched value on every grouped channel, originals and copies alike.
     */
    public void setAllChannelValues(final long lastWatched) {
        if (this.groups == null) {
            return;
        }
        for (int i = 0; i < this.groups.size(); ++i) {
            final ArrayList<Channel> channels = this.groups.get(i).getChannels();
            if (channels != null) {
                for (int j = 0; j < channels.size(); ++j) {
                    final Channel channel = channels.get(j);
                    if (channel != null) {
                        channel.setLastWatched(lastWatched);
                    }
                }
            }
            if (Channel.counter != 0) {
                return;
            }
        }
    }
    
    /**
     * Resets subtitle first, so a null answer, an answer holding the key at index 16, or a failed
     * getString all leave it empty.
     */
    public void parseAlternateUrl(final JSONObject jsonObject) throws JSONException {
        this.subtitle = "";
        if (jsonObject == null || jsonObject.has(GuideData.strings[16])) {
            return;
        }
        try {
            this.subtitle = jsonObject.getString(GuideData.strings[18]);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (!this.subtitle.equals("")) {
            // Both replacements run before split, so the replaced text is what gets cut. split
            // treats its key as a regular expression and keeps only the part before the first
            // match. A value made only of separators yields an empty array, and index 0 then
            // throws.
            this.subtitle = this.subtitle.replace(GuideData.strings[29], GuideData.strings[28]);
            this.subtitle = this.subtitle.replace(GuideData.strings[13], GuideData.strings[15]);
            this.subtitle = this.subtitle.split(GuideData.strings[14])[0];
        }
    }
    
    public String getUrl() {
        return this.title;
    }
    
    /**
     * Rebuilds the groups: two fixed groups first, then one group per element of the array, each
     * colored by its position in that array. Every channel of the non-aggregate groups is stamped
     * with guide title, section name and group color, then copied into group 0 with a shared
     * color. Finally group 0 is sorted and its tagged channels are pulled to the front.
     */
    public void parseGroups(final JSONObject jsonObject) {
        boolean first = false;
        this.groups.clear();
        JSONObject jsonObject2 = null;
        try {
            // A missing or malformed nested object is only logged and keeps the previous
            // guideTitle.
            if (jsonObject != null && jsonObject.has(GuideData.strings[26])) {
                jsonObject2 = jsonObject.getJSONObject(GuideData.strings[26]);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        try {
            if (jsonObject2 != null && jsonObject2.has(GuideData.strings[25])) {
                this.guideTitle = jsonObject2.getString(GuideData.strings[25]);
            }
        }
        catch (JSONException ex3) {
            ex3.printStackTrace();
        }
        // The fixed groups are added before the parsed ones so they sit at indices 0 and 1.
        // channelGroup stays referenced because the copies are added to it below.
        final ChannelGroup channelGroup = new ChannelGroup();
        channelGroup.setOrder(5668);
        channelGroup.setName(AppUtils.ALL_GROUPS_TEXT);
        this.groups.add(channelGroup);
        final ChannelGroup channelGroup2 = new ChannelGroup();
        channelGroup2.setOrder(5669);
        channelGroup2.setName(AppUtils.FAVORITES_TEXT);
        this.groups.add(channelGroup2);
        JSONArray jsonArray = null;
        if (jsonObject != null) {
            try {
                jsonArray = jsonObject.getJSONArray(GuideData.strings[11]);
            }
            catch (JSONException ex4) {
                ex4.printStackTrace();
            }
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                final ChannelGroup e = new ChannelGroup();
                try {
                    // A group whose fromJson throws is still added, with color and whatever data
                    // parsed.
                    e.fromJson(jsonArray.getJSONObject(i));
                }
                catch (JSONException ex5) {
                    ex5.printStackTrace();
                }
                // i counts from the first parsed group, so the color index does not include the
                // two fixed groups.
                e.setColor(AppUtils.getColorByIndex(i));
                this.groups.add(e);
                if (!first) {
                    first = true;
                }
                if (Channel.counter != 0) {
                    break;
                }
            }
        }
        // One fixed color, parsed once, is given to every copy in group 0; each original keeps its
        // group's color.
        final int n = Color.parseColor(GuideData.strings[24]);
        // every channel of the other groups is copied into the first group
        for (int j = 0; j < this.groups.size(); ++j) {
            final ChannelGroup channelGroup3 = this.groups.get(j);
            if (channelGroup3 != null && channelGroup3.getOrder() != 5668) {
                final ArrayList<Channel> channels = this.groups.get(j).getChannels();
                for (int k = 0; k < channels.size(); ++k) {
                    final Channel channel = channels.get(k);
                    // The original is stamped before the copy constructor runs, so the copy
                    // inherits icon URL and section title, and only its color is then replaced.
                    channel.setIconUrl(this.guideTitle);
                    channel.setSectionTitle(channelGroup3.getName());
                    channel.setColor(channelGroup3.getColor());
                    final Channel channel2 = new Channel(channel);
                    channel2.setColor(n);
                    channel2.setFavorite(false);
                    // Both flags come from FavoritesManager as it stands now, so IDs loaded later
                    // only show after parseFavorites runs.
                    channel.setFavorite(false);
                    if (FavoritesManager.getInstance().containsId(channel2.getPosition())) {
                        channel2.setFavorite(true);
                        channel.setFavorite(true);
                    }
                    channelGroup.getChannels().add(channel2);
                }
            }
        }
        final ArrayList<Channel> channels2 = channelGroup.getChannels();
        // The comparator receives this instance; sorting happens before the tag pass, so tagged
        // channels keep their sorted order.
        Collections.sort(channels2, new ChannelNumberComparator(this));
        final String fixedString = AppUtils.getFixedString(ChannelSelectionCallback.getInstance().getContext());
        // tagged channels are moved to the front, keeping their order
        final ArrayList<Channel> list = new ArrayList<Channel>();
        // Sorted [A, B*, C*, D] with B and C tagged gives list [B, C] and leaves [A, D], which
        // addAll turns into [B, C, A, D].
        for (int l = 0; l < channels2.size(); ++l) {
            final Channel channel3 = channels2.get(l);
            if (channel3.hasTag(fixedString)) {
                channels2.remove(l);
                list.add(channel3);
                // remove shifts later elements left; stepping back keeps the next element from
                // being skipped.
                --l;
            }
        }
        channels2.addAll(0, list);
    }
    
    public ArrayList<ChannelGroup> getGroups() {
        return this.groups;
    }
    
    /**
     * Builds archive entries from nested arrays: each outer element needs an id and an inner
     * array, and each inner item needs a timestamp and a title. Only channels found in group 0
     * that report an archive yield entries. An id that does not parse stays -1 and finds no
     * channel. A timestamp that fails to parse, is 0, or is rejected by isRecentTimestamp skips
     * the item.
     */
    public void parseChannels(final JSONObject jsonObject) throws JSONException {
        try {
            this.channels.clear();
            if (jsonObject.has(GuideData.strings[4])) {
                final JSONArray jsonArray = jsonObject.getJSONArray(GuideData.strings[4]);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        if (jsonObject2 != null) {
                            try {
                                if (!jsonObject2.has(GuideData.strings[0])) {
                                    continue;
                                }
                                if (!jsonObject2.has(GuideData.strings[2])) {
                                    continue;
                                }
                                final String string = jsonObject2.getString(GuideData.strings[2]);
                                long long1 = -1L;
                                try {
                                    long1 = Long.valueOf(string);
                                }
                                catch (NumberFormatException ex) {}
                                final JSONArray jsonArray2 = jsonObject2.getJSONArray(GuideData.strings[0]);
                                for (int j = 0; j < jsonArray2.length(); ++j) {
                                    final JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
                                    if (jsonObject3 != null) {
                                        if (!jsonObject3.has(GuideData.strings[3])) {
                                            continue;
                                        }
                                        if (!jsonObject3.has(GuideData.strings[1])) {
                                            continue;
                                        }
                                        final String string2 = jsonObject3.getString(GuideData.strings[3]);
                                        final String string3 = jsonObject3.getString(GuideData.strings[1]);
                                        // The lookup relies on parseGroups having filled group 0;
                                        // with no groups, nothing is added.
                                        final Channel channelById = this.getChannelById(long1);
                                        if (channelById != null && channelById.hasArchive()) {
                                            long lng = 0L;
                                            try {
                                                lng = Long.valueOf(string2);
                                            }
                                            catch (NumberFormatException ex2) {}
                                            if (lng == 0L || !AppUtils.isRecentTimestamp(lng)) {
                                                continue;
                                            }
                                            // Each entry is a copy with the item's start time and
                                            // title, zero duration and number -1, so the grouped
                                            // channel itself stays unchanged.
                                            final Channel channel = new Channel(channelById);
                                            channel.setStartTime(lng);
                                            channel.setDuration(0L);
                                            channel.setNumber(-1);
                                            channel.setProgramTitle(string3);
                                            this.channels.add(channel);
                                        }
                                    }
                                }
                                if (Channel.counter != 0) {
                                    break;
                                }
                            }
                            catch (NumberFormatException ex3) {
                                throw ex3;
                            }
                        }
                    }
                }
            }
        }
        catch (NumberFormatException ex4) {
            throw ex4;
        }
    }
    
    public String getErrorMessage() {
        return this.errorMessage;
    }
    
    /**
     * Same cleanup as parseAlternateUrl, but a value equal to the key at index 17 counts as empty
     * and the index-29 replacement is not applied. The result is stored in title and returned.
     */
    public String parseUrl(final JSONObject jsonObject) {
        this.title = "";
        if (jsonObject == null || jsonObject.has(GuideData.strings[16])) {
            return this.title;
        }
        try {
            this.title = jsonObject.getString(GuideData.strings[18]);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (this.title.equals(GuideData.strings[17])) {
            this.title = "";
            if (Channel.counter == 0) {
                return this.title;
            }
        }
        this.title = this.title.replace(GuideData.strings[13], GuideData.strings[15]);
        this.title = this.title.split(GuideData.strings[14])[0];
        return this.title;
    }
    
    /**
     * Returns a new list holding the same IndexedLabel objects, so reordering it leaves
     * this.genres alone. When Channel.counter is nonzero it returns empty.
     */
    public ArrayList<IndexedLabel> getGenres() {
        final ArrayList<IndexedLabel> list = new ArrayList<IndexedLabel>();
        int i = 0;
        while (i < this.genres.size() && Channel.counter == 0) {
            list.add(this.genres.get(i));
            ++i;
            if (Channel.counter != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Settings are null unless the key is present. A value there that is not an object throws
     * JSONException.
     */
    public void parseSettings(final JSONObject jsonObject) throws JSONException {
        this.settings = null;
        if (jsonObject.has(GuideData.strings[27])) {
            this.settings = new ChannelGroup2(jsonObject.getJSONObject(GuideData.strings[27]));
        }
    }
    
    public ChannelGroup2 getSettings() {
        return this.settings;
    }
    
    /**
     * Passes the string under the key at index 7 to FavoritesManager.parseIds; without that key
     * the manager keeps its current IDs.
     */
    public void applyConfig(final JSONObject jsonObject) throws JSONException {
        try {
            if (jsonObject.has(GuideData.strings[7])) {
                FavoritesManager.getInstance().parseIds(jsonObject.getString(GuideData.strings[7]));
            }
        }
        catch (JSONException ex) {
            throw ex;
        }
    }
    
    // the favourite IDs of the answer (or the local ones) mark the loaded channels
    public void parseFavorites(final JSONObject jsonObject) throws JSONException {
        // Every channel of every group is set, copies and originals alike, so both stay in
        // agreement for later reads.
        this.applyConfig(jsonObject);
        for (int i = 0; i < this.groups.size(); ++i) {
            final ArrayList<Channel> channels = this.groups.get(i).getChannels();
            for (int j = 0; j < channels.size(); ++j) {
                channels.get(j).setFavorite(FavoritesManager.getInstance().containsId(channels.get(j).getPosition()));
            }
        }
    }
    
    /**
     * Returns a fresh list that starts with an order-5673 entry named BACK_TO_TV_TEXT, then one
     * entry per cached genre. Each genre entry uses the error code as order and the message as
     * name and title. -1 as an Android color int is opaque white. The result is empty of genres
     * until parseGenres has filled the cache.
     */
    public ArrayList<ChannelGroup> buildCategories() {
        final ArrayList<ChannelGroup> list = new ArrayList<ChannelGroup>();
        final ChannelGroup e = new ChannelGroup();
        e.setOrder(5673);
        e.setName(AppUtils.BACK_TO_TV_TEXT);
        e.setColor(-1);
        e.setTitle(AppUtils.BACK_TO_TV_TEXT);
        list.add(e);
        for (final StatusResponse statusResponse : this.cache.getGenres()) {
            final ChannelGroup channelGroup = new ChannelGroup();
            channelGroup.setOrder(statusResponse.getErrorCode());
            channelGroup.setName(statusResponse.getMessage());
            channelGroup.setColor(-1);
            channelGroup.setTitle(statusResponse.getMessage());
            // The check comes before add, so with a nonzero Channel.counter no genre entry is
            // added.
            if (Channel.counter != 0) {
                break;
            }
            list.add(channelGroup);
            if (Channel.counter != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Reads the id for each element with getInt, so a missing id throws and stops the parse,
     * leaving the ids gathered so far in place. Elements with id -1 are skipped.
     */
    public void parseChannelIds(final JSONObject jsonObject) throws JSONException {
        try {
            this.channelIds.clear();
            if (jsonObject.has(GuideData.strings[5])) {
                final JSONArray jsonArray = jsonObject.getJSONArray(GuideData.strings[5]);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        if (jsonObject2 != null) {
                            final int int1 = jsonObject2.getInt(GuideData.strings[2]);
                            if (int1 != -1) {
                                String string = "";
                                int int2 = 0;
                                int int3 = 0;
                                // Each nested object is optional; when it is absent its title
                                // stays empty and its two numbers stay 0 before being passed on.
                                if (jsonObject2.has(GuideData.strings[22])) {
                                    final JSONObject jsonObject3 = jsonObject2.getJSONObject(GuideData.strings[22]);
                                    if (jsonObject3 != null) {
                                        string = jsonObject3.getString(GuideData.strings[21]);
                                        int2 = jsonObject3.getInt(GuideData.strings[19]);
                                        int3 = jsonObject3.getInt(GuideData.strings[20]);
                                    }
                                }
                                String string2 = "";
                                int int4 = 0;
                                int int5 = 0;
                                if (jsonObject2.has(GuideData.strings[23])) {
                                    final JSONObject jsonObject4 = jsonObject2.getJSONObject(GuideData.strings[23]);
                                    if (jsonObject4 != null) {
                                        string2 = jsonObject4.getString(GuideData.strings[21]);
                                        int4 = jsonObject4.getInt(GuideData.strings[19]);
                                        int5 = jsonObject4.getInt(GuideData.strings[20]);
                                    }
                                }
                                // The first nested object feeds title, start and duration; the
                                // second feeds next title, end and cache time. A repeated id is
                                // updated again and appended again.
                                this.updateChannel(int1, string, int2, int3, string2, int4, int5);
                                this.channelIds.add(int1);
                            }
                        }
                        if (Channel.counter != 0) {
                            break;
                        }
                    }
                }
            }
        }
        catch (JSONException ex) {
            throw ex;
        }
    }
    
    /**
     * Resolves the ids in their stored order against group 0 and drops those that find no channel,
     * so the result can be shorter than channelIds.
     */
    public ArrayList<Channel> getChannelsByIds() {
        final ArrayList<Channel> list = new ArrayList<Channel>();
        if (this.channelIds != null) {
            final Iterator<Integer> iterator = this.channelIds.iterator();
            while (iterator.hasNext()) {
                final Channel channelById = this.getChannelById(iterator.next().intValue());
                if (channelById != null) {
                    list.add(channelById);
                }
                if (Channel.counter != 0) {
                    break;
                }
            }
        }
        return list;
    }
    
    /**
     * The cache and genres are cleared even when jsonObject is null, so a null answer leaves both
     * empty. A missing nested object is logged, and null is then passed to parseLists.
     */
    public void parseGenres(final JSONObject jsonObject) throws JSONException {
        this.cache.clearAll();
        this.genres.clear();
        if (jsonObject != null) {
            JSONObject jsonObject2 = null;
            try {
                jsonObject2 = jsonObject.getJSONObject(GuideData.strings[11]);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            this.cache.parseLists(jsonObject2);
            final Iterator<StatusResponse> iterator = this.cache.getGenres().iterator();
            while (iterator.hasNext()) {
                final StatusResponse statusResponse = iterator.next();
                // Each label pairs a genre's error code with its message, the same pair
                // buildCategories uses.
                this.genres.add(new IndexedLabel(statusResponse.getErrorCode(), statusResponse.getMessage()));
                if (Channel.counter != 0) {
                    break;
                }
            }
        }
    }
    
    public boolean isLoaded() {
        return this.loaded;
    }
    
    public ArrayList<Video> getVideos() {
        return this.videos;
    }
    
    public ArrayList<Program> getUpcomingPrograms() {
        return this.upcomingPrograms;
    }
    
    public ContentCatalog getCache() {
        return this.cache;
    }
    
    /**
     * Collects channels from every group except order 5672 whose qualities pass hasMatchingQuality
     * for the app context, so a copy and its original can both appear. Each returned channel is
     * changed in place: its section title becomes the name of the group it was found in, and its
     * favourite flag is refreshed from FavoritesManager.
     */
    public ArrayList<Channel> getMatchingChannels() {
        final ArrayList<Channel> list = new ArrayList<Channel>();
        for (int i = 0; i < this.groups.size(); ++i) {
            if (this.groups.get(i).getOrder() != 5672) {
                final ArrayList<Channel> channels = this.groups.get(i).getChannels();
                for (int j = 0; j < channels.size(); ++j) {
                    final Channel channel = channels.get(j);
                    if (AppUtils.hasMatchingQuality(channel.getQualities(), ChannelSelectionCallback.getInstance().getContext())) {
                        channel.setSectionTitle(this.groups.get(i).getName());
                        channel.setFavorite(false);
                        if (FavoritesManager.getInstance().containsId(channel.getPosition())) {
                            channel.setFavorite(true);
                        }
                        list.add(channel);
                    }
                }
            }
            if (Channel.counter != 0) {
                break;
            }
        }
        return list;
    }
    
    public String getErrorCode() {
        return this.errorCode;
    }
    
    public int getPageCount() {
        return this.pageCount;
    }
    
    /**
     * Returns every channel of the first order-5668 group in stored order, with no favourite
     * filter. The list is new, but the Channel objects are shared.
     */
    public ArrayList<Channel> getFavoriteChannels() {
        final ArrayList<Channel> list = new ArrayList<Channel>();
        int i = 0;
        while (i < this.groups.size()) {
            if (this.groups.get(i).getOrder() == 5668) {
                final ArrayList<Channel> channels = this.groups.get(i).getChannels();
                for (int j = 0; j < channels.size(); ++j) {
                    list.add(channels.get(j));
                    if (Channel.counter != 0) {
                        return list;
                    }
                }
                if (Channel.counter == 0) {
                    break;
                }
            }
            ++i;
            if (Channel.counter != 0) {
                break;
            }
        }
        return list;
    }
    
    /**
     * Returns the same list as getUpcomingPrograms.
     */
    public ArrayList<Program> getPrograms() {
        return this.upcomingPrograms;
    }
    
    public String getGuideTitle() {
        return this.guideTitle;
    }
    
    public LoadStatus getStatus() {
        return this.status;
    }
    
    /**
     * Gathers original channels from all groups except orders 5668, 5669, 5671, 5675 and 5677,
     * deduplicated by position. The first group to list a channel wins: a position-7 channel in a
     * news group and a sport group is taken from whichever comes first. The cost grows with the
     * square of the channel count.
     */
    public ArrayList<Channel> getPlayableChannels() {
        final ArrayList<Channel> list = new ArrayList<Channel>();
        for (int i = 0; i < this.groups.size(); ++i) {
            final int order = this.groups.get(i).getOrder();
            if (order != 5668 && order != 5669 && order != 5671 && order != 5675 && order != 5677) {
                final ArrayList<Channel> channels = this.groups.get(i).getChannels();
                for (int j = 0; j < channels.size(); ++j) {
                    if (!this.containsChannel(list, channels.get(j))) {
                        list.add(channels.get(j));
                    }
                }
            }
            if (Channel.counter != 0) {
                return list;
            }
        }
        return list;
    }
}
