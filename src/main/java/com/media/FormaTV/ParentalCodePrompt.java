/*
 * Holds the ChannelsActivity that the parental-code prompt's listeners act on.
 */
package com.media.FormaTV;

/**
 * Owner of the VOD parental-code prompt's listeners (EnterKeyListener, ParentalCodeClickListener).
 */
class ParentalCodePrompt {
	final ChannelsActivity activity;

	ParentalCodePrompt(ChannelsActivity activity) {
		this.activity = activity;
	}
}
