/*
 * Channel list for ChannelsActivity with its own D-pad handling. While the EPG is visible and the
 * list has focus, Up on the first row and Down on the last wrap the selection to the other end. In
 * playback mode 1, presses that come within 800 ms of each other switch the activity into fast
 * scrolling and keep rescheduling a delayed message for ChannelSelectHandler; a longer gap
 * switches it off. clearFocus can be blocked with setFocusLocked.
 */
package com.media.FormaTV;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

	public class ChannelsListView extends ListView {
	    /**
	     * Every constructor casts the context, so the view must be created with a
	     * ChannelsActivity; any other context throws ClassCastException.
	     */
	    private ChannelsActivity activity;
	    /**
	     * While true, clearFocus is ignored, so the list keeps its focus.
	     */
	    private boolean focusLocked;
	    private static final int DOUBLE_PRESS_TIMEOUT_MS = 800;
	    /**
	     * Time of the last press in the current fast-scroll run; 0 means no run is active, so the
	     * next press starts one.
	     */
	    private long lastKeyTime;
	    /**
	     * Message code used for the delayed fast-scroll message posted to handler.
	     */
	    private final int selectionMode = 1;
	    /**
	     * Messages are handled by ChannelSelectHandler on the thread that built the view.
	     */
	    private Handler handler;
	    /**
	     * Log messages written when fast scroll turns on (strings[1]) and off (strings[0]).
	     */
	    private static final String[] strings = {decode(toCharArray("")), decode(toCharArray(""))};

	    /**
	     * Static accessors give other classes in this package access to these private fields;
	     * setLastKeyTime returns the time it stored.
	     */
	    static long setLastKeyTime(ChannelsListView view, long time) {
	        view.lastKeyTime = time;
	        return time;
	    }

	    static ChannelsActivity getActivity(ChannelsListView view) {
	        return view.activity;
	    }

	    public ChannelsListView(Context context, AttributeSet set, int defStyle) {
	        super(context, set, defStyle);

	        handler = new Handler(new ChannelSelectHandler(this));
	        activity = (ChannelsActivity)context;
	        focusLocked = false;
	        lastKeyTime = 0;
	    }

	    public ChannelsListView(Context context, AttributeSet set) {
	        super(context, set);

	        handler = new Handler(new ChannelSelectHandler(this));
	        activity = (ChannelsActivity)context;
	        focusLocked = false;
	        lastKeyTime = 0;
	    }

	    public ChannelsListView(Context context) {
	        super(context);

	        handler = new Handler(new ChannelSelectHandler(this));
	        activity = (ChannelsActivity)context;
	        focusLocked = false;
	        lastKeyTime = 0;
	    }

	    /**
	     * XORs each character in place with five keys cycling by index modulo 5, then interns the
	     * result.
	     */
	    private static String decode(char[] chars) {
	        int length = chars.length;
	        for (int i = 0; length > i; i++) {
	            char c = chars[i];
	            int key;
	            switch (i % 5) {
	                case 0:
	                    key = 74;
	                    break;
	                case 1:
	                    key = 113;
	                    break;
	                case 2:
	                    key = 118;
	                    break;
	                case 3:
	                    key = 29;
	                    break;
	                default:
	                    key = 43;
	            }

	            chars[i] = (char) (c ^ key);
	        }

	        return new String(chars).intern();
	    }

	    /**
	     * Single-character input gets an extra XOR with 0x2B before decode.
	     */
	    private static char[] toCharArray(String text) {
	        char[] chars = text.toCharArray();
	        if (chars.length == 1)
	            chars[0] = (char) (chars[0] ^ 0x2B);
	        return chars;
	    }

	    public void setFocusLocked(boolean bool) {
	        focusLocked = bool;
	    }

	    @Override
	    public void clearChildFocus(View child) {
	        super.clearChildFocus(child);
	    }

	    @Override
	    public void clearFocus() {
	        if (!focusLocked) {
	            super.clearFocus();
	        }
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
	        boolean bool = true;
	        boolean legacyProcessing = AppUtils.legacyMode;

	        switch (keyCode) {
	            case KeyEvent.KEYCODE_DPAD_UP:
	                // Custom handling applies only when the EPG is visible, no number entry is on
	                // screen and the list is focused; otherwise the ListView default runs.
	                if (activity.isEpgVisible() && !activity.isNumberInputShown() && isFocused()) {
	                    int pos = getSelectedItemPosition();
	                    // For group orders 5675 and 5677 the first selectable row is 1, otherwise
	                    // it is 0; Up on that row jumps to the last row, getCount() - 1.
	                    upKey:
	                    if (pos != -1) {
	                        // wrap to the end of the list
	                        if (((activity.currentGroupOrder == 5675 || activity.currentGroupOrder == 5677) && pos == 1)
	                                || (activity.currentGroupOrder != 5675 && activity.currentGroupOrder != 5677 && pos == 0)) {
	                            int nPos = getCount() - 1 >= 0 ? getCount() - 1 : 0;
	                            if (nPos == 0 && (activity.currentGroupOrder == 5675 || activity.currentGroupOrder == 5677) && pos == 1) {
	                                nPos = getCount() - 1;
	                            }

	                            // The row is checked and selected directly, and returning true
	                            // consumes the key, so ListView does not move the selection a
	                            // second time.
	                            setItemChecked(nPos, true);
	                            setSelection(nPos);

	                            // A background thread runs PostViewRunnable with a Handler created
	                            // here on the calling thread, but only when the adapter has rows.
	                            if (this.getAdapter() != null && this.getAdapter().getCount() > 0) {
	                                Handler handler = new Handler();
	                                PostViewRunnable viewWrap = new PostViewRunnable(this, handler);

	                                Thread t = new Thread(viewWrap);
	                                t.start();
	                            }

	                            return bool;
	                        } else if (activity.isEpgVisible() && activity.playbackMode == 1) {
	                            // A press with no run active, or within 800 ms of the last one,
	                            // turns fast scroll on. It stamps the time, replaces any pending
	                            // message with one due in 800 ms, and hands the key to ListView. A
	                            // longer gap turns fast scroll off and ends the run. Example:
	                            // presses at t, t+500 and t+1500 ms turn it on, keep it on, then
	                            // off, and the next press starts a new run. In legacy mode the on
	                            // path falls through into the reset.
	                            if (lastKeyTime == 0 || (System.currentTimeMillis() - lastKeyTime) <= DOUBLE_PRESS_TIMEOUT_MS) {
	                                Logger.info(strings[1]);
	                                activity.setFastScroll(true);
	                                lastKeyTime = System.currentTimeMillis();
	                                this.handler.removeMessages(selectionMode);
	                                handler.sendEmptyMessageDelayed(selectionMode, DOUBLE_PRESS_TIMEOUT_MS);
	                                if (!legacyProcessing) break upKey;
	                            }

	                            Logger.info(strings[0]);
	                            activity.setFastScroll(false);
	                            this.handler.removeMessages(selectionMode);
	                            lastKeyTime = 0;
	                        }
	                    }
	                    if (!legacyProcessing) {
	                        return super.onKeyDown(keyCode, keyEvent);
	                    }
	                    return super.onKeyDown(keyCode, keyEvent);
	                } else {
	                    return super.onKeyDown(keyCode, keyEvent);
	                }
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	                if (activity.isEpgVisible() && !activity.isNumberInputShown() && isFocused()) {
	                    int pos = this.getSelectedItemPosition();
	                    if (pos != -1 && getCount() > 0) {
	                        // wrap to the top of the list
	                        if (pos == getCount() - 1) {
	                            int nPos;
	                            // Down on the last row wraps to the first selectable row: 1 for
	                            // group orders 5675 and 5677, 0 otherwise.
	                            if (activity.currentGroupOrder == 5675 || activity.currentGroupOrder == 5677) {
	                                nPos = 1;
	                            } else
	                                nPos = 0;

	                            setItemChecked(nPos, true);
	                            setSelection(nPos);

	                            // Only a non-null adapter is checked here, since getCount() > 0
	                            // was already required above.
	                            if (this.getAdapter() != null) {
	                                Handler handler = new Handler();
	                                PostViewRunnable viewWrap = new PostViewRunnable(this, handler);

	                                Thread t = new Thread(viewWrap);
	                                t.start();
	                            }

	                            return bool;
	                        } else if (activity.isEpgVisible() && activity.playbackMode == 1) {
	                            // Same fast-scroll timing as for Up; here the on path returns
	                            // through ListView directly.
	                            if (lastKeyTime == 0 || (System.currentTimeMillis() - lastKeyTime) <= DOUBLE_PRESS_TIMEOUT_MS) {
	                                Logger.info(strings[1]);
	                                activity.setFastScroll(true);
	                                lastKeyTime = System.currentTimeMillis();
	                                this.handler.removeMessages(selectionMode);
	                                handler.sendEmptyMessageDelayed(selectionMode, DOUBLE_PRESS_TIMEOUT_MS);
	                                if (!legacyProcessing) return super.onKeyDown(keyCode, keyEvent);
	                            }

	                            Logger.info(strings[0]);
	                            activity.setFastScroll(false);
	                            this.handler.removeMessages(selectionMode);
	                            lastKeyTime = 0;
	                        }
	                    }
	                }

	                // Any case not handled above falls back to ListView's own key handling.
	                return super.onKeyDown(keyCode, keyEvent);
	            default:
	                return super.onKeyDown(keyCode, keyEvent);
	        }
	    }

	    @Override
	    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_DPAD_UP:
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	                // Key release runs the same fast-scroll timing for Up and Down, without the
	                // number-input check; in every case the release is then passed to ListView.
	                if (activity.isEpgVisible() && isFocused() && activity.playbackMode == 1) {
	                    if (lastKeyTime == 0 || (System.currentTimeMillis() - lastKeyTime) <= DOUBLE_PRESS_TIMEOUT_MS) {
	                        Logger.info(strings[1]);
	                        activity.setFastScroll(true);
	                        lastKeyTime = System.currentTimeMillis();
	                        this.handler.removeMessages(selectionMode);
	                        handler.sendEmptyMessageDelayed(selectionMode, DOUBLE_PRESS_TIMEOUT_MS);
	                        // The break leaves the switch with fast scroll on; legacy mode instead
	                        // continues into the reset below.
	                        if (!AppUtils.legacyMode) break;
	                    }

	                    Logger.info(strings[0]);
	                    activity.setFastScroll(false);
	                    this.handler.removeMessages(selectionMode);
	                    lastKeyTime = 0;
	                }

	            default:
	                break;
	        }
	        return super.onKeyUp(keyCode, keyEvent);
	    }
	}
