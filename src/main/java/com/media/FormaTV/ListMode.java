/*
 * The two group types a GroupsDialog records; GroupClickListener sets eGroups.
 */
package com.media.FormaTV;

enum ListMode {
    eGroups,
    eShowMainMenu
}
