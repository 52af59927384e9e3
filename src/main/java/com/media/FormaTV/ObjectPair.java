/*
 * Mutable pair of two objects with value-based equality. equals and sameAs compare both members
 * null-safely, hashCode combines them with XOR, and clone and the copy constructor make shallow
 * copies. toString joins the members using fixed text from a decoded string table.
 */
package com.media.FormaTV;

public class ObjectPair {
    public Object first;
    public Object second;
    /**
     * Built once at class load. The three entries are used only by toString, as prefix, separator
     * and suffix.
     */
    private static final String[] strings = { decode(splitChars("")), decode(splitChars("")), decode(splitChars("")) };
    
    public ObjectPair() {
        super();
        this.first = null;
        this.second = null;
    }
    
    public ObjectPair(final ObjectPair objectPair) {
        super();
        this.first = objectPair.first;
        this.second = objectPair.second;
    }
    
    public ObjectPair(final Object first, final Object second) {
        super();
        this.first = first;
        this.second = second;
    }
    
    /**
     * Reverses a per-character XOR whose key cycles with index modulo 5, then interns the result.
     */
    private static String decode(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            final char c = array[i];
            int n = 0;
            switch (i % 5) {
                case 0: {
                    n = 25;
                    break;
                }
                case 1: {
                    n = 23;
                    break;
                }
                case 2: {
                    n = 51;
                    break;
                }
                case 3: {
                    n = 109;
                    break;
                }
                default:
                    n = 27;
                    break;
            }
            array[i] = (char)(c ^ n);
        }
        return new String(array).intern();
    }
    
    /**
     * Only a one-character input gets an extra XOR with 0x1B before decode runs.
     */
    private static char[] splitChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 0x1B;
        }
        return charArray;
    }
    
    /**
     * Null-safe for each member: two nulls match, a null never matches a non-null, and otherwise
     * the left member's equals decides. A null argument gives false.
     */
    public boolean sameAs(final ObjectPair objectPair) {
        return objectPair != null && ((this.first == null) ? (objectPair.first == null) : this.first.equals(objectPair.first)) && ((this.second == null) ? (objectPair.second == null) : this.second.equals(objectPair.second));
    }
    
    @Override
    public synchronized Object clone() {
        return new ObjectPair(this);
    }
    
    @Override
    public boolean equals(final Object o) {
        return o instanceof ObjectPair && this.sameAs((ObjectPair)o);
    }
    
    @Override
    public int hashCode() {
        // XOR of the member hashes, with null counting as 0, which keeps it consistent with
        // equals. For example, hashes 5 and 3 give 6; a swapped pair such as (a, b) and (b, a)
        // hashes the same.
        int n;
        if (this.first == null) {
            n = 0;
        }
        else {
            n = this.first.hashCode();
        }
        if (this.second != null) {
            n ^= this.second.hashCode();
        }
        return n;
    }
    
    @Override
    public String toString() {
        // String concatenation prints a null member as "null".
        return ObjectPair.strings[0] + this.first + ObjectPair.strings[1] + this.second + ObjectPair.strings[2];
    }
}
