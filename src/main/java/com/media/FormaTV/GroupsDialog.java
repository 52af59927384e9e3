/*
 * Dialog that lists channel groups in a ListView and marks the one that matches a selected id. The
 * constructor stores the groups and the id. onCreate builds the view, attaches a
 * GroupSpinnerAdapter and the click and key listeners, and then calls refreshGroups, which loads
 * the groups into the adapter and picks the row to select. setGroups later replaces the list and
 * the id and refreshes again. The static accessors let other classes in the package read the list
 * view and write the chosen group and list mode, which callers then read back through
 * getSelectedGroup, getGroupType and isGroupsChanged.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.media.FormaTV.adapter.GroupSpinnerAdapter;
import com.media.FormaTV.service.ChannelGroup;

import java.util.ArrayList;

public class GroupsDialog extends AlertDialog {
    /**
     * Resolved once at class load through toCharArray and decodeString; onCreate passes it to
     * getSystemService and casts the result to LayoutInflater.
     */
    private static final String        decodedKey = decodeString(toCharArray(""));
    private Context                    context;
    private ChannelGroup               selectedGroup;
    /**
     * Package-private so other classes can set it; this class only resets it to false, in the
     * constructors, in onCreate and on each refresh.
     */
    boolean                            groupsChanged;
    private ArrayList<ChannelGroup> groups;
    private ListView                   listView;
    /**
     * -1 means no selection; refreshGroups treats 5668 and 5669 as special cases and compares any
     * other value with each group's getOrder().
     */
    private int                        selectedGroupId;
    private ChannelsActivity           activity;
    private ListMode             groupType;
   

    /**
     * These static accessors give other classes in the package access to private fields; each
     * setter returns the value it stored, so a caller can assign and use it in one expression.
     */
    static ListView getListView(GroupsDialog dialog) {
        return dialog.listView;
    }

    static ListMode setGroupType(GroupsDialog dialog, ListMode type) {
        dialog.groupType = type;
        return type;
    }

    static ChannelGroup setSelectedGroup(GroupsDialog dialog, ChannelGroup group) {
        dialog.selectedGroup = group;
        return group;
    }

    /**
     * Resets the list mode to groups and clears the changed flag, then pushes groups into the
     * adapter and selects a row. It needs onCreate to have set listView; if the list has no
     * adapter, only the two resets happen.
     */
    private void refreshGroups() {
        boolean legacyMode = AppUtils.legacyMode;
        int i = 0;
        Handler handler;
        this.groupType = ListMode.eGroups;
        this.groupsChanged = false;
        GroupSpinnerAdapter groupAdapter = (GroupSpinnerAdapter) this.listView.getAdapter();
        if (groupAdapter != null) {
            groupAdapter.setItems(this.groups);
            groupAdapter.setTextTinted(true);
            groupAdapter.notifyDataSetChanged();
            // With legacyMode off, an id of -1 or 5668 selects row 0 and returns, and 5669 selects
            // row 1 and returns, with no search.
            if (this.selectedGroupId == -1 || this.selectedGroupId == 5668) {
                this.listView.setSelection(0);
                if (!legacyMode) {
                    return;
                }
            }
            if (this.selectedGroupId == 5669) {
                this.listView.setSelection(1);
                if (!legacyMode) {
                    return;
                }
            }
            // Otherwise the rows are scanned for a non-null group whose getOrder() equals the id;
            // for example, id 7 with orders 3, 7 and 9 checks and selects row 1. With legacyMode
            // off, a match returns at once and no match leaves nothing checked.
            while (i < groupAdapter.getCount()) {
                ChannelGroup group = groupAdapter.getItem(i);
                if (group != null && group.getOrder() == this.selectedGroupId) {
                    this.listView.setItemChecked(i, true);
                   listView.setSelection(i);
                    // The no-argument Handler is bound to the calling thread's Looper and is
                    // handed to GroupsPostRunnable, which runs on a new thread.
                    handler = new Handler();
                    new Thread(new GroupsPostRunnable(this, handler)).start();
                    if (!legacyMode) {
                        return;
                    }
                }
                i++;
                if (legacyMode) {
                    return;
                }
            }
        }
    }
    
    /**
     * Theme constructor: it starts with an empty group list, no selection (-1) and no activity.
     */
    public GroupsDialog(Context context, int theme) 
    {
        super(context, theme);
        this.groupsChanged = false;
        this.listView = null;
        this.context = context;
        this.groups = new ArrayList();
        this.selectedGroupId = -1;
        this.groupType = ListMode.eGroups;
        this.activity = null;
    }
    
    /**
     * Stores the given list reference as it is; the groups appear once onCreate runs
     * refreshGroups.
     */
    public GroupsDialog(Context context, ChannelsActivity activity, ArrayList<ChannelGroup> groups, int selected) {
        super(context);
        this.listView = null;
        this.groupsChanged = false;
        this.context = context;
        this.groups = groups;
        this.selectedGroupId = selected;
        this.groupType = ListMode.eGroups;
        this.activity = activity;
    }

    /**
     * XORs each char in place with one of five keys, chosen by index mod 5 so that indices 0 and 5
     * share a key, and returns the interned result; the input array is modified.
     */
    private static String decodeString(char[] input) {
        for (int i = 0, len = input.length; len > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 28;
                    break;
            }
            input[i] = (char) (key ^ input[i]);
        }
        return new String(input).intern();
    }

    /**
     * Copies the string to a char array and, for a one-char string only, XORs that char once more
     * with the key decodeString uses at index 4.
     */
    private static char[] toCharArray(String str) {
        char[] input = str.toCharArray();
        if (input.length == 1) {
            input[0] = (char) (input[0] ^ 28);
        }
        return input;
    }

    /**
     * Replaces the group list and the selection id and reapplies them at once; call it only after
     * onCreate, because refreshGroups uses listView.
     */
    public void setGroups(ArrayList<ChannelGroup> groups, int selected) {
        this.groups = groups;
        this.selectedGroupId = selected;
        refreshGroups();
    }

    public ChannelGroup getSelectedGroup() {
        return this.selectedGroup;
    }

    public ListMode getGroupType() {
        return this.groupType;
    }

    public boolean isGroupsChanged() {
        return this.groupsChanged;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is given before super.onCreate, because AlertDialog builds its layout there and
        // picks up a custom view only at that point.
        View root = ((LayoutInflater) getContext().getSystemService(decodedKey)).inflate(R.layout.groups, null);
        setView(root);
        this.groupsChanged = false;
        setCancelable(true);
        setTitle(R.string.select_group);
        // requestWindowFeature must come before super.onCreate installs the content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // listView exists only from here on, so any refreshGroups call before this would find it
        // null.
        this.listView = (ListView) root.findViewById(R.id.list_groups);
        // The adapter starts empty; the refreshGroups call at the end fills it from groups.
        GroupSpinnerAdapter groupAdapter = new GroupSpinnerAdapter(this.context, new ArrayList());
        groupAdapter.setTextTinted(true);
        this.listView.setAdapter(groupAdapter);
        this.listView.setOnItemClickListener(new GroupClickListener(this));
        this.listView.setOnKeyListener(new KeyHandler(this));
        refreshGroups();
    }
    
}
