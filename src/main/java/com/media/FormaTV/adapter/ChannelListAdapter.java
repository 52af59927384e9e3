/*
 * Feeds a list view with rows that are either channel entries or day-separator headers, holding
 * both kinds as Channel objects in the ArrayAdapter's own item list. Each of setChannels,
 * setVisibleChannels, setPrograms and setProgramItems first calls resetItems and then refills the
 * list. The two program variants insert a header row whenever the weekday changes and record that
 * row's index in headerPositions. getItemViewType and isEnabled read headerPositions, and getView
 * draws header rows as a lone divider text and other rows with logo, name, time range, progress
 * and favorite mark. showingPrograms is set by whichever fill method ran last and decides whether
 * the progress bar and mark are shown.
 */
package com.media.FormaTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.FormaTV.AlphaGradientDrawable;
import com.media.FormaTV.FavoriteProgram;
import com.media.FormaTV.ChannelsActivity;
import com.media.FormaTV.FavoriteButton;
import com.media.FormaTV.AppUtils;
import com.media.FormaTV.R;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.Program;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.TreeSet;

public class ChannelListAdapter extends ArrayAdapter<Channel> {

	/**
	 * Text constants built once at class load and read only by index: 0 and 3 as date patterns, 2
	 * as a time zone id, 1, 5, 7 and 8 as format strings, 4 as a parsed color, 6 as a separator
	 * and 9 as a system service name. Reordering the entries changes every caller.
	 */
	private static final String[] strings = {
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")), 
		decode(toXorChars("")), 
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	// XOR-decodes an obfuscated string with a repeating 5-byte key
	private static String decode(char[] chars) {
		// The mask cycles through five values by index modulo 5. The array is changed in place and
		// the interned String is returned.
		int length=chars.length;
		for (int i=0; length > i; i++) {
			int mask;
			switch(i%5) {
				case     0:
					mask=0x12;
					break;
				case     1:
					mask=0x46;
					break;
				case     2:
					mask=0x0e;
					break;
				case     3:
					mask=0x6c;
					break;
				default  :
					mask=0x56;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-character input is flipped here with 0x56, so that character is masked twice:
	 * once here and again with 0x12 at index 0 in decode.
	 */
	private static char[] toXorChars(String str){
		final char[] chars = str.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x56;
		return chars;
	}

	/**
	 * getItemViewType returns only these first two ids, and getViewTypeCount reports two types, so
	 * any id handed to the list view must stay in 0..1.
	 */
	private static final int TYPE_CHANNEL = 0;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_EXTRA = 2;
	
	private SimpleDateFormat dayFormat, timeFormat, timeFormatAlt;
	private AlphaGradientDrawable plainBackground, headerBackground;
	private Context context;
	private boolean showingPrograms;
	/**
	 * Adapter indexes of header rows. It must be cleared together with the item list, as
	 * resetItems does, or stale indexes would turn later channel rows into headers.
	 */
	private TreeSet<Integer> headerPositions = new TreeSet<Integer>();
	private TimeZone timeZone;

	/**
	 * Recomputed on every reset: true when AppUtils.getPageIndex is non-zero, which makes getView
	 * show the bare display name instead of the numbered format.
	 */
	private boolean hideNumbers = false;

	/**
	 * Shared logo options: resetting the recycled ImageView before loading keeps a reused row from
	 * briefly showing the previous logo. Results are cached in memory and on disc and stretched to
	 * the view bounds.
	 */
	private DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading()
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();

	/**
	 * Only the layout id goes to the superclass; the rows come from setChannels, which adds each
	 * element of data one by one.
	 */
	public ChannelListAdapter(Context context, ArrayList<Channel> data) {
		super(context, R.layout.channel_list_item);
		
		this.context = context;
		
		timeZone = TimeZone.getDefault();

		dayFormat = new SimpleDateFormat(strings[0]);
		dayFormat.setTimeZone(TimeZone.getTimeZone(strings[2]));
		timeFormat = new SimpleDateFormat(strings[3]);
		timeFormat.setTimeZone(TimeZone.getTimeZone(strings[2]));
		timeFormatAlt = new SimpleDateFormat(strings[3]);
		timeFormatAlt.setTimeZone(TimeZone.getTimeZone(strings[2]));
		
		// Square-cornered drawables. headerBackground is one instance shared by every header row,
		// so any change made to it in getView shows on all headers.
		plainBackground = new AlphaGradientDrawable(null, 0);
		plainBackground.setCornerRadius(0);
		headerBackground = new AlphaGradientDrawable(null, 0);
		headerBackground.setCornerRadius(0);
		headerBackground.setShape(GradientDrawable.RECTANGLE);
		headerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		this.setChannels(data);

		if (GroupListAdapter.bypassLoops)
			ChannelsActivity.legacyToggle = !ChannelsActivity.legacyToggle;
	}
	
	/**
	 * Scans for the first channel row whose getPosition equals the given channel's and copies its
	 * program title, start time and duration in place. Returns that row's index, or -1 when
	 * nothing matches. Header rows are skipped by type because their Channel carries only a
	 * section title. Nothing here notifies the list view.
	 */
	public int updateChannel(Channel channel) {
		int result = -1;
		for (int i=0; i<getCount(); i++) {
			int type = getItemViewType(i);
			if (GroupListAdapter.bypassLoops) {
				result = type;
				break;
			}
			if (type==TYPE_CHANNEL) {
				Channel ch = getItem(i);
				if (ch.getPosition()==channel.getPosition()) {
					ch.setProgramTitle(channel.getProgramTitle());
					ch.setStartTime(channel.getStartTime());
					ch.setDuration(channel.getDuration());
					if (!GroupListAdapter.bypassLoops) return i;
					result = i;
				}
			}
			if (GroupListAdapter.bypassLoops) break;
		}
		return result;
	}
	
	/**
	 * Every fill method calls this before adding rows. Clearing both lists together keeps header
	 * indexes aligned with the new items.
	 */
	public void resetItems() {

		hideNumbers = AppUtils.getPageIndex(context) != 0;

		clear();
		headerPositions.clear();
	}
	
	/**
	 * Appends a placeholder Channel with only a section title. Its index is getCount() - 1 right
	 * after the add, for example 5 when five rows already existed.
	 */
	public void addHeader(String title) {
		Channel chInfo = new Channel();
		chInfo.setSectionTitle(title);
		this.add(chInfo);
		headerPositions.add(this.getCount() - 1);
	}
	
	/**
	 * Rows follow input order, and null entries are skipped. pos starts at -1, outside
	 * DAY_OF_WEEK's 1..7, so the first program always opens a header. Only the weekday is
	 * compared, so programs a week apart with nothing between them share one header.
	 */
	public void setPrograms(ArrayList<Program> programs) {
		showingPrograms = true;
		resetItems();

		int pos = -1;
		for (Program p : programs) {
			if (p == null) {
				if (GroupListAdapter.bypassLoops) return;
				continue;
			}
			
			// The long multiply by 1000L turns start seconds into milliseconds without int
			// overflow.
			final Date date = new Date((long)p.getStartTime() * 1000L);
			
            Calendar calendar = Calendar.getInstance();
            
            calendar.setTime(date);
            
            if (pos != calendar.get(Calendar.DAY_OF_WEEK)) {
            	pos = calendar.get(Calendar.DAY_OF_WEEK);
            	
            	String dayNameString = AppUtils.getWeekdayName(pos, AppUtils.getAppLocale(context));
	            // Capitalizes only the first letter; the length check keeps an empty weekday name
	            // from failing in substring.
	            if (dayNameString.length()>0)
	            	dayNameString = dayNameString.substring(0, 1).toUpperCase() + dayNameString.substring(1);
            	
    			// A new format per header, tied to the default-zone calendar from
    			// Calendar.getInstance, unlike the fields built in the constructor.
    			SimpleDateFormat headerFormat = new SimpleDateFormat(strings[0]);
                headerFormat.setCalendar(calendar); 
        		
                String str = String.format(strings[1], dayNameString, headerFormat.format(date));
            	this.addHeader(str);
            }
            
			Channel ch = new Channel();
			ch.setStartTime((long) p.getStartTime());
			// The duration slot receives the program's end time. getView treats getDuration as an
			// end timestamp in seconds, comparing it with the start and formatting it as the range
			// end.
			ch.setDuration(p.getEndTime());
			ch.setProgramTitle(p.getDisplayTitle());
			
			// Identity and display fields come from the user's channel with the same id. When none
			// is found, the row keeps whatever a new Channel starts with.
			Channel ch2 = ChannelSelectionCallback.getInstance().getUserData().getChannelById(p.getChannelId());
			if (null!=ch2) {
				ch.setPosition(ch2.getPosition());
				ch.setNumber(ch2.getNumber());
				ch.setDisplayName(ch2.getDisplayName());
				ch.setQuery(ch2.getQuery());
				ch.setIconUrl(ch2.getIconUrl());
				ch.setProtected(ch2.isProtected());
				ch.setHasArchive(ch2.hasArchive());
				ch.setColor(ch2.getColor());
			}
			
			this.add(ch);
			if (GroupListAdapter.bypassLoops) return;
		}
	}
	
	/**
	 * Returns a new list of every row in adapter order, header placeholders included.
	 */
	public ArrayList<Channel> getChannels() {
		ArrayList<Channel> items = new ArrayList<Channel>();
		for (int i=0; i<this.getCount() && !GroupListAdapter.bypassLoops; i++) {
		    items.add(this.getItem(i));
		    
		    if (GroupListAdapter.bypassLoops) break;
		}
		return items;
	}
	
	/**
	 * No header rows are inserted here, so headerPositions stays empty and every row is drawn as a
	 * channel.
	 */
	public void setChannels(ArrayList<Channel> channels) {
		showingPrograms = false;
		resetItems();

		String section = "";
		for (int i = 0; i < channels.size(); i++) {
			Channel channel = channels.get(i);

			if (section!=channel.getSectionTitle())
				section = channel.getSectionTitle();
			
			this.add(channel);
			if (GroupListAdapter.bypassLoops) break;
		}
	}
	
	/**
	 * Groups rows by day in the same way as setPrograms, but maps FavoriteProgram fields onto
	 * Channel slots. The channel id goes to position, description to display name, subtitle to
	 * program title, image URL to query, favorite flag to protected and locked flag to hasArchive.
	 * getView then reads these slots as ordinary channel fields.
	 */
	public void setProgramItems(ArrayList<FavoriteProgram> programs) {
		showingPrograms = true;
		resetItems();

		int pos = -1;
		for (FavoriteProgram p : programs) {
			if (p == null) {
				if (GroupListAdapter.bypassLoops) return;
				continue;
			}
			
			final Date date = new Date(p.getStartTime() * 1000L);
						
            Calendar calendar = Calendar.getInstance();
            
            calendar.setTime(date);
            
            if (pos != calendar.get(Calendar.DAY_OF_WEEK)) {
            	pos = calendar.get(Calendar.DAY_OF_WEEK);
            	
            	String dayNameString = AppUtils.getWeekdayName(pos, AppUtils.getAppLocale(context));
	            if (dayNameString.length()>0)
	            	dayNameString = dayNameString.substring(0, 1).toUpperCase() + dayNameString.substring(1);
            	
    			SimpleDateFormat headerFormat = new SimpleDateFormat(strings[0]);
                headerFormat.setCalendar(calendar); 
        		
                String str = String.format(strings[1], dayNameString, headerFormat.format(date));
            	this.addHeader(str);
            }
            
			Channel ch = new Channel();
			
			ch.setPosition(p.getChannelId());
			
			Channel chRef = ChannelSelectionCallback.getInstance().getUserData().getChannelById(p.getChannelId());
			if (chRef != null)
				ch.setNumber(chRef.getNumber());
				
			ch.setDisplayName(p.getDescription());
			ch.setProgramTitle(p.getSubtitle());
			ch.setQuery(p.getImageUrl());
			// The icon comes only from the matched channel. Without a match, ImageLoader is given
			// a null URL.
			ch.setIconUrl(chRef != null ? chRef.getIconUrl() : null);
			ch.setStartTime(p.getStartTime());
			ch.setDuration(p.getEndTime());
			ch.setProtected(p.isFavorite());
			ch.setHasArchive(p.isLocked());
			ch.setColor(p.getTextColor());
			
			this.add(ch);
			
			if (GroupListAdapter.bypassLoops) return;
		}
	}
	
	/**
	 * Like setChannels, but it drops entries whose getPosition is -1.
	 */
	public void setVisibleChannels(ArrayList<Channel> channels) {
		showingPrograms = false;
		resetItems();

		for (int i = 0; i < channels.size(); i++) {
			Channel channel = channels.get(i);
			if (channel.getPosition()!=-1)
				this.add(channel);
			if (GroupListAdapter.bypassLoops) break;
		}
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Header status comes only from headerPositions, never from the Channel's content.
		return headerPositions.contains(position) ? TYPE_HEADER : TYPE_CHANNEL;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		VideoViewHolder holder;
		// Views are reused only when their tag is a VideoViewHolder. Both row types share one
		// layout, so each branch below resets every child's visibility that the other branch may
		// have changed.
		if (convertView == null || !(convertView.getTag() instanceof VideoViewHolder)) {
			LayoutInflater li = (LayoutInflater)context.getSystemService(strings[9]);
			holder = new VideoViewHolder();
			convertView = li.inflate(R.layout.channel_list_item, null);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.iconID); 
			holder.name = (TextView)convertView.findViewById(R.id.channel);
			holder.description = (TextView)convertView.findViewById(R.id.description);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.prgTimeLeft);
			holder.recordMark = (FavoriteButton)convertView.findViewById(R.id.favorite);
			holder.divider = (TextView)convertView.findViewById(R.id.textSeparator);
			convertView.setTag(holder);
		} else
			holder = (VideoViewHolder) convertView.getTag();
			
		Channel channel = getItem(position);

		// Recycled rows keep earlier state, so text colors are reset on every bind.
		if (holder.divider != null)
			holder.divider.setTextColor(Color.WHITE);
		
		if (holder.name != null)
			holder.name.setTextColor(Color.WHITE);
		
		if (holder.description != null)
			holder.description.setTextColor(Color.WHITE);

		switch (type) {
			case TYPE_CHANNEL:
				break;
			case TYPE_HEADER:
				// Day separator row
				holder.divider.setVisibility(View.VISIBLE);
				
				if (channel!=null) {
					holder.divider.setText(channel.getSectionTitle());
					if (GroupListAdapter.bypassLoops) {
						holder.divider.setText("");
					}
				}else
					holder.divider.setText("");

				holder.thumbnail.setVisibility(View.GONE);
				holder.name.setVisibility(View.GONE);
				holder.description.setVisibility(View.GONE);
				if (holder.progressBar != null) holder.progressBar.setVisibility(View.GONE);
				if (holder.recordMark != null) holder.recordMark.setVisibility(View.GONE);

				// Changes the shared drawable, so every header row gets the same transparency.
				headerBackground.withTransparency(70);

				// setBackground exists only from API 16; older releases use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					headerBackground.setColors(null);
					holder.divider.setBackground(headerBackground);
					if (GroupListAdapter.bypassLoops) holder.divider.setBackgroundDrawable(headerBackground);
				} else
					holder.divider.setBackgroundDrawable(headerBackground);

				headerBackground.withTransparency(70);
				holder.divider.setPadding(0, 4, 0, 4);
				if (GroupListAdapter.bypassLoops) break;
				return convertView;
			default:
				return convertView;
		}

		// Undoes the header layout in case this view was last bound as a header.
		holder.divider.setVisibility(View.GONE);
		holder.thumbnail.setVisibility(View.VISIBLE);
		holder.name.setVisibility(View.VISIBLE);
		holder.description.setVisibility(View.VISIBLE);
		// The progress bar and the record mark are shown only in channel mode; the lists built by
		// the program setters hide them.
		if (!showingPrograms) {
			holder.progressBar.setVisibility(View.VISIBLE);
			if (GroupListAdapter.bypassLoops) holder.progressBar.setVisibility(View.GONE);
		} else
			holder.progressBar.setVisibility(View.GONE);
		
		if (!showingPrograms) {
			holder.recordMark.setVisibility(View.VISIBLE);
			if (GroupListAdapter.bypassLoops) holder.recordMark.setVisibility(View.GONE);
		} else
			holder.recordMark.setVisibility(View.GONE);

		// A null item still leaves the row with its visibility reset, just without content.
		if (channel==null) return convertView;

		if (Build.VERSION.SDK_INT >= 16) {
			convertView.setBackground(null);
			if (GroupListAdapter.bypassLoops) convertView.setBackgroundDrawable(null);
		} else
			convertView.setBackgroundDrawable(null);
		
		if (holder.thumbnail !=null)
			ImageLoader.getInstance().displayImage(channel.getIconUrl(), holder.thumbnail, logoOptions);
		
		if (holder.name != null) {
			// A number of -1 or hideNumbers shows the plain name. Otherwise strings[8] receives
			// position + 1, which counts header rows too: after one header, the first program
			// shows 2.
			if (hideNumbers || (channel.getNumber() == -1)) {
				holder.name.setText(channel.getDisplayName());

				if (GroupListAdapter.bypassLoops) {
					holder.name.setText(Html.fromHtml(String.format(strings[8],
					        new Object[]{
					        	position + 1,
					        	channel.getDisplayName()
					        }
					)));
				}
			} else							
				holder.name.setText(Html.fromHtml(String.format(strings[8],
				        new Object[]{
				        	position + 1,
				        	channel.getDisplayName()
				        }
				)));
			
			holder.name.setTextColor(Color.WHITE);
		}

		String strTime = "",
		strDescription = "";

		// Set when only the start time is known
		boolean currentProgramInfo = false;

		if (holder.description != null) {
			
			boolean timeDone = false;
			// The offset is added to millisecond values, so it is in milliseconds. The end comes
			// from the duration slot, which holds an end timestamp.
			if (channel.getStartTime() != 0 && channel.getDuration() != 0) {
				int adjust = AppUtils.getServerTimeOffset();
				final Date date = new Date(channel.getStartTime() * 1000L + adjust);
				final Date endDate = new Date(channel.getDuration() * 1000L + adjust);
				SimpleDateFormat format = new SimpleDateFormat(strings[3]);
				String start = format.format(date);
				String end = format.format(endDate);
				strTime = String.format(strings[7], start, end);
				if (!GroupListAdapter.bypassLoops) timeDone = true;
			}

			// When only the start is known, it fills both slots of the range, and
			// currentProgramInfo later skips the progress bar.
			if (!timeDone) {
				if (channel.getStartTime() != 0) {
					int adjust = AppUtils.getServerTimeOffset();
					final Date date = new Date(channel.getStartTime() * 1000L + adjust);
					SimpleDateFormat format = new SimpleDateFormat(strings[3]);
					String start = format.format(date);
					strTime = String.format(strings[7], start, start);
					currentProgramInfo = true;
				}
			}
								
			strDescription = String.format(strings[7], strTime, channel.getProgramTitle());

			if (strTime != "") {
				holder.description.setText(strDescription);
				if (GroupListAdapter.bypassLoops) holder.description.setText(channel.getProgramTitle());
			} else
				holder.description.setText(channel.getProgramTitle());
		}
		
		String strProgress = "";
		
		boolean inProgress = false;
		
		// The same timezone offset is added to start, end and now, so it cancels in both
		// differences. Example: start 1000, end 4600, now 2800 leaves 0.5 remaining, giving 50.
		// ProgressBar clamps values outside 0..max. Requiring start < end keeps the divisor
		// positive.
		if (!currentProgramInfo) {
			if (holder.progressBar != null) {
				if (channel.getStartTime() != 0 && channel.getDuration() != 0 && channel.getStartTime() < channel.getDuration()) {
					int offset = TimeZone.getDefault().getOffset((new Date(System.currentTimeMillis())).getTime());

					long startInSec = channel.getStartTime()+(offset/1000L);
					long endInSec = channel.getDuration()+(offset/1000L);
					long currentInSec = (System.currentTimeMillis()+offset)/1000L;
					
					// Fraction of the program still remaining
					double progress = ((double)endInSec-currentInSec)/((double)endInSec-startInSec);
					
					int endProgress = 100 - (int)(progress * 100.0D);

					holder.progressBar.setProgress(endProgress);

					strProgress = AppUtils.getMinutesUntil(channel.getStartTime(), channel.getDuration());

					if (!GroupListAdapter.bypassLoops) inProgress = true;
				}
			}
		}
		
		// INVISIBLE rather than GONE keeps the row height the same whether or not a program is
		// running.
		if (!inProgress && holder.progressBar != null) {
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressBar.setProgress(0);
		}

		// Rebuilds the range text. Only in channel mode, and only when a remaining-time string was
		// produced, does strings[5] add it.
		if (channel.getStartTime() != 0 && channel.getDuration() != 0) {
			long adjust = AppUtils.getServerTimeOffset();
			final Date date = new Date(channel.getStartTime() * 1000L + adjust);
			final Date endDate = new Date(adjust + channel.getDuration() * 1000L);
			SimpleDateFormat format = new SimpleDateFormat(strings[3]);
			String start = format.format(date);
			String end = format.format(endDate);
			strDescription = String.format(strings[7], start, end);
			
			if (!strProgress.equals("")) {
				if (!showingPrograms) {
					strDescription = String.format(strings[5], start, end, strProgress);

					if (GroupListAdapter.bypassLoops) {
						strDescription = String.format(strings[7], start, end);
					}
				} else
					strDescription = String.format(strings[7], start, end);
			}

			if (GroupListAdapter.bypassLoops) strDescription = "";
		} else
			strDescription = "";

		// Cleared first so a recycled row shows nothing when no range is known. The program title
		// is appended after strings[6] only when it is non-empty.
		if (holder.description != null) {
			holder.description.setText("");
			if (!(strDescription.equals(""))) {
				holder.description.setText(strDescription);
				if (channel.getProgramTitle().length() != 0)
					holder.description.setText(strDescription + strings[6] + channel.getProgramTitle());
			}
		}
		
		// A favorite gets the strings[4] color and returns early. Otherwise the mark's background
		// is removed so a recycled favorite row loses its color.
		if (holder.recordMark != null) {
			holder.recordMark.setChannel(channel);
			// Favorite indicator	
			if (channel.isFavorite()) {
				holder.recordMark.setBackgroundColor(Color.parseColor(strings[4]));
				if (!GroupListAdapter.bypassLoops) return convertView;
			}

			if (Build.VERSION.SDK_INT >= 16) {
				holder.recordMark.setBackground(null);
				if (!GroupListAdapter.bypassLoops) return convertView;
			}
			holder.recordMark.setBackgroundDrawable(null);
		}
		
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct ids that getItemViewType returns.
		return 2;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header rows are not clickable or selectable.
		return !headerPositions.contains(position);
	}

}
