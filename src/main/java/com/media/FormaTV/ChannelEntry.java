/*
 * Pairs a channel id with its FavoritesManager; the id never changes after construction.
 */
package com.media.FormaTV;

class ChannelEntry {
    final FavoritesManager manager;
    private final int id;

    ChannelEntry(FavoritesManager manager, int id) {
        this.manager = manager;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
