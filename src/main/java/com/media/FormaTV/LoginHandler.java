/*
 * Handler type bound to LoginActivity, adding nothing to ActivityHandler's behaviour.
 */
package com.media.FormaTV;

import com.media.FormaTV.utils.ActivityHandler;

class LoginHandler extends ActivityHandler<LoginActivity>
{
	LoginHandler(LoginActivity activity)
	{
		super(activity);
	}
}
