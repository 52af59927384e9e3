/*
 * Array adapter for a groups spinner in which each row shows the group's alternate name and a
 * coloured mark. buildView serves both the closed view and the dropdown. Five special order values
 * get fixed positions in findPositionByType and fixed mark colours in buildView, while other
 * groups use their own colour and are found by searching. setTextTinted switches the name text to
 * a fixed colour, and the shared GroupListAdapter.bypassLoops flag changes how the searches and
 * the colour switch behave.
 */
package com.media.FormaTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.FormaTV.R;
import com.media.FormaTV.service.ChannelGroup;

import java.util.ArrayList;

public class GroupSpinnerAdapter extends ArrayAdapter<ChannelGroup> {
    /**
     * When true, buildView sets the name text to the colour from strings[1]; it starts false.
     */
    private boolean textTinted;
    private Context context;

    /**
     * Filled at class load through toChars and unpackString; index 5 is the inflater service name,
     * index 1 the tint colour, and indexes 0, 2, 3, 4 and 6 the colours of the special group
     * marks.
     */
    private static final String[] strings = {
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars("")),
            unpackString(toChars(""))
    };

    /**
     * Copies the chars; a single-char string also has its char XORed with 0x5f.
     */
    private static char[] toChars(String strValue) {
        char[] result = strValue.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x5f;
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
                    key = 120;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 95;
                    break;
            }
            value[i] = (char) (oldCh ^ key);
        }
        return new String(value).intern();
    }

    public GroupSpinnerAdapter(Context context, ArrayList<ChannelGroup> categories) {
        super(context, R.layout.groups_spinner);
        this.context = context;
        this.textTinted = false;
        setItems(categories);
    }

    /**
     * Without the flag, the orders 5668, 5669, 5675, 5671 and 5677 map straight to positions 0 to
     * 4, and any other order is searched by getOrder, giving 0 on a miss. With the flag set, every
     * check runs in turn: target 5675 takes 0 from the else branch and then 2, and the loop
     * returns 2 at once when the list is non-empty.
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
            if (targetType == 5675) {
                position = 2;
                if (!ad) {
                    break found;
                }
            }
            if (targetType == 5671) {
                position = 3;
                if (!ad) {
                    break found;
                }
            }
            if (targetType == 5677) {
                position = 4;
                if (!ad) {
                    break found;
                }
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
        boolean ad = GroupListAdapter.bypassLoops;
        TextView nameTextView;
        ImageView imageView;
        // The inflater is fetched on every call, even when a recycled view is reused.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(strings[5]);
        // Any non-null recycled view is reused as it is, so the layout must contain group_name and
        // group_mark; neither lookup below is null-checked.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.groups_spinner, parent, false);
        }
        ChannelGroup group = getItem(position);
        if (group != null) {
            nameTextView = (TextView) convertView.findViewById(R.id.group_name);
            nameTextView.setText(group.getDisplayAltName());
            nameTextView.setPadding(5, 7, 5, 7);
            if (this.textTinted) {
                nameTextView.setTextColor(Color.parseColor(strings[1]));
            }
            imageView = (ImageView) convertView.findViewById(R.id.group_mark);
            int backgroundColor;
            // Groups default to their own colour, and the five special orders override it.
            backgroundColor = group.getColor();
            switch (group.getOrder()) {
                // Without the flag, each case sets its own colour and breaks. With the flag set,
                // the cases fall through to 5677, so every special order ends with the colour from
                // strings[2].
                case 5668:
                    backgroundColor = Color.parseColor(strings[6]);
                    if (!ad) {
                        break;
                    }
                case 5669:
                    backgroundColor = Color.parseColor(strings[0]);
                    if (!ad) {
                        break;
                    }
                case 5675:
                    backgroundColor = Color.parseColor(strings[4]);
                    if (!ad) {
                        break;
                    }
                case 5671:
                    backgroundColor = Color.parseColor(strings[3]);
                    if (!ad) {
                        break;
                    }
                case 5677:
                    backgroundColor = Color.parseColor(strings[2]);
                    break;
            }
            imageView.setBackgroundColor(backgroundColor);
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

    public void setTextTinted(boolean tintedValue) {
        this.textTinted = tintedValue;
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
