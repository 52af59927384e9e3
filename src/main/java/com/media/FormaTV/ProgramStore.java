/*
 * Wraps a writable SQLite database for program guide data: open() builds the helper and the
 * database handle, the query methods then share that handle, and close() releases it. Reads turn
 * cursor rows into Program or FavoriteProgram objects, lists of ids or an id-to-text map; checks
 * run a formatted query and report whether any row comes back; writes insert ContentValues or run
 * a formatted update. Several save methods call a matching check first, so saving the same key
 * again updates the row or is refused instead of adding a duplicate. Table names, column names and
 * SQL templates are static constants set once when the class loads.
 */
package com.media.FormaTV;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.Program;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class ProgramStore
{
    /**
     * Stored for a true boolean flag; on read a flag counts as true only when its column equals
     * this value, so 0 or any other number reads as false.
     */
    private static final int FLAG_TRUE = 1;
    private static final String COL_FLAG_ONE;
    private static final String TABLE_CHANNEL_GROUP;
    private static final String TABLE_META;
    private static final String COL_EXTRA;
    private static final String COL_TITLE;
    private static final String COL_POSITION;
    private static final String COL_NAME;
    private static final String COL_END_TIME;
    private static final String COL_DESCRIPTION;
    private static final String COL_GENRE;
    private static final String COL_RATING;
    private static final String TABLE_SCHEDULE;
    private static final String COL_DETAIL;
    private static final String COL_STATUS;
    private static final String COL_START_TIME;
    private static final String COL_CHANNEL_ID;
    private static final String COL_ORDER;
    private static final String COL_VALUE;
    private static final String COL_DURATION;
    private static final String TABLE_REMINDER;
    private static final String COL_FLAG_TWO;
    private static final String TABLE_NAMES;
    private static final String COL_KIND;
    private static final String TABLE_FAVORITE;
    private static final String COL_PROGRAM_ID;
    private static final String TABLE_PROGRAM;
    /**
     * Thirty-three query templates and log texts, indexed by number; some are String.format
     * patterns and some are prefixes that callers append values to.
     */
    private static final String[] STRINGS;
    /**
     * Null until open() runs, so calling any query method before open() throws a
     * NullPointerException.
     */
    private SQLiteDatabase db;
    private AppDatabaseHelper dbHelper;
    private final Context context;

    public ProgramStore(final Context context) {
        this.context = context;
    }

    private String escape(final String s) {
        return s.replace("", "");
    }

    /**
     * Formats template 14 with two longs, such as a channel id and a start time, and returns true
     * when the query yields at least one row; saveReminder uses it to refuse duplicates.
     */
    private boolean hasEntryBetween(final long n, final long n2) {
        final String s = String.format(ProgramStore.STRINGS[14], n, n2);
        boolean b = false;
        final Cursor rawQuery = db.rawQuery(s, null);
        if (rawQuery != null || AppUtils.legacyMode) {
            if (rawQuery.getCount() > 0) {
                b = true;
            }
            rawQuery.close();
        }
        return b;
    }

    /**
     * The input is in seconds, hence the multiply by 1000 for Date's milliseconds; pattern and
     * time zone come from templates 7 and 6, so the text does not depend on the device's zone.
     */
    private String formatDate(final long n) {
        final Date date = new Date(1000L * n);
        final SimpleDateFormat eventDate = new SimpleDateFormat(ProgramStore.STRINGS[7]);
        eventDate.setTimeZone(TimeZone.getTimeZone(ProgramStore.STRINGS[6]));
        return eventDate.format(date);
    }

    /**
     * Existence check on template 16 with one long key; addName calls it to refuse a second name
     * for the same key.
     */
    private boolean hasRowAt(final long n) {
        final String s = String.format(ProgramStore.STRINGS[16], n);
        boolean b = false;
        final Cursor rawQuery = db.rawQuery(s, null);
        if (rawQuery != null || AppUtils.legacyMode) {
            if (rawQuery.getCount() > 0) {
                b = true;
            }
            rawQuery.close();
        }
        return b;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeChars(final char[] array) {
        // Rewrites the given array in place: the key is chosen by index modulo 5, and index 4, 9,
        // 14 and so on keep the default set before the switch; interning returns one shared String
        // instance per distinct result.
        for (int length = array.length, i = 0; length > i; ++i) {
            final char c = array[i];
            int xor = 64;
            switch (i % 5) {
                case 0: {
                    xor = 19;
                    break;
                }
                case 1: {
                    xor = 71;
                    break;
                }
                case 2: {
                    xor = 87;
                    break;
                }
                case 3: {
                    xor = 95;
                    break;
                }
            }
            array[i] = (char)(xor ^ c);
        }
        return new String(array).intern();
    }

    /**
     * A one-character input has its single character masked once here before decodeChars runs over
     * it; longer inputs pass through unchanged.
     */
    private static char[] toCharsFixed(final String s) {
        final char[] array = s.toCharArray();
        if (array.length == 1) {
            array[0] ^= 64;
        }
        return array;
    }

    static {
        // Filled here and published through STRINGS only after all 33 slots are set, so code
        // outside this block never sees a partly filled array.
        final String[] strings = new String[33];
        COL_FLAG_ONE = decodeChars(toCharsFixed(""));
        TABLE_CHANNEL_GROUP = decodeChars(toCharsFixed(""));
        TABLE_META = decodeChars(toCharsFixed(""));
        COL_EXTRA = decodeChars(toCharsFixed(""));
        COL_TITLE = decodeChars(toCharsFixed(""));
        COL_POSITION = decodeChars(toCharsFixed(""));
        COL_NAME = decodeChars(toCharsFixed(""));
        COL_END_TIME = decodeChars(toCharsFixed(""));
        COL_DESCRIPTION = decodeChars(toCharsFixed(""));
        COL_GENRE = decodeChars(toCharsFixed(""));
        COL_RATING = decodeChars(toCharsFixed(""));
        TABLE_SCHEDULE = decodeChars(toCharsFixed(""));
        COL_DETAIL = decodeChars(toCharsFixed(""));
        COL_STATUS = decodeChars(toCharsFixed(""));
        COL_START_TIME = decodeChars(toCharsFixed(""));
        COL_CHANNEL_ID = decodeChars(toCharsFixed(""));
        COL_ORDER = decodeChars(toCharsFixed(""));
        COL_VALUE = decodeChars(toCharsFixed(""));
        COL_DURATION = decodeChars(toCharsFixed(""));
        TABLE_REMINDER = decodeChars(toCharsFixed(""));
        COL_FLAG_TWO = decodeChars(toCharsFixed(""));
        TABLE_NAMES = decodeChars(toCharsFixed(""));
        COL_KIND = decodeChars(toCharsFixed(""));
        TABLE_FAVORITE = decodeChars(toCharsFixed(""));
        COL_PROGRAM_ID = decodeChars(toCharsFixed(""));
        TABLE_PROGRAM = decodeChars(toCharsFixed(""));
        strings[0] = decodeChars(toCharsFixed(""));
        strings[1] = decodeChars(toCharsFixed(""));
        strings[2] = decodeChars(toCharsFixed(""));
        strings[3] = decodeChars(toCharsFixed(""));
        strings[4] = decodeChars(toCharsFixed(""));
        strings[5] = decodeChars(toCharsFixed(""));
        strings[6] = decodeChars(toCharsFixed(""));
        strings[7] = decodeChars(toCharsFixed(""));
        strings[8] = decodeChars(toCharsFixed(""));
        strings[9] = decodeChars(toCharsFixed(""));
        strings[10] = decodeChars(toCharsFixed(""));
        strings[11] = decodeChars(toCharsFixed(""));
        strings[12] = decodeChars(toCharsFixed(""));
        strings[13] = decodeChars(toCharsFixed(""));
        strings[14] = decodeChars(toCharsFixed(""));
        strings[15] = decodeChars(toCharsFixed(""));
        strings[16] = decodeChars(toCharsFixed(""));
        strings[17] = decodeChars(toCharsFixed(""));
        strings[18] = decodeChars(toCharsFixed(""));
        strings[19] = decodeChars(toCharsFixed(""));
        strings[20] = decodeChars(toCharsFixed(""));
        strings[21] = decodeChars(toCharsFixed(""));
        strings[22] = decodeChars(toCharsFixed(""));
        strings[23] = decodeChars(toCharsFixed(""));
        strings[24] = decodeChars(toCharsFixed(""));
        strings[25] = decodeChars(toCharsFixed(""));
        strings[26] = decodeChars(toCharsFixed(""));
        strings[27] = decodeChars(toCharsFixed(""));
        strings[28] = decodeChars(toCharsFixed(""));
        strings[29] = decodeChars(toCharsFixed(""));
        strings[30] = decodeChars(toCharsFixed(""));
        strings[31] = decodeChars(toCharsFixed(""));
        strings[32] = decodeChars(toCharsFixed(""));
        STRINGS = strings;
    }

    /**
     * Builds an optional sort clause from the list type, runs it against the program rows and maps
     * each row to a Program; an empty result gives an empty list, never null.
     */
    public ArrayList<Program> getPrograms(final ListType listType) {
        final ArrayList<Program> list = new ArrayList<Program>();
        String format = "";
        // SortOrderMap.orderIndex turns the enum ordinal into a case number; without legacyMode
        // each case sets one clause and breaks, with legacyMode control falls through and the last
        // case reached wins.
        switch (SortOrderMap.orderIndex[listType.ordinal()]) {
            case 1: {
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 2: {
                // Even cases use template 13 and odd cases template 11 over the same column,
                // giving two orderings per column: channel id for 2 and 3, program id for 4 and 5,
                // name for 6 and 7.
                format = String.format(ProgramStore.STRINGS[13], ProgramStore.COL_CHANNEL_ID);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 3: {
                format = String.format(ProgramStore.STRINGS[11], ProgramStore.COL_CHANNEL_ID);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 4: {
                format = String.format(ProgramStore.STRINGS[13], ProgramStore.COL_PROGRAM_ID);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 5: {
                format = String.format(ProgramStore.STRINGS[11], ProgramStore.COL_PROGRAM_ID);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 6: {
                format = String.format(ProgramStore.STRINGS[13], ProgramStore.COL_NAME);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 7: {
                format = String.format(ProgramStore.STRINGS[11], ProgramStore.COL_NAME);
                break;
            }
            default: {
                break;
            }
        }
        final String defaultQuery = String.format(ProgramStore.STRINGS[29]);
        // Case 1 and unmapped ordinals leave the clause empty and use template 29 unchanged;
        // otherwise template 28 gets the clause appended, e.g. case 6 gives template 28 followed
        // by template 13 filled with the name column.
        final String query = !format.equals("") ? ProgramStore.STRINGS[28] + format : defaultQuery;
        final Cursor rawQuery = db.rawQuery(query, null);
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            while (!rawQuery.isAfterLast()) {
                final Program program = new Program();
                // Column order is fixed by the query: 0 channel id, 1 start, 2 end, 3 title; start
                // and end are read as long and narrowed to int.
                program.setChannelId((long) rawQuery.getInt(0));
                program.setStartTime((int) rawQuery.getLong(1));
                program.setEndTime((int) rawQuery.getLong(2));
                program.setTitle(rawQuery.getString(3));
                list.add(program);
                rawQuery.moveToNext();
                if (AppUtils.legacyMode) {
                    return list;
                }
            }
            rawQuery.close();
        }
        return list;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Upsert by channel: when hasChannel finds the channel its position is updated through
     * template 2, otherwise a new row with channel id and position is inserted.
     */
    public void saveLink(final int i, final int k) {
        if (hasChannel(i)) {
            db.execSQL(String.format(ProgramStore.STRINGS[2], ProgramStore.TABLE_CHANNEL_GROUP, ProgramStore.COL_POSITION, k, ProgramStore.COL_CHANNEL_ID, i));
            if (!AppUtils.legacyMode) {
                return;
            }
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ProgramStore.COL_CHANNEL_ID, i);
        contentValues.put(ProgramStore.COL_POSITION, k);
        db.insert(ProgramStore.TABLE_CHANNEL_GROUP, null, contentValues);
    }

    /**
     * Upsert keyed by channel n and program id n2: an existing row gets only its end time n4
     * changed, while a new row stores all five values, so start time and name are never updated
     * here.
     */
    public void saveProgram(final int n, final long n2, final long n3, final long n4, final String s) {
        if (hasProgram(n, n2)) {
            db.execSQL(String.format(ProgramStore.STRINGS[30], ProgramStore.TABLE_PROGRAM, ProgramStore.COL_END_TIME, n4, ProgramStore.COL_CHANNEL_ID, n, ProgramStore.COL_PROGRAM_ID, n2));
            if (!AppUtils.legacyMode) {
                return;
            }
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ProgramStore.COL_CHANNEL_ID, n);
        contentValues.put(ProgramStore.COL_PROGRAM_ID, n2);
        contentValues.put(ProgramStore.COL_START_TIME, n3);
        contentValues.put(ProgramStore.COL_NAME, escape(s));
        contentValues.put(ProgramStore.COL_END_TIME, n4);
        db.insert(ProgramStore.TABLE_PROGRAM, null, contentValues);
    }

    /**
     * Uses the same template 9 query that getIndex reads from, so a true result means getIndex
     * finds a row for the same id.
     */
    public boolean hasChannel(final int n) {
        final String s = String.format(ProgramStore.STRINGS[9], n);
        boolean b = false;
        final Cursor rawQuery = db.rawQuery(s, null);
        if (rawQuery != null || AppUtils.legacyMode) {
            if (rawQuery.getCount() > 0) {
                b = true;
            }
            rawQuery.close();
        }
        return b;
    }

    /**
     * The WHERE text is assembled from template 22, n2, template 15, the channel column and n; the
     * result is true when at least one row was deleted.
     */
    public boolean removeProgram(final int n, final long n2) {
        return db.delete(ProgramStore.TABLE_SCHEDULE, ProgramStore.STRINGS[22] + n2 + ProgramStore.STRINGS[15] + ProgramStore.COL_CHANNEL_ID + "" + n, null) > 0;
    }

    /**
     * Refuses with a log line when hasPrograms already finds rows for channel n and day n2, so a
     * day is stored once and never merged; otherwise the whole list is inserted in one
     * transaction.
     */
    public boolean replacePrograms(final int n, final long n2, final ArrayList<Program> list) {
        if (hasPrograms(n, n2)) {
            Log.v(ProgramStore.STRINGS[4], String.format(ProgramStore.STRINGS[3], n, formatDate(n2)));
            return false;
        }
        SQLiteStatement compileStatement = null;
        try {
            db.beginTransaction();
            // One compiled statement is reused for every row; its five placeholders are rebound
            // each pass in the order channel, day, start, end, title.
            compileStatement = db.compileStatement(ProgramStore.STRINGS[5]);
            for (Program program : list) {
                compileStatement.bindLong(1, n);
                compileStatement.bindLong(2, n2);
                compileStatement.bindLong(3, program.getStartTime());
                compileStatement.bindLong(4, program.getEndTime());
                compileStatement.bindString(5, this.escape(program.getTitle()));
                compileStatement.execute();
            }
            // Marking success before returning lets the endTransaction in finally commit; when an
            // exception skips this line, endTransaction rolls back every row inserted so far and
            // the method returns false.
            db.setTransactionSuccessful();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        finally {
            // compileStatement stays null if beginTransaction or compilation threw, so only a
            // statement that exists is closed.
            if (compileStatement != null) {
                compileStatement.close();
            }
            db.endTransaction();
        }
    }

    /**
     * Deletes from the favorite table by appending n to the template 19 prefix; removeReminderById
     * uses the same prefix on the reminder table.
     */
    public boolean removeById(final long n) {
        return db.delete(ProgramStore.TABLE_FAVORITE, ProgramStore.STRINGS[19] + n, null) > 0;
    }

    /**
     * Same clause shape as removeProgram, built with template 8, but on the reminder table: n2
     * first, then the channel column and channel n.
     */
    public boolean removeReminder(final long n, final long n2) {
        return db.delete(ProgramStore.TABLE_REMINDER, ProgramStore.STRINGS[8] + n2 + ProgramStore.STRINGS[15] + ProgramStore.COL_CHANNEL_ID + "" + n, null) > 0;
    }

    /**
     * Returns false without writing for an empty name or for a key that hasRowAt already finds;
     * otherwise inserts, and db.insert returns -1 on failure, which the > -1 test turns into
     * false.
     */
    public boolean addName(final long n, final String s) {
        if ("".equals(s)) {
            Log.v(ProgramStore.STRINGS[23], ProgramStore.STRINGS[24]);
            return false;
        }
        if (hasRowAt(n)) {
            Log.v(ProgramStore.STRINGS[23], String.format(ProgramStore.STRINGS[17], n));
            return false;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ProgramStore.COL_CHANNEL_ID, n);
        contentValues.put(ProgramStore.COL_VALUE, s);
        return db.insert(ProgramStore.TABLE_NAMES, null, contentValues) > -1L;
    }

    /**
     * Rejects a reminder whose channel and start time hasEntryBetween already finds; otherwise
     * stores the program's fields, with each boolean flag saved as FLAG_TRUE or 0.
     */
    public boolean saveReminder(final FavoriteProgram program) {
        if (hasEntryBetween((long) program.getChannelId(), program.getStartTime())) {
            Log.v(ProgramStore.STRINGS[25], String.format(ProgramStore.STRINGS[26], program.getChannelId(), program.getStartTime()));
            return false;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ProgramStore.COL_CHANNEL_ID, program.getChannelId());
        contentValues.put(ProgramStore.COL_PROGRAM_ID, program.getStartTime());
        contentValues.put(ProgramStore.COL_START_TIME, program.getEndTime());
        contentValues.put(ProgramStore.COL_NAME, this.escape(program.getTitle()));
        contentValues.put(ProgramStore.COL_DETAIL, this.escape(program.getSubtitle()));
        contentValues.put(ProgramStore.COL_EXTRA, this.escape(program.getDescription()));
        contentValues.put(ProgramStore.COL_FLAG_TWO, program.isFavorite() ? FLAG_TRUE : 0);
        contentValues.put(ProgramStore.COL_FLAG_ONE, program.isLocked() ? FLAG_TRUE : 0);
        contentValues.put(ProgramStore.COL_ORDER, program.getTextColor());
        final boolean inserted = db.insert(ProgramStore.TABLE_REMINDER, null, contentValues) > -1L;
        // the name is stored even when the reminder insert failed
        return !"".equals(program.getImageUrl()) ? inserted & this.addName(program.getChannelId(), program.getImageUrl()) : inserted;
    }

    /**
     * Despite the read-style name this writes: it calls addEntry with the channel's position and
     * returns whether a row was added; a null channel gives false with no query.
     */
    public boolean containsChannel(final Channel channel) {
        return channel != null && addEntry(channel.getPosition());
    }

    /**
     * Must run before any other query method; it returns this so a caller can chain, e.g. new
     * ProgramStore(ctx).open().
     */
    public ProgramStore open() throws SQLException {
        dbHelper = new AppDatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Shares template 31 with hasPrograms; only columns 2 to 4 are mapped, so the returned
     * programs carry start, end and title but no channel id.
     */
    public ArrayList<Program> getProgramsAt(final int n, final long n2) {
        final ArrayList<Program> list = new ArrayList<Program>();
        final Cursor cursor = db.rawQuery(String.format(ProgramStore.STRINGS[31], n, n2), null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Program program = new Program();
                program.setStartTime(cursor.getInt(2));
                program.setEndTime(cursor.getInt(3));
                program.setTitle(cursor.getString(4));
                list.add(program);
                cursor.moveToNext();
                if (AppUtils.legacyMode) {
                    return list;
                }
            }
            cursor.close();
        }
        return list;
    }

    public ArrayList<FavoriteProgram> getReminders(final ListType listType) {
        final ArrayList<FavoriteProgram> list = new ArrayList<FavoriteProgram>();
        String format = "";
        // Same case mapping as getPrograms, with two more cases, 8 and 9, that order by the extra
        // column.
        switch (SortOrderMap.orderIndex[listType.ordinal()]) {
            case 1: {
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 2: {
                format = String.format(ProgramStore.STRINGS[13], ProgramStore.COL_CHANNEL_ID);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 3: {
                format = String.format(ProgramStore.STRINGS[11], ProgramStore.COL_CHANNEL_ID);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 4: {
                format = String.format(ProgramStore.STRINGS[13], ProgramStore.COL_PROGRAM_ID);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 5: {
                format = String.format(ProgramStore.STRINGS[11], ProgramStore.COL_PROGRAM_ID);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 6: {
                format = String.format(ProgramStore.STRINGS[13], ProgramStore.COL_NAME);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 7: {
                format = String.format(ProgramStore.STRINGS[11], ProgramStore.COL_NAME);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 8: {
                format = String.format(ProgramStore.STRINGS[13], ProgramStore.COL_EXTRA);
                if (!AppUtils.legacyMode) {
                    break;
                }
            }
            case 9: {
                format = String.format(ProgramStore.STRINGS[11], ProgramStore.COL_EXTRA);
                break;
            }
            default: {
                break;
            }
        }
        // With no clause template 12 is used as is; otherwise template 10 gets the clause
        // appended.
        final String defaultQuery = ProgramStore.STRINGS[12];
        final String query = format != "" ? ProgramStore.STRINGS[10] + format : defaultQuery;
        final Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final FavoriteProgram program = new FavoriteProgram();
                // Columns 0 to 8 and 10 are mapped in query order; column 9 is not read.
                program.setChannelId(cursor.getInt(0));
                program.setStartTime(cursor.getLong(1));
                program.setEndTime(cursor.getLong(2));
                program.setTitle(cursor.getString(3));
                program.setSubtitle(cursor.getString(4));
                program.setDescription(cursor.getString(5));
                if (AppUtils.legacyMode) {
                    return list;
                }
                program.setFavorite(cursor.getInt(6) == FLAG_TRUE);
                program.setLocked(cursor.getInt(7) == FLAG_TRUE);
                program.setTextColor(cursor.getInt(8));
                program.setImageUrl(cursor.getString(10));
                list.add(program);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Inserts a favorite entry for n unless hasEntry already finds it, so each id is stored once;
     * the log line reuses the text template 17 that addName logs.
     */
    public boolean addEntry(final int n) {
        if (hasEntry(n)) {
            Log.v(ProgramStore.STRINGS[18], String.format(ProgramStore.STRINGS[17], n));
            return false;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ProgramStore.COL_CHANNEL_ID, n);
        return db.insert(ProgramStore.TABLE_FAVORITE, null, contentValues) > -1L;
    }

    // 1296000 seconds = 15 days
    public boolean removeOlderThan(final long n) {
        // The cutoff n - 1296000 is compared by the template 27 clause, e.g. n = 2000000 gives
        // cutoff 704000; the formatted date is not used.
        formatDate(n - 1296000L);
        return db.delete(ProgramStore.TABLE_SCHEDULE, ProgramStore.STRINGS[27] + (n - 1296000L), null) > 0;
    }

    /**
     * Returns column 4 of the first row that hasProgram's template 1 query yields; with no row it
     * falls back to n2 itself, so callers always get a usable time.
     */
    public long getStart(final int n, final long n2) {
        final Cursor cursor = db.rawQuery(String.format(ProgramStore.STRINGS[1], n, n2), null);
        long n3 = n2;
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                n3 = cursor.getLong(4);
            }
            cursor.close();
        }
        return n3;
    }

    /**
     * Template 21 is filled with the names table; column 0 becomes the key and column 1 the value,
     * and a repeated key keeps the value of its last row.
     */
    public HashMap<Long, String> getNameMap() {
        final HashMap<Long, String> hashMap = new HashMap<Long, String>();
        final String format = String.format(ProgramStore.STRINGS[21], ProgramStore.TABLE_NAMES);
        final Cursor cursor = db.rawQuery(format, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                hashMap.put(cursor.getLong(0), cursor.getString(1));
                cursor.moveToNext();
                if (AppUtils.legacyMode) {
                    return hashMap;
                }
            }
            cursor.close();
        }
        return hashMap;
    }

    /**
     * Existence check for addEntry using template 20 with one int id.
     */
    public boolean hasEntry(final int n) {
        boolean b = false;
        final String s = String.format(ProgramStore.STRINGS[20], n);
        final Cursor rawQuery = db.rawQuery(s, null);
        if (rawQuery != null || AppUtils.legacyMode) {
            if (rawQuery.getCount() > 0) {
                b = true;
            }
            rawQuery.close();
        }
        return b;
    }

    /**
     * Same 1296000-second cutoff as removeOlderThan, applied to reminder rows through template 0.
     */
    public boolean deleteStaleReminders(final long n) {
        return db.delete(ProgramStore.TABLE_REMINDER, ProgramStore.STRINGS[0] + (n - 1296000L), null) > 0;
    }

    /**
     * Reads column 1 of the row that hasChannel tests for, i.e. the value saveLink stores; -1
     * means no row.
     */
    public int getIndex(final int n) {
        int index = -1;
        final Cursor cursor = db.rawQuery(String.format(ProgramStore.STRINGS[9], n), null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                index = cursor.getInt(1);
            }
            cursor.close();
        }
        return index;
    }

    /**
     * Reuses the template 21 query of getNameMap on the favorite table and keeps only column 0 of
     * each row.
     */
    public ArrayList<Long> getIds() {
        final ArrayList<Long> list = new ArrayList<Long>();
        final String format = String.format(ProgramStore.STRINGS[21], ProgramStore.TABLE_FAVORITE);
        final Cursor cursor = db.rawQuery(format, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getLong(0));
                cursor.moveToNext();
                if (AppUtils.legacyMode) {
                    return list;
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Existence check behind saveProgram's update-or-insert choice; getStart reads from the same
     * template 1 query.
     */
    public boolean hasProgram(final int n, final long n2) {
        final String s = String.format(ProgramStore.STRINGS[1], n, n2);
        boolean b = false;
        final Cursor rawQuery = db.rawQuery(s, null);
        if (rawQuery != null || AppUtils.legacyMode) {
            if (rawQuery.getCount() > 0) {
                b = true;
            }
            rawQuery.close();
        }
        return b;
    }

    /**
     * Same template 19 prefix as removeById, applied to the reminder table.
     */
    public boolean removeReminderById(final long n) {
        return db.delete(ProgramStore.TABLE_REMINDER, ProgramStore.STRINGS[19] + n, null) > 0;
    }

    /**
     * Guard used by replacePrograms; true means the day already has rows and will not be stored
     * again.
     */
    public boolean hasPrograms(final int n, final long n2) {
        final String s = String.format(ProgramStore.STRINGS[31], n, n2);
        boolean b = false;
        final Cursor rawQuery = db.rawQuery(s, null);
        if (rawQuery != null || AppUtils.legacyMode) {
            if (rawQuery.getCount() > 0) {
                b = true;
            }
            rawQuery.close();
        }
        return b;
    }

    /**
     * Uses the template 0 clause and cutoff of deleteStaleReminders, but on the program table.
     */
    public boolean deleteStaleFavorites(final long n) {
        return db.delete(ProgramStore.TABLE_PROGRAM, ProgramStore.STRINGS[0] + (n - 1296000L), null) > 0;
    }

    /**
     * Looks up key n in the names table through template 32 and returns column 1 of the first row,
     * or an empty string when none matches.
     */
    public String getNameValue(final long n) {
        String string = "";
        final Cursor cursor = db.rawQuery(String.format(ProgramStore.STRINGS[32], ProgramStore.TABLE_NAMES, ProgramStore.COL_CHANNEL_ID, n), null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                string = cursor.getString(1);
            }
            cursor.close();
        }
        return string;
    }

    /**
     * Deletes reminder rows matching template 8 followed by n alone, without the channel part that
     * removeReminder adds.
     */
    public boolean removeRemindersFor(final long n) {
        return db.delete(ProgramStore.TABLE_REMINDER, ProgramStore.STRINGS[8] + n, null) > 0;
    }
}
