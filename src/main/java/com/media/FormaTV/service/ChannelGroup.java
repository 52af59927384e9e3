/*
 * Holds one channel group (order, name, title, alt name, color and channel list), created empty,
 * copied from another group, or filled from a JSON object by fromJson. fromJson applies each field
 * only when its key is present and prints JSON errors instead of throwing. It then rebuilds the
 * channel list: each array entry becomes a Channel given the group's color and is kept only when
 * AppUtils.hasMatchingQuality accepts it. The kept channels are sorted with ChannelComparator, and
 * those carrying the tag from AppUtils.getFixedString are moved ahead. Whenever the static
 * Channel.counter is nonzero, building the list stops early, and the display getters fall back to
 * name when title or alt name is empty.
 */
package com.media.FormaTV.service;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.media.FormaTV.AppUtils;

public class ChannelGroup
{
	private int order;
	private String name;
	private String title;
	private int color;
	/**
	 * Created only in reset; fromJson clears and refills this same list, so a list obtained
	 * earlier from getChannels sees the refill.
	 */
	private ArrayList<Channel> channels;
	private String altName;

	private static final String[] strings = { dc(prepare("")), dc(prepare("")),
		dc(prepare("")), dc(prepare("")), dc(prepare("")), dc(prepare("")) };

	// XOR-decodes an obfuscated string constant
	private static String dc(char[] buf) {
		for(int i = 0, l = buf.length; l > i; i++) buf[i] ^= (new int[] { 0x36, 0x0e, 0x13, 0x38, 0x37 })[i % 5];
		return new String(buf).intern();
	}

	// first decoding step for short constants
	private static char[] prepare(String s) {
		char[] buf = s.toCharArray();
		if (buf.length == 1) buf[0] ^= 0x37;
		return buf;
	}
	
	public ChannelGroup()
	{
		reset();
	}
	
	/**
	 * Copies through the display getters, so an empty title or alt name in the source arrives here
	 * as the source's name; the list is new but holds the same Channel objects.
	 */
	public ChannelGroup(ChannelGroup fromGroup)
	{
		reset();
		this.setOrder(fromGroup.getOrder());
		this.setName(fromGroup.getName());
		this.setTitle(fromGroup.getDisplayName());
		this.setColor(fromGroup.getColor());
		this.channels.addAll(fromGroup.getChannels());
		this.setAltName(fromGroup.getDisplayAltName());	
	}
	
	private void reset() 
	{
		setOrder(-1);
		setName("");
		setTitle("");
		setColor(Color.BLACK);
		channels = new ArrayList<Channel>();
		setAltName("");
	}

	public String getName()
	{
		return name;
	}
		
	public void setOrder(int order)
	{
		this.order = order;
	}

	public void setAltName(String altName)
	{
		this.altName = altName;
	}

	/**
	 * Absent or unreadable keys leave the current value untouched, except the channel list, which
	 * is cleared even when no channel array is present.
	 */
	public void fromJson(JSONObject group)
	{
		if (group != null)
		{
			if (group.has(strings[3]))
			{
				try
				{
					setName(group.getString(strings[3]));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			try
			{
				if (group.has(strings[5]))
				{
					setAltName(group.getString(strings[5]));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			if (group.has(strings[1]))
			{
				try
				{
					setTitle(group.getString(strings[1]));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			// Color is read before the channels because each parsed channel is given this group's
			// color below.
			if (group.has(strings[0]))
			{
				String colorString = "";
				try
				{
					colorString = group.getString(strings[0]);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				try
				{
					// A string that Color.parseColor rejects with IllegalArgumentException sets
					// the color to black.
					this.setColor(Color.parseColor(colorString));
				}
				catch (IllegalArgumentException e)
				{
					this.setColor(Color.BLACK);
				}
			}
			if (group.has(strings[2]))
			{
				try
				{
					setOrder(group.getInt(strings[2]));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			JSONArray channels = null;
			if (group.has(strings[4]))
			{
				try
				{
					channels = group.getJSONArray(strings[4]);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			this.channels.clear();

			ArrayList<Channel> tmpChannels = new ArrayList<Channel>();

			if ( channels != null && channels.length() > 0 )
			{
				for (int i = 0; i < channels.length(); ++i)
				{
					Channel ch = new Channel();
					try
					{
						ch.applyJson(channels.getJSONObject(i));
						// Stops the whole loop once the static Channel.counter is nonzero; the
						// channel just parsed is not added.
						if ( Channel.counter != 0 ) break;
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					catch (IllegalArgumentException e)
					{
						throw e;
					}
					ch.setColor(color);
					// Channels whose qualities do not match the context are dropped before
					// sorting.
					if (AppUtils.hasMatchingQuality(ch.getQualities(), ChannelSelectionCallback.getInstance().getContext()))
					{
						tmpChannels.add(ch);
					}
					if ( Channel.counter != 0 ) break;
				}
				Collections.sort(tmpChannels, new ChannelComparator(this));
				String activeG = AppUtils.getFixedString(ChannelSelectionCallback.getInstance().getContext());
				// Moves channels tagged with activeG ahead, keeping their sorted order; tt--
				// revisits the index the removal shifted into. Sorted [A, B*, C, D*] with * tagged
				// gives channels [B, D, A, C].
				for (int tt = 0; tt < tmpChannels.size(); tt++)
				{
					Channel ch = tmpChannels.get(tt);
					// Returning here leaves only the tagged channels moved so far; the untagged
					// remainder is never appended.
					if ( Channel.counter != 0 ) return;
					try {
					if (ch.hasTag(activeG))
					{
						tmpChannels.remove(tt);
						this.channels.add(ch);
						tt--;
					}
					} catch(Exception re) { throw re; }
				}

				for (Channel ch : tmpChannels)
				{
					this.channels.add(ch);
					if ( Channel.counter != 0 ) break;
				}
			}
		}
	}

	public int getOrder()
	{
		return order;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getColor()
	{
		return color;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Falls back to name only when title is exactly the empty string; getDisplayAltName does the
	 * same for altName.
	 */
	public String getDisplayName()
	{
		try {
			if (!title.equals(""))
				return title;
		} catch(IllegalArgumentException iae) { throw iae; }

		return name;
	}

	public String getDisplayAltName()
	{
		try {
			if (!altName.equals(""))
				return altName;
		} catch(IllegalArgumentException iae) { throw iae; }

		return name;
	}

	public ArrayList<Channel> getChannels()
	{
		return channels;
	}
}
