/*
 * Holds one TV channel's listing data and moves it between JSON, copies and Android parcels.
 * applyJson merges a channel JSON object into the current fields, reading top-level keys itself
 * and handing nested data to parseOptions, parseQualities and addTags; keys that are absent leave
 * earlier values in place, so repeated calls layer updates onto one object. Look-up keys and
 * format patterns come from the static strings table, which is filled once at class load before
 * any instance exists. The copy constructor, writeToParcel and the parcel constructor each handle
 * the same 24 instance fields, so all three must change together when a field is added.
 */
package com.media.FormaTV.service;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.media.FormaTV.ChannelsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements Parcelable
{
    public static int counter;
    /**
     * Table of JSON keys and format patterns used by index throughout the class; each slot runs
     * toChars then decrypt during class initialization, so changing the order of entries means
     * updating every strings[n] reference below.
     */
    private static final String[] strings = {
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars(""))};
	
	public long getStartTime() { return startTime; }
	public void setStartTime(long startTime) { this.startTime = startTime; }

	public long getEndTime() { return endTime; }
	public void setEndTime(long endTime) { this.endTime = endTime; }

	public long getLastWatched() { return lastWatched; }
	public void setLastWatched(long lastWatched) { this.lastWatched = lastWatched; }

	public boolean hasArchive()
	{
		return hasArchive;
	}
	/**
	 * Formats with the pattern in strings[0], passing the given position as text first and the
	 * display name second; getFormattedNumber below uses the same pattern with the channel number
	 * instead.
	 */
	public String formatNumber(int _pos)
	{
		return String.format(strings[0], Integer.toString(_pos), getDisplayName());
	}
	public String getFormattedNumber()
	{
		return String.format(strings[0], Long.toString(getNumber()), getDisplayName());
	}
	public boolean isPlaceholder()
	{
		// True only for a header row: a section title is set but there is no list position and no
		// name. A freshly constructed channel has position -1 and an empty name but an empty
		// section title too, so it is not a placeholder until setSectionTitle gives it a non-empty
		// title.
		return !sectionTitle.equals("") && position == -1 && displayName.equals("");
	}
	public String getQuery()
	{
		return query;
	}
    public void setQuery(String query)
    {
        this.query = query;
    }

	public String getNextProgramTitle()
	{
		return nextProgramTitle;
	}
	public void setNextProgramTitle(String nextProgramTitle)
	{
		this.nextProgramTitle = nextProgramTitle;
	}
    public String getImageUrl()
    {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getProgramTitle()
	{
		return programTitle;
	}
    public void setProgramTitle(String programTitle)
    {
        this.programTitle = programTitle;
    }
	public String getIconUrl()
	{
		return iconUrl;
	}
    // Substitutes the query into the given icon URL template
    public void setIconUrl(String val)
    {
        // Replaces every occurrence of the marker strings[15] in the template with the current
        // query, so setQuery must be called first; a later query change does not update iconUrl.
        iconUrl = val.replace(strings[15], query);
    }

	public int getNumber() { return number; }
	public void setNumber(int number) { this.number = number; }
    public void setUpdatedAt(long val){updatedAt = val;}
    public long getUpdatedAt(){return updatedAt;}
    public void setCacheTime(long val){cacheTime = val;}
    public long getCacheTime(){return cacheTime;}
    public boolean isProtected() {return protectedChannel;}
    public void setProtected(boolean val){protectedChannel = val;}

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
    public long getDuration() {return duration;}
    public void setDuration(long duration) {this.duration = duration;}
    public String getStreamUrl() {return streamUrl;}
    public void setStreamUrl(String streamUrl) {this.streamUrl = streamUrl;}
    public int getPosition() {return position;}
    public void setPosition(int _position) {position = _position;}
    public String getLogoUrl() {return logoUrl;}
    public void setLogoUrl(String val) {this.logoUrl = val;}
    public int getColor() {return this.color;}
    public void setColor(int _color) {this.color = _color;}
    public String getSectionTitle() {return this.sectionTitle;}
    public void setSectionTitle(String val) {this.sectionTitle = val;}
    public ArrayList<String> getTags() {return this.tags;}
    public ArrayList<QualityTV> getQualities() {return this.qualities;}
    public boolean hasTag(String val)
    {
        // Linear scan with exact, case-sensitive equals; duplicates added by repeated addTags
        // calls do not change the result.
        for (String _tag: tags)
        {
            if (_tag.equals(val))
            {
                return true;
            }
        }
        return false;
    }
    public boolean hasQuality(String val)
    {
        for (QualityTV _quality: qualities)
        {
            // Matches on the quality's URL, not on its index-based key.
            if (_quality.getUrl().equals(val))
            {
                return true;
            }
        }
        return false;
    }
    public boolean isVideo() { return video; }
    public void setVideo(boolean isVideo) { video = isVideo; }
    public void setHasArchive(boolean _v) {this.hasArchive = _v;}
    public void setFavorite(boolean _v) {this.favorite = _v;}
    public boolean isFavorite() {return favorite;}

    private void parseQualities(JSONObject obj)
            throws JSONException
    {
        // The list is cleared only when the array key is present, so JSON without it keeps the
        // qualities from an earlier call.
        if(obj.has(strings[14]))
        {
            qualities.clear();
            JSONArray _arr = obj.getJSONArray(strings[14]);
            for(int i = 0; i < _arr.length(); i++)
            {
                String qUrl = _arr.getString(i);
                // Keys are the array indexes as text, so the first URL becomes "0", the second
                // "1", and so on in array order.
                String qKey = String.valueOf(i);
                qualities.add(new QualityTV(qKey, qUrl));
            }
        }
    }

    /**
     * Applies one nested record object: with primary true the fields go to programTitle, imageUrl,
     * startTime and duration; with false the same keys fill nextProgramTitle, logoUrl, endTime and
     * lastWatched. A null object is a no-op, which is how a failed lookup in applyJson is
     * absorbed.
     */
    private void parseOptions(JSONObject obj, boolean primary)
    {
        if (obj != null)
        {
            // Each key sits in its own try block so a malformed value only skips that one field
            // and the remaining keys are still read.
            try
            {
                if (obj.has(strings[20]))
                {
                    if(primary)
                    {
                        setProgramTitle(obj.getString(strings[20]));
                    }
                    else
                    {
                        setNextProgramTitle(obj.getString(strings[20]));
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                if (obj.has(strings[18]))
                {
                    if(primary)
                    {
                        setImageUrl(obj.getString(strings[18]));
                    }
                    else
                    {
                        setLogoUrl(obj.getString(strings[18]));

                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                // A value equal to strings[19] is skipped and leaves the time unchanged; any other
                // value must parse as an int or the exception is logged and the field is left as
                // it was.
                if (obj.has(strings[17]) && !obj.getString(strings[17]).equals(strings[19]))
                {
                    if(primary)
                    {
                        setStartTime(obj.getInt(strings[17]));
                    }
                    else
                    {
                        setEndTime(obj.getInt(strings[17]));
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                if (obj.has(strings[16]) && !obj.getString(strings[16]).equals(strings[19]))
                {
                    if(primary)
                    {
                        setDuration(obj.getInt(strings[16]));
                    }
                    else
                    {
                        setLastWatched(obj.getInt(strings[16]));
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    private void addTags(String val)
    {
        // split treats strings[1] as a regular expression and drops trailing empty pieces.
        String[] parts = val.split(strings[1]);
        // split returns an empty array only when the input is made up entirely of separator
        // matches; in that case the raw value is stored as a single tag. Tags are appended and
        // never cleared, so applying the same JSON twice stores each tag twice.
        if (parts.length != 0)
        {
            for (String part : parts)
            {
                tags.add(part);
            }
        }
        else
        {
            tags.add(val);
        }
    }
	public void applyJson(JSONObject jo)
	{
        // Stamped before the null check, so even applyJson(null) marks the channel as updated.
        updatedAt = System.currentTimeMillis();

        if(jo != null)
        {
            try
            {
                if(jo.has(strings[13]))
                    setPosition(jo.getInt(strings[13]));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                if(jo.has(strings[12]))
                    setDisplayName(jo.getString(strings[12]));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                if(jo.has(strings[6]))
                    setQuery(jo.getString(strings[6]));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                // Only a value of exactly 1 sets the flag; 0, 2 or any other number clears it.
                if(jo.has(strings[11]))
                    setHasArchive(jo.getLong(strings[11]) == 1);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                if(jo.has(strings[8]))
                    setProtected(jo.getLong(strings[8]) == 1);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The nested record is fetched here but only read after the top-level fields; if it is
            // missing or not an object it stays null and all record-based fields keep their
            // values.
            JSONObject jRecord = null;
            if(jo.has(strings[3]))
                try
                {
                    jRecord = jo.getJSONObject(strings[3]);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            try
            {
                if(jo.has(strings[7]))
                    setNumber(jo.getInt(strings[7]));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                if(jo.has(strings[2]))
                    setStreamUrl(jo.getString(strings[2]));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                if(jo.has(strings[10]))
                    addTags(jo.getString(strings[10]));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            try
            {
                // If an element fails partway, qualities already holds the entries added before
                // it, since the list was cleared first.
                parseQualities(jo);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (jRecord != null)
            {
                try
                {
                    if(jRecord.has(strings[9]))
                        setCacheTime(jRecord.getLong(strings[9]));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                JSONObject _logo = null;
                JSONObject _serviceLogo = null;
                try
                {
                    // On failure _logo stays null and the following parseOptions call does
                    // nothing.
                    _logo = jRecord.getJSONObject(strings[5]);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                parseOptions(_logo, true);

                try
                {
                    _serviceLogo = jRecord.getJSONObject(strings[4]);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Same keys as the primary call, but with primary false they land in the
                // next-program and logo fields.
                parseOptions(_serviceLogo, false);
            }
        }
	}

	/**
	 * Sets every field to a non-null default so getters and equals checks such as isPlaceholder
	 * never see null; number and position start at -1.
	 */
	public Channel()
	{
        setPosition(-1);
        setDisplayName("");
        setProgramTitle("");
		setNextProgramTitle("");
		imageUrl = "";
		logoUrl = "";
        setStartTime(0);
        setEndTime(0);
        setDuration(0);
		setLastWatched(0);

        setVideo(true);
		setQuery("");
        setHasArchive(false);
        color = Color.BLACK;
        number = -1;
        iconUrl = "";
        protectedChannel = false;
        sectionTitle = "";
        favorite = false;
        setCacheTime(0);
        updatedAt = System.currentTimeMillis();
        streamUrl = "";
        tags = new ArrayList<String>();
        qualities = new ArrayList<QualityTV>();
	}
	
	public Channel(Channel toCopy)
	{
        setPosition(toCopy.getPosition());
        setDisplayName(toCopy.getDisplayName());
        setVideo(toCopy.isVideo());
        setNextProgramTitle(toCopy.getNextProgramTitle());
		setProgramTitle(toCopy.getProgramTitle());
		setQuery(toCopy.getQuery());
		setStartTime(toCopy.getStartTime());
		setDuration(toCopy.getDuration());
		setEndTime(toCopy.getEndTime());
		setLastWatched(toCopy.getLastWatched());
        setHasArchive(toCopy.hasArchive());
        color = toCopy.getColor();
        number = toCopy.getNumber();
        // Assigned directly rather than through setIconUrl, so the already substituted URL is kept
        // as it is and no second replacement runs.
        iconUrl = toCopy.getIconUrl();
        imageUrl = toCopy.getImageUrl();
        logoUrl = toCopy.getLogoUrl();
        protectedChannel = toCopy.isProtected();
        sectionTitle = toCopy.getSectionTitle();
        favorite = toCopy.isFavorite();
        setCacheTime(toCopy.getCacheTime());
        updatedAt = toCopy.updatedAt;
        setStreamUrl(toCopy.getStreamUrl());
        // Tags get a new list with the same strings, so adding tags to the copy leaves the source
        // untouched.
        tags = new ArrayList<String>();
        if (toCopy.getTags() != null)
        {
            for (String tag : toCopy.getTags())
            {
                tags.add(tag);
            }
        }
        // The list is new but holds the same QualityTV instances as the source, so changes made to
        // a shared QualityTV show up in both channels.
        qualities = new ArrayList<QualityTV>();
        if (toCopy.qualities != null)
        {
            for (QualityTV quality : toCopy.qualities)
            {
                qualities.add(quality);
            }
        }
	}

    /**
     * Copies the text into a new array that decrypt then edits in place; a one-character input
     * gets an extra XOR before that step.
     */
    private static char[] toChars(String val)
    {
        char[] result = val.toCharArray();
        if (result.length == 1)
        {
            result[0] ^= 0x1e;
        }
        return result;
    }
    // Decodes an obfuscated string constant with a repeating five-value XOR key
    private static String decrypt(char[] input)
    {
        // The key cycles through five values by index modulo 5, so the sixth character reuses the
        // first key.
        for (int i = 0, len = input.length; len > i; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 30;
                    break;
            }
            input[i] ^= (char) key;
        }
        // Interned so equal table entries resolve to one shared String instance.
        return new String(input).intern();
    }

	private long startTime;
	private String displayName;
	private String programTitle;
	private String nextProgramTitle;
	private String imageUrl;
	private String query;
    private boolean video;
	private long endTime;
	private long duration;
	private long lastWatched;
    private boolean hasArchive;
    private int color;
    private int number;
    private String iconUrl;
    private boolean protectedChannel;
    private String sectionTitle;
    private boolean favorite;
    private long cacheTime;
    private long updatedAt;
    private String streamUrl;
    private int position;
    private String logoUrl;
    private ArrayList<String> tags;
    private ArrayList<QualityTV> qualities;

    @AutoGenerated
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match the read order in Channel(Parcel) exactly, since parcels carry no
        // field names.
        dest.writeInt(position);
        dest.writeString(displayName);
        dest.writeString(programTitle);
        dest.writeString(nextProgramTitle);
        dest.writeString(imageUrl);
        dest.writeString(logoUrl);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);
        dest.writeLong(lastWatched);
        dest.writeString(query);
        // Booleans travel as single bytes, 1 for true and 0 for false, and are read back as
        // non-zero equals true.
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeByte((byte) (hasArchive ? 1 : 0));
        dest.writeInt(color);
        dest.writeInt(number);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (protectedChannel ? 1 : 0));
        dest.writeString(sectionTitle);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeLong(cacheTime);
        dest.writeLong(updatedAt);
        dest.writeString(streamUrl);
        dest.writeStringList(tags);
        // Each QualityTV is written through its own Parcelable implementation and read back in the
        // constructor with QualityTV.CREATOR.
        dest.writeTypedList(qualities);
        if (ChannelsActivity.legacyToggle)
        {
            counter++;
        }
    }
    @AutoGenerated
    public Channel(Parcel source)
    {
        int current = counter;
        position = source.readInt();
        displayName = source.readString();
        programTitle = source.readString();
        nextProgramTitle = source.readString();
        imageUrl = source.readString();
        logoUrl = source.readString();
        startTime = source.readLong();
        endTime = source.readLong();
        duration = source.readLong();
        lastWatched = source.readLong();
        query = source.readString();
        video = source.readByte() != 0;
        hasArchive = source.readByte() != 0;
        color = source.readInt();
        number = source.readInt();
        iconUrl = source.readString();
        protectedChannel = source.readByte() != 0;
        sectionTitle = source.readString();
        favorite = source.readByte() != 0;
        cacheTime = source.readLong();
        updatedAt = source.readLong();
        streamUrl = source.readString();
        // readStringList fills an existing list, so a fresh one has to be created first.
        tags = new ArrayList<String>();
        source.readStringList(tags);
        qualities = source.createTypedArrayList(QualityTV.CREATOR);
        if (current != 0)
        {
            ChannelsActivity.legacyToggle = !ChannelsActivity.legacyToggle;
        }
    }

    @AutoGenerated
    public static final Creator<Channel> CREATOR = new ChannelCreator();
    @AutoGenerated
    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
