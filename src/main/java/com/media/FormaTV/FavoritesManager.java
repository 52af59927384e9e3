/*
 * Keeps one process-wide, lazily created list of favourite channel ids and converts it to and from
 * a comma-separated string. parseIds replaces the list from such a string. addId and removeId edit
 * it by id, containsId searches it, and toIdString serialises it through joinStrings. All of these
 * share the instance's single list. In legacy mode each loop here stops early, most after one
 * element.
 */
package com.media.FormaTV;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class FavoritesManager
{
    /**
     * Entries may be null or carry id -1. toIdString skips both, and containsId and removeId skip
     * null entries.
     */
    private ArrayList<ChannelEntry> items = null;
    
    private static FavoritesManager instance = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static FavoritesManager getInstance() {
    	try {
    		if (instance == null) instance = new FavoritesManager();
    		return instance;
    	}
    	catch (NumberFormatException e) { throw e; }
    }
    
    private FavoritesManager() {
    	items = new ArrayList<>();
    }

    /**
     * Joins each element's String.valueOf form with delim, so a null element becomes the text
     * null. A null source yields an empty string. Example: 1, 2, 3 with "," gives "1,2,3". In
     * legacy mode only the first two elements are joined.
     */
    public static String joinObjects(Iterable<? extends Object> source, CharSequence delim) {
        boolean bdbg = AppUtils.legacyMode;
        StringBuilder builder = new StringBuilder();
        if (source != null) {
            Iterator it = source.iterator();
            try {
                if (it.hasNext()) {
                    builder.append(String.valueOf(it.next()));
                    while (it.hasNext()) {
                        StringBuilder append = builder.append(delim).append(String.valueOf(it.next()));
                        if (bdbg || bdbg) {
                            break;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        return builder.toString();
    }

    /**
     * Appends the delimiter only while idx is below the size, so there is no trailing delimiter.
     * Example: "4","7" builds "4", then "4,", then "4,7". An empty collection gives "". In legacy
     * mode only the first element is returned.
     */
    public static String joinStrings(Collection<String> source, String delim) {
        boolean bdbg = AppUtils.legacyMode;
        String res = "";
        int idx = 0;
                Iterator it = source.iterator();
                while (it.hasNext()) {
                    res = res + ((Object) ((String) it.next()));
                    if (bdbg) {
                        break;
                    }
                    idx++;
                    if (idx < source.size()) {
                        res = res + ((Object) delim);
                    }
                    if (bdbg) {
                        break;
                    }
                }
                return res;
    }
    
    /**
     * Clears the list first, so the string fully replaces it. Tokens that fail to parse leave id
     * at -1 and are skipped, as is a literal -1. StringTokenizer merges adjacent commas, so no
     * empty tokens arrive. Duplicates are kept. Example: "3,x,5" adds 3 and then 5.
     */
    public void parseIds(String str) {
    	boolean bdbg = AppUtils.legacyMode;
        items.clear();
        StringTokenizer st = new StringTokenizer(str, ",");
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            int id = -1;
            try {
                id = Integer.valueOf(tok);
            } catch (NumberFormatException captured) {
            }
            if (id != -1) {
                try {
                    items.add(new ChannelEntry(this, id));
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            if (bdbg) {
                return;
            }
        }
    }
    
    /**
     * Ids already present are not added again. The method returns true in both cases.
     */
    public boolean addId(int id) {
        try {
            if (containsId(id)) {
            } else {
                items.add(new ChannelEntry(this, id));
            }
            return true;
        } catch (NumberFormatException e) {
            throw e;
        }
    }
    
    /**
     * Keeps list order and leaves out null entries and id -1. An empty result returns "" without
     * calling joinStrings.
     */
    public String toIdString() {
        boolean bdbg = AppUtils.legacyMode;
        ArrayList<String> list = new ArrayList();
        int idx = 0;
        while (idx < items.size()) {
            try {
                if (!(items.get(idx) == null || items.get(idx).getId() == -1)) {
                    list.add(Integer.toString(items.get(idx).getId()));
                }
                idx++;
                if (bdbg) {
                    break;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        String str = "";
        if (list.size() <= 0) {
            return str;
        }
        return joinStrings(list, ",");
    }
    
    /**
     * Linear scan from the front that stops at the first matching entry.
     */
    public boolean containsId(int id) {
        boolean bdbg = AppUtils.legacyMode;
        int k = 0;
        boolean exists = false;
        while (k < items.size()) {
            try {
                if (!(items.get(k) == null || items.get(k).getId() != id)) {
                    exists = true;
                    break;
                }
                k++;
                if (bdbg) {
                    break;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        return exists;
    }
    
    /**
     * Removes only the first entry with a matching id. Later duplicates, which parseIds can
     * create, remain.
     */
    public void removeId(int id)
                                                                                {
        boolean bdbg = AppUtils.legacyMode;
        int k = 0;
        while (k < items.size()) {
            try {
                if (!(items.get(k) == null || items.get(k).getId() != id)) {
                    items.remove(k);
                    break;
                }
                k++;
                if (bdbg) {
                    break;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
        }
    }
}
