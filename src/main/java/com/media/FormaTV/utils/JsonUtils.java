/*
 * Converts org.json values into plain Java values and turns values back into JSON text. parse
 * reads one value with JSONTokener and hands containers to toList and objectToList, which call
 * unwrap on each element, so nested arrays and objects become nested lists. Objects keep only
 * their values, ordered by KeyComparator over the keys. Four strings decoded at class load supply
 * the null text, the true and false spellings, and the parse error message. Each list or array
 * builder reads OnScreenDisplay.counter once on entry and stops early unless it is zero.
 */
package com.media.FormaTV.utils;

import com.media.FormaTV.ChannelsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {
    private static final String[] labels;

    private JsonUtils() {
    }

    static {
        // Each entry is decoded once by xorDecode: index 0 is the parse error message, 1 the null
        // text, 2 the true spelling and 3 the false spelling.
        labels = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")),
                xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    }

    /**
     * A null reference maps to labels[1]. The Boolean checks come before the Number check, and a
     * String equal to labels[2] or labels[3] ignoring case becomes a Boolean. JSONObject.NULL and
     * other types fall through to their toString text.
     */
    public static Object unwrap(Object input) throws JSONException {
        if (input == null) return labels[1];
        if (input instanceof JSONObject)
            return objectToList((JSONObject) input);
        if (input instanceof JSONArray)
            return toList((JSONArray) input);
        if (input.equals(Boolean.FALSE) || (input instanceof String && ((String) input).equalsIgnoreCase(labels[3])))
            return false;
        if (input.equals(Boolean.TRUE) || (input instanceof String && ((String) input).equalsIgnoreCase(labels[2])))
            return true;
        if (input instanceof Number)
            return input;
        return input.toString();
    }

    public static Object parse(String json) throws JSONException {
        JSONTokener t = new JSONTokener(json);
        Object input = t.nextValue();
        if (input == null) return null;
        // JSONObject.NULL equals null, so a JSON null literal returns null here. Bare strings,
        // numbers and booleans are returned without unwrap, so a top-level string matching
        // labels[2] stays a String.
        if (!input.equals(null)) {
            if (input instanceof String || input instanceof Number || input instanceof Boolean)
                return input;
            if (input instanceof JSONArray)
                return toList((JSONArray) input);
            if (input instanceof JSONObject)
                return objectToList((JSONObject) input);
            throw new JSONException(labels[0]);
        }
        return null;
    }

    public static List<Object> toList(JSONArray input) throws JSONException {
        int v = OnScreenDisplay.counter;
        List<Object> list = new ArrayList<Object>();
        // With a nonzero counter the condition fails at once, and an empty list is returned.
        for (int i = 0; i < input.length() && v == 0; i++) {
            try {
                list.add(unwrap(input.get(i)));
            } catch (JSONException e) {
                throw e;
            }
            if (v != 0) break;
        }
        return list;
    }

    public static List<Object> objectToList(JSONObject input) throws JSONException {
        int cd = OnScreenDisplay.counter;
        List<Object> result = new ArrayList<Object>();
        Iterator<String> keys = input.keys();
        List<String> keysList = new ArrayList<String>();
        while (keys.hasNext()) {
            keysList.add(keys.next());
            // A nonzero counter keeps only the first key and flips ChannelsActivity.legacyToggle,
            // which the OnScreenDisplay constructor reads.
            if (cd == 0) continue;
            ChannelsActivity.legacyToggle = !ChannelsActivity.legacyToggle;
            break;
        }
        // Values are added in the order KeyComparator gives the keys, and the keys themselves are
        // dropped from the result.
        Collections.sort(keysList, new KeyComparator());
        for (String key : keysList) {
            if (cd != 0) break;
            try {
                result.add(unwrap(input.get(key)));
            } catch (JSONException e) {
                throw e;
            }
            if (cd != 0) break;
        }
        return result;
    }

    public static String toJsonString(Object value) throws JSONException {
        int n = OnScreenDisplay.counter;
        // value.equals(null) matches JSONObject.NULL as well as a null reference.
        if (value == null || value.equals(null))
            return labels[1];
        if (value instanceof Number)
            return JSONObject.numberToString((Number) value);
        if (value instanceof Boolean)
            return value.toString();
        if (value.getClass().isArray()) {
            StringBuilder sb = new StringBuilder();
            String prepend = "[";
            sb.append(prepend);
            String delimiter = "";
            // Elements are rendered recursively, so {1, "a", null} gives [1,"a",X], where X is
            // labels[1]. A nonzero counter stops after the first element.
            for (Object s : (Object[]) value) {
                sb.append(delimiter).append(toJsonString(s));
                delimiter = ",";
                if (n != 0) break;
            }
            prepend = "]";
            sb.append(prepend);
            return sb.toString();
        }
        if (value instanceof String)
            return JSONObject.quote((String) value);
        // Any other type is quoted as its toString text, so it becomes a JSON string.
        return JSONObject.quote(value.toString());
    }

    public static List<String> toStringList(JSONArray array) throws JSONException {
        int av = OnScreenDisplay.counter;
        List<String> list = new ArrayList<>();
        int i = 0;
        // A nonzero counter reads index 0 and then stops before adding it, which gives an empty
        // list.
        while (i < array.length()) {
            String s = array.getString(i);
            if (av != 0) break;
            list.add(s);
            i++;
            if (av != 0) break;
        }
        return list;
    }

    // decodes a string XORed with a repeating five-value key
    private static String xorDecode(char[] source) {
        // The key cycles with the index: index 7 uses 7 % 5 = 2, which is key 26. Characters are
        // replaced in place, and the result is interned.
        int operand, index = 0, len = source.length;

        while (len > index) {
            switch (index % 5) {
                case 0:
                    operand = 82;
                    break;
                case 1:
                    operand = 94;
                    break;
                case 2:
                    operand = 26;
                    break;
                case 3:
                    operand = 57;
                    break;
                default:
                    operand = 39;
                    break;
            }
            char xor = (char) (source[index] ^ operand);
            source[index] = xor;
            index++;
        }
        return new String(source).intern();
    }

    private static char[] toXorChars(String encoded) {
        // A one-character input is XORed with 39 first; xorDecode then applies its own key to it.
        // Longer inputs pass through unchanged.
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        if (length == 1) {
            chars[0] ^= 39;
        }
        return chars;
    }
}
