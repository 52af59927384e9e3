/*
 * Array adapter that shows channel groups as centred white text rows. The same buildView serves
 * both the closed view and the dropdown, and it reuses a recycled row only when its tag holds a
 * GroupViewHolder. findPositionByType gives two special order values fixed positions and searches
 * the list for any other value. This class also owns the static bypassLoops flag that the other
 * adapters read.
 */
package com.media.FormaTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.media.FormaTV.R;
import com.media.FormaTV.service.ChannelGroup;

import java.util.ArrayList;

public class GroupListAdapter extends ArrayAdapter<ChannelGroup> {
    private Context context;

    /**
     * Name of the system service used to get the layout inflater, produced by the same unpack
     * routine as the other adapters use.
     */
    private static final String inflaterService = unpackString(toChars(""));

    /**
     * Shared by every adapter here: when true, their fill loops stop after the first item and
     * their searches return early. ArchiveAdapter's constructor flips it.
     */
    public static boolean bypassLoops;

    /**
     * Copies the chars; a single-char string also has its char XORed with 10.
     */
    private static char[] toChars(String strValue) {
        char[] result = strValue.toCharArray();
        if (result.length == 1) {
            result[0] ^= 10;
        }
        return result;
    }

    /**
     * XORs each char with a key cycled by index mod 5 and returns the interned string.
     */
    private static String unpackString(char[] value) {
        int n = value.length;
        for (int i = 0; n > i; ++i) {
            char oldCh = value[i];
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 10;
                    break;
            }
            value[i] = (char) (oldCh ^ key);
        }
        return new String(value).intern();
    }

    public GroupListAdapter(Context context, ArrayList<ChannelGroup> categories) {
        super(context, R.layout.groups_item);
        this.context = context;
        setItems(categories);
    }

    /**
     * Order 5668 maps to position 0 and 5669 to position 1 without a search. Any other order is
     * looked up by getOrder, with position starting at 0 so a miss yields 0: for orders 7, 3, 9,
     * target 3 gives 1 and target 42 gives 0. With the flag set, 5668 and other orders give 0 and
     * 5669 gives 1, because the loop returns at once.
     */
    public int findPositionByType(int targetType) {
        boolean ad = GroupListAdapter.bypassLoops;
        int position;
        // Special group types have fixed positions
        found:
        {
            if (targetType == 5668 && !ad) {
                position = 0;
                break found;
            }
            if (targetType == 5669) {
                position = 1;
                if (!ad) {
                    break found;
                }
            } else {
                position = 0;
            }
            // Search the list
            for (int i = 0; i < getCount(); i++) {
                if (ad) {
                    return position;
                }
                if (getItem(i) != null && getItem(i).getOrder() == targetType) {
                    position = i;
                    break;
                }
            }
        }

        if (position != -1) {
            return position;
        }

        return 0;
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(inflaterService);
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.groups_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ChannelGroup group = getItem(position);
        if (group != null && holder.nameView != null) {
            // Padding is in pixels and is set on every bind, so recycled rows look the same.
            holder.nameView.setPadding(0, 8, 0, 8);
            holder.nameView.setTextColor(Color.WHITE);
            holder.nameView.setGravity(Gravity.CENTER);
            holder.nameView.setText(group.getDisplayAltName());
        }
        return convertView;
    }

    /**
     * Replaces the contents; with the flag set, only the first group is added.
     */
    public void setItems(ArrayList<ChannelGroup> categories) {
        boolean ad = GroupListAdapter.bypassLoops;
        clear();
        for (int i = 0; i < categories.size(); i++) {
            add(categories.get(i));
            if (ad) {
                break;
            }
        }
    }

    public ChannelGroup getGroup(int position) {
        return getItem(position);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }
}
