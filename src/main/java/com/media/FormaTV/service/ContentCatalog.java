/*
 * Fills three lists, channels, genres and films, from three JSON arrays in one object, turning
 * each element into a TokenResponse, StatusResponse or ResultResponse through its parseJson.
 * parseLists only appends, so a reload needs clearAll first or the lists hold both old and new
 * entries. The getters hand out the live lists, so changes made through them show up here.
 */
package com.media.FormaTV.service;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentCatalog {

    /**
     * Array keys used by position: index 1 for channels, 0 for genres, 2 for films.
     */
    private static final String keys[] = {
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars(""))
    };
    private ArrayList<StatusResponse> genres;
    private ArrayList<ResultResponse> films;
    private ArrayList<TokenResponse> channels;

    public ContentCatalog() {
        super();
        genres = new ArrayList<StatusResponse>();
        films = new ArrayList<ResultResponse>();
        channels = new ArrayList<TokenResponse>();
    }

    /**
     * XORs char i in place with the value this class picks for i % 5, then interns the string.
     */
    private static String decodeString(char[] encoded) {
        char[] chars = encoded;
        int j = encoded.length;
        for (int i = 0; i < j; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0x32);
                    break;
                case 1:
                    c = (char) (c ^ 0x1b);
                    break;
                case 2:
                    c = (char) (c ^ 0x6c);
                    break;
                case 3:
                    c = (char) (c ^ 0x7f);
                    break;
                case 4:
                    c = (char) (c ^ 0x41);
                    break;
            }
            chars[i] = c;
        }

        return new String(chars).intern();
    }

    /**
     * A one-char input gets its char XORed with the value decodeString uses for position 4; other
     * lengths pass through unchanged.
     */
    private static char[] stringToChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 0x41);
        return chars;
    }

    public ArrayList<TokenResponse> getChannels() {
        return channels;
    }

    /**
     * Handles channels, then genres, then films; a missing or non-array key is logged and only
     * that list is skipped. A null json does nothing.
     */
    public void parseLists(JSONObject json) {
        int counter = Channel.counter;
        if (json != null) {
            JSONArray _channels;
            try {
                _channels = json.getJSONArray(keys[1]);
            } catch (JSONException e) {
                _channels = null;
                e.printStackTrace();
            }
            if (_channels != null) {
                for (int i = 0; i < _channels.length(); i++) {
                    TokenResponse item = new TokenResponse();

                    try {
                        // If the element is not an object or parseJson throws, the item is still
                        // added, so each list keeps one entry per element, possibly only partly
                        // filled.
                        item.parseJson(_channels.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    channels.add(item);
                    // With Channel.counter nonzero, each loop stops after its first element.
                    if (counter != 0)
                        break;
                }
            }

            JSONArray _genres;
            try {
                _genres = json.getJSONArray(keys[0]);
            } catch (JSONException e) {
                _genres = null;
                e.printStackTrace();
            }
            if (_genres != null) {
                for (int i = 0; i < _genres.length(); i++) {
                    StatusResponse item = new StatusResponse();

                    try {
                        item.parseJson(_genres.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    genres.add(item);

                    if (counter != 0)
                        break;
                }
            }

            JSONArray _films;
            try {
                _films = json.getJSONArray(keys[2]);
            } catch (JSONException e) {
                _films = null;
                e.printStackTrace();
            }
            if (_films != null) {
                for (int i = 0; i < _films.length(); i++) {
                    ResultResponse item = new ResultResponse();

                    try {
                        item.parseJson(_films.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    films.add(item);

                    if (counter != 0)
                        break;
                }
            }
        }
    }

    public ArrayList<StatusResponse> getGenres() {
        return genres;
    }

    /**
     * Empties the lists in place, so references from the getters stay valid and see them empty.
     */
    public void clearAll() {
        genres.clear();
        films.clear();
        channels.clear();
    }

    public ArrayList<ResultResponse> getFilms() {
        return films;
    }
}
