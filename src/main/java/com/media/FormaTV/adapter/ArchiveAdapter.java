/*
 * Array adapter that shows a channel's programs as archive_item rows. setItems resets all per-list
 * state and records each row's start time by position; lookups find programs or positions by start
 * time, start and end, or a moment inside a program. selectProgram marks one program, and getView
 * paints its row in the selected colour, writes the start time and title, and shows the record
 * marker for programs that have begun. Most loops read the static GroupListAdapter.bypassLoops
 * flag, which the constructor can flip and which cuts them short.
 */
package com.media.FormaTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.media.FormaTV.ChannelsActivity;
import com.media.FormaTV.EpgButton;
import com.media.FormaTV.AppUtils;
import com.media.FormaTV.R;
import com.media.FormaTV.TextDrawable;
import com.media.FormaTV.service.GuideData;
import com.media.FormaTV.service.Program;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class ArchiveAdapter extends ArrayAdapter<Program> {
    /**
     * When true, getView hides the record marker on every row; setItems resets it to false.
     */
    private boolean recInfoHidden;
    /**
     * Set to -1 by setItems and clearSelectedPosition, or to any value by setSelectedPosition.
     */
    private int selectedPosition;
    /**
     * Program whose time slot gets the selected background in getView; null means no row is
     * highlighted.
     */
    private Program currentProgram;
    private Drawable[] labelBackgrounds;
    private int pastColor;
    private int liveColor;
    private int selectedColor;
    private TimeZone defaultTimeZone;
    /**
     * Maps a row position to the start time stored for it; created anew by each setItems call.
     */
    private HashMap<Integer, Long> timeByPosition;
    private Context context;

    /**
     * Built once at class load by passing each packed literal through toChars and unpackString;
     * entries are used only by index: 0 and 4 as date patterns, 1 as a time-zone id, 2, 3, 5 and 6
     * as colours for Color.parseColor, 7 as a system service name, 8 as a system feature name, and
     * 9 as the format of the time label.
     */
    private static final String[] strings = {
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars(""))
    };

    private Calendar calendar;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;

    /**
     * Copies the string's chars; a single-char string also has its char XORed with 21 before
     * unpackString runs.
     */
    private static char[] toChars(String strValue) {
        char[] result = strValue.toCharArray();
        if (result.length == 1) {
            result[0] ^= 21;
        }
        return result;
    }

    /**
     * XORs each char in place with a key picked by its index mod 5 from a cycle of five values,
     * then returns the interned result.
     */
    private static String unpackString(char[] value) {
        int n = value.length;
        for (int i = 0; n > i; ++i) {
            char oldCh = value[i];
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 21;
                    break;
            }
            value[i] = (char) (oldCh ^ key);
        }
        return new String(value).intern();
    }

    public ArchiveAdapter(Context context, ArrayList<Program> categories) {
        super(context, R.layout.archive_item);
        this.context = context;
        // The calendar, and through it dateFormat, and timeFormat all use the zone named by
        // strings[1], not the device zone kept in defaultTimeZone.
        this.calendar = new GregorianCalendar(TimeZone.getTimeZone(strings[1]));
        this.timeFormat = new SimpleDateFormat(strings[4]);
        this.timeFormat.setTimeZone(TimeZone.getTimeZone(strings[1]));
        this.dateFormat = new SimpleDateFormat(strings[0]);
        this.dateFormat.setCalendar(this.calendar);
        this.defaultTimeZone = TimeZone.getDefault();
        this.currentProgram = null;
        this.labelBackgrounds = new Drawable[2];
        TextDrawable drawable1 = new TextDrawable(this.context);
        drawable1.setText("");
        drawable1.setTextColor(Color.parseColor(strings[3]));
        drawable1.setAlignment(Layout.Alignment.ALIGN_CENTER);
        TextDrawable drawable2 = new TextDrawable(this.context);
        drawable2.setText("");
        drawable2.setTextColor(Color.parseColor(strings[2]));
        drawable2.setAlignment(Layout.Alignment.ALIGN_CENTER);
        this.labelBackgrounds[0] = drawable1;
        this.labelBackgrounds[1] = drawable2;
        // Filling happens here, before the flag toggle below, so this first fill sees the flag as
        // it was before this adapter was built.
        setItems(categories);
        if (ChannelsActivity.darkTheme) {
            // Flips the flag shared with the other adapters every time one is built under the dark
            // theme, so two such constructions leave it as it started.
            GroupListAdapter.bypassLoops = true ^ GroupListAdapter.bypassLoops;
        }
    }

    /**
     * Returns the index of the first program whose start time equals the target, or -1 if none
     * does; for start times 100, 200, 300 and a target of 200 the result is 1. When the flag is
     * set, it instead returns the first program's start time, or -1 on an empty list.
     */
    public int findPositionById(int targetValue) {
        boolean ad = GroupListAdapter.bypassLoops;
        int pos = -1;
        for (int i = 0; i < getCount(); i++) {
            int val = getItem(i).getStartTime();
            if (ad){
                return val;
            }
            if (val == targetValue) {
                pos = i;
                if (ad){
                    return -1;
                }
                break;
            }
            if (ad) {
                break;
            }
        }
        return pos;
    }

    /**
     * Same search as findPositionById, but a row matches only when both its start and its end time
     * equal the arguments.
     */
    public int findPositionByStartAndEnd(int startTime, int endTime) {
        boolean ad = GroupListAdapter.bypassLoops;
        int pos = -1;
        for (int i = 0; i < getCount(); i++) {
            Program item = getItem(i);
            int val = item.getStartTime();
            if (ad){
                return val;
            }
            if (val == startTime && item.getEndTime() == endTime) {
                pos = i;
                if (ad){
                    return -1;
                }
                break;
            }
            if (ad) {
                break;
            }
        }
        return pos;
    }

    /**
     * Compares the start time against a long argument and returns the first matching program, or
     * null.
     */
    public Program getProgramByStart(long time) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getStartTime() == time) {
                return getItem(i);
            }
        }
        return null;
    }

    public void clearCurrentProgram() {
        this.currentProgram = null;
    }

    /**
     * Needs timeByPosition, which setItems creates; the constructor runs setItems, so the map
     * exists after construction.
     */
    public void putTimeForPosition(int position, long time) {
        this.timeByPosition.put(position, time);
    }

    /**
     * Loads the guide's upcoming programs through setItems, so the same reset applies.
     */
    public void setItemsFrom(GuideData guide) {
        setItems(guide.getUpcomingPrograms());
    }

    /**
     * The list and each program in it must be non-null, since size and getStartTime are called on
     * them. After loading three programs starting at 10, 20 and 30, the map holds {0:10, 1:20,
     * 2:30}.
     */
    public void setItems(ArrayList<Program> programs) {
        boolean ad = GroupListAdapter.bypassLoops;
        clear();
        clearCurrentProgram();
        this.timeByPosition = new HashMap<>();
        this.recInfoHidden = false;
        this.selectedPosition = -1;
        // Row colours are parsed again on every refill from entries 3, 6 and 5 of the string
        // table.
        this.liveColor = Color.parseColor(strings[3]);
        this.pastColor = Color.parseColor(strings[6]);
        this.selectedColor = Color.parseColor(strings[5]);
        for (int i = 0; i < programs.size(); i++) {
            Program value = programs.get(i);
            add(value);
            putTimeForPosition(i, value.getStartTime());
            // With the flag set, only the first program is added and mapped.
            if (ad) {
                return;
            }
        }
    }

    public void setRecInfoHidden(boolean hiddenValue) {
        this.recInfoHidden = hiddenValue;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Both ends are inclusive, so a program from 100 to 200 matches 100 and 200; when two programs
     * share a boundary, the earlier row wins.
     */
    public Program getProgramAtTime(long time) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getStartTime() <= time && getItem(i).getEndTime() >= time) {
                return getItem(i);
            }
        }
        return null;
    }

    public void clearSelectedPosition() {
        this.selectedPosition = -1;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Unboxes the stored value, so a position never put in the map throws a NullPointerException.
     */
    public long getTimeForPosition(int position) {
        return this.timeByPosition.get(position).longValue();
    }

    /**
     * Highlights the first program whose start time matches; with no match, the earlier selection
     * is still cleared. With the flag set, only the first row is checked.
     */
    public void selectProgram(long startTime) {
        boolean ad = GroupListAdapter.bypassLoops;
        clearCurrentProgram();
        for (int i = 0; i < getCount(); i++) {
            Program program = getItem(i);
            if (program.getStartTime() == startTime) {
                this.currentProgram = program;
                if (ad) {
                    return;
                }
                return;
            }
            if (ad) {
                return;
            }
        }
    }

    /**
     * Reuses a recycled row only when its tag holds a ChannelViewHolder; otherwise it inflates a
     * new row and caches its child views in a new holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean ad = GroupListAdapter.bypassLoops;
        ChannelViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof ChannelViewHolder)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(strings[7]);
            holder = new ChannelViewHolder();
            convertView = inflater.inflate(R.layout.archive_item, null);
            holder.recordInfo = convertView.findViewById(R.id.program_rec_info);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.epgButton = (EpgButton) convertView.findViewById(R.id.epg_button);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        Program program = getItem(position);
        if (program != null) {
            // On devices that report the feature named by strings[8], time and description text
            // are drawn in white (-1 is the ARGB value 0xFFFFFFFF).
            boolean hasFeature = context.getPackageManager().hasSystemFeature(strings[8]);
            if (hasFeature) {
                if (holder.time != null) {
                    holder.time.setTextColor(-1);
                }
                if (holder.description != null) {
                    holder.description.setTextColor(-1);
                }
            }
            // Every row sets its background either way, so a recycled row does not keep a stale
            // highlight.
            if (this.currentProgram != null && program.isSameSlot(this.currentProgram)) {
                convertView.setBackgroundColor(this.selectedColor);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            if (holder.recordInfo != null) {
                // Hidden mode makes the marker invisible and, unless the flag is set, skips the
                // check below.
                if (recInfoHidden) {
                    holder.recordInfo.setVisibility(View.INVISIBLE);
                }
                if (!recInfoHidden || ad) {
                    // Start times are in seconds, so the clock is divided by 1000; a program
                    // starting at 1000 shows the marker once the clock passes 1,000,000 ms. With
                    // the flag set, the marker ends invisible in every case.
                    if (System.currentTimeMillis() / 1000 > program.getStartTime()) {
                        holder.recordInfo.setVisibility(View.VISIBLE);
                        if (ad) {
                            holder.recordInfo.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.recordInfo.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (holder.time != null) {
                int serverOffset = AppUtils.getServerTimeOffset();
                // Multiplying by 1000L keeps the math in long, because second-based times near
                // current dates overflow int when turned into milliseconds; the server offset is
                // then added to that millisecond value.
                Date date = new Date(program.getStartTime() * 1000L + serverOffset);
                // A new formatter with no zone set formats in the device's default zone, unlike
                // the timeFormat field.
                SimpleDateFormat sdf = new SimpleDateFormat(strings[4]);
                String timeText = String.format(strings[9], sdf.format(Long.valueOf(date.getTime())));
                holder.time.setText(timeText);
            }
            if (holder.description != null) {
                holder.description.setText(program.getDisplayTitle());
            }
            if (holder.epgButton != null) {
                holder.epgButton.setProgram(program);
            }
        }
        return convertView;
    }

    /**
     * Along with areAllItemsEnabled, makes every row selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
