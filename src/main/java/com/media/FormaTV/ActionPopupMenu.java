/*
 * Builds and shows a popup menu with an arrow that points at an anchor view. Each item becomes a
 * row in the tracks container of the layout chosen at construction, and each row gets an
 * ActionItemClickListener holding its index; that listener reads the item list and the item
 * listener through the static accessors here. show() measures the content, puts the menu above or
 * below the anchor depending on free space, keeps it on screen horizontally, points one arrow at
 * the anchor centre and picks an animation style. The dismissed flag is set by item clicks and
 * cleared by show(), and it decides whether onDismiss runs the done callback.
 */
package com.media.FormaTV;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionPopupMenu extends PopupHelper implements PopupWindow.OnDismissListener {

	private static final String serviceName;

	static {
		char[] chars = splitChars("");
		serviceName = decodeString(chars);
	}

	/**
	 * A one-char input first has its char XORed with 3, the key decodeString uses for positions 4
	 * mod 5. Longer inputs pass through unchanged.
	 */
	private static char[] splitChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 3;
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with one of five keys chosen by its index modulo 5, so indexes 0
	 * and 5 share a key. The result is interned.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; ++i) {
			char ch = chars[i];
			switch (i % 5) {
			case 0:
				ch = (char) (ch ^ 0x0E);
				break;
			case 1:
				ch = (char) (ch ^ 0x5C);
				break;
			case 2:
				ch = (char) (ch ^ 0x16);
				break;
			case 3:
				ch = (char) (ch ^ 0x29);
				break;
			default:
				ch = (char) (ch ^ 0x03);
				break;
			}
			chars[i] = ch;
		}
		return new String(chars).intern();
	}

	/**
	 * Orientation values for the constructor: HORIZONTAL selects the horizontal layouts and
	 * separators, and any other value is treated as vertical.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * Values for animationMode, read by applyAnimation. ALIGN_AUTO picks left, center or right
	 * from where the anchor sits on screen.
	 */
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_CENTER = 3;
	public static final int ALIGN_REFLECT = 4;
	public static final int ALIGN_AUTO = 5;

	/**
	 * Items in insertion order. Their indexes match the index held by each row's click listener.
	 */
	private List<ActionItem> items = new ArrayList<ActionItem>();
	private LayoutInflater inflater;
	/**
	 * Holds the item rows. In horizontal mode it also holds a separator before every row but the
	 * first.
	 */
	private ViewGroup tracksLayout;
	/**
	 * Child position in tracksLayout where addItem inserts next. It counts separators as well as
	 * rows.
	 */
	private int insertIndex;
	/**
	 * True when an item click closed the menu, which stops onDismiss from calling the done
	 * callback.
	 */
	private boolean dismissed;
	private View contentView2;
	private ImageView arrowUp;
	private ImageView arrowDown;
	private ScrollView scroller;
	private SelectionCallback itemListener;
	private OnDoneCallback dismissCallback;
	/**
	 * Number of items added. It is the index given to the next row's listener and decides whether
	 * a separator goes in first.
	 */
	private int actionCount;
	/**
	 * Measured on the first show and reused afterwards, so items added later do not change the
	 * width used for positioning.
	 */
	private int menuWidth;
	private int animationMode;
	private int orientation;

	public ActionPopupMenu(Context context) {
		this(context, VERTICAL);
	}

	public ActionPopupMenu(Context context, int orientationValue) {
		super(context);
		this.menuWidth = 0;
		this.orientation = orientationValue;
		// The inflater must be set before setLayout runs, because setLayout inflates with it.
		this.inflater = (LayoutInflater) context.getSystemService(serviceName);

		if (this.orientation == HORIZONTAL) {
			this.setLayout(R.layout.popup_horizontal);
			// In legacy mode the horizontal layout is replaced by the vertical one, but
			// orientation stays HORIZONTAL, so addItem and removeItem still treat the children as
			// rows with separators.
			if (AppUtils.legacyMode) {
				this.setLayout(R.layout.popup_vertical);
			}
		} else {
			this.setLayout(R.layout.popup_vertical);
		}

		this.animationMode = ALIGN_AUTO;
		this.actionCount = 0;
	}

	public void setItemListener(SelectionCallback selectionCallback) {
		this.itemListener = selectionCallback;
	}

	public void setDismissCallback(OnDoneCallback onDismissCallback) {
		// This makes the menu its own dismiss listener, so onDismiss can forward to the callback.
		setOnDismissListener(this);
		this.dismissCallback = onDismissCallback;
	}

	/**
	 * Finds the item by identity, removes it and its row, and renumbers the listeners of the rows
	 * after it. In legacy mode the loop breaks before reading any item, so contains stays false
	 * and nothing is removed.
	 */
	public void removeItem(ActionItem actionItem) {
		boolean contains = false;
		boolean flag = AppUtils.legacyMode;
		for (Iterator<ActionItem> iterator = items.iterator(); iterator.hasNext();) {
			if (flag) {
				break;
			}
			if (iterator.next() == actionItem) {
				contains = true;
				if (!flag) {
					break;
				}
			}
			if (flag) {
				break;
			}
		}
		if (contains) {
			// the item's view (and in a horizontal menu its separator) goes too; the views after it
			// take the item index that they now have
			int index = items.indexOf(actionItem);
			// In horizontal mode the children go row, separator, row, so item k's row is child 2k.
			// For example, removing item 2 of three takes out the row at child 4, then the
			// separator at child 3.
			int step = orientation == HORIZONTAL ? 2 : 1;
			items.remove(actionItem);
			tracksLayout.removeViewAt(index * step);
			// The child-count check covers removing the only item, when no separator is left. When
			// index is 0, the separator that followed the row has moved to child 0.
			if (step == 2 && tracksLayout.getChildCount() > 0) {
				tracksLayout.removeViewAt(index == 0 ? 0 : index * 2 - 1);
			}
			for (int i = index; i < items.size(); i++) {
				tracksLayout.getChildAt(i * step).setOnClickListener(new ActionItemClickListener(this, i, items.get(i).getActionId()));
			}
			actionCount = items.size();
			// Reset to the child count so the next addItem appends at the end.
			insertIndex = tracksLayout.getChildCount();
			return;
		}
	}

	public void setAnimationMode(int animationModeValue) {
		this.animationMode = animationModeValue;
	}

	public ActionItem getItem(int itemIndex) {
		return items.get(itemIndex);
	}

	/**
	 * Shows the chosen arrow and hides the other. Its left margin is set so that its centre lands
	 * at xOffset inside the popup; for example, width 20 and xOffset 100 give a margin of 90. Both
	 * arrows are sized by arrowUp's width.
	 */
	private void positionArrow(int arrowId, int xOffset) {
		View view = arrowId == R.id.arrow_up ? arrowUp : arrowDown;
		View hiddenArrow = arrowId == R.id.arrow_up ? arrowDown : arrowUp;
		int width = arrowUp.getMeasuredWidth();
		view.setVisibility(View.VISIBLE);
		android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		marginlayoutparams.leftMargin = xOffset - width / 2;
		hiddenArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Inflates a row, fills in the icon and title, hides whichever is null, and inserts the row at
	 * insertIndex. The listener gets actionCount before it is incremented, so the first item has
	 * index 0. In legacy mode the vertical row is always used, and the icon and title are hidden
	 * even when set.
	 */
	public void addItem(ActionItem actionItem) {
		boolean flag = AppUtils.legacyMode;
		items.add(actionItem);
		String actionTitle = actionItem.getTitle();
		Drawable drawable = actionItem.getIcon();
		View view;
		if (orientation == HORIZONTAL) {
			view = inflater.inflate(R.layout.action_item_horizontal, null);
			if (flag) {
				view = inflater.inflate(R.layout.action_item_vertical, null);
			}
		} else {
			view = inflater.inflate(R.layout.action_item_vertical, null);
		}
		ImageView imageview = (ImageView) view.findViewById(R.id.iv_icon);
		TextView textview = (TextView) view.findViewById(R.id.tv_title);
		if (drawable != null) {
			imageview.setImageDrawable(drawable);
			if (flag) {
				imageview.setVisibility(View.GONE);
			}
		} else {
			imageview.setVisibility(View.GONE);
		}
		if (actionTitle != null) {
			textview.setText(actionTitle);
			if (flag) {
				textview.setVisibility(View.GONE);
			}
		} else {
			textview.setVisibility(View.GONE);
		}
		int i = actionCount;
		int actionId = actionItem.getActionId();

		view.setPadding(2, 8, 2, 8);
		view.setOnClickListener(new ActionItemClickListener(this, i, actionId));
		view.setFocusable(true);
		view.setClickable(true);
		// A separator goes in before every row except the first, so the children alternate row,
		// separator, row.
		if (orientation == HORIZONTAL && actionCount != 0) {
			View view1 = inflater.inflate(R.layout.horiz_separator, null);
			android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			view1.setLayoutParams(layoutparams);
			view1.setPadding(5, 0, 5, 0);
			tracksLayout.addView(view1, insertIndex);
			insertIndex = 1 + insertIndex;
		}
		tracksLayout.addView(view, insertIndex);
		actionCount = 1 + actionCount;
		insertIndex = 1 + insertIndex;
	}

	/**
	 * Static accessors used by ActionItemClickListener. setDismissed returns the flag it stored.
	 */
	static boolean setDismissed(ActionPopupMenu menu, boolean flag) {
		menu.dismissed = flag;
		return flag;
	}

	static SelectionCallback getItemListener(ActionPopupMenu menu) {
		return menu.itemListener;
	}

	/**
	 * Chooses the popup animation style from animationMode, using the up variant when the menu
	 * sits above the anchor. xPos is the anchor centre shifted left by half the arrow width.
	 */
	private void applyAnimation(int displayWidth, int rectX, boolean onTop) {
		int animationStyleUpLeft = R.style.Animations_PopUpMenu_Left;
		int animationStyleUpCenter = R.style.Animations_PopUpMenu_Center;
		int animationStyleUpRight = R.style.Animations_PopUpMenu_Right;
		int animationStyleDownRight = R.style.Animations_PopDownMenu_Right;
		boolean legacy = AppUtils.legacyMode;
		int xPos = rectX - arrowUp.getMeasuredWidth() / 2;

		// in legacy mode each fixed style falls through to the next one
		switch (animationMode) {
		case ALIGN_LEFT:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			if (!legacy) {
				return;
			}
		case ALIGN_RIGHT:
			popup.setAnimationStyle(onTop ? animationStyleUpRight : animationStyleDownRight);
			if (!legacy) {
				return;
			}
		case ALIGN_CENTER:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			if (!legacy) {
				return;
			}
		case ALIGN_REFLECT:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
			if (!legacy) {
				return;
			}
		// With displayWidth 800, an xPos up to 200 picks left, 201 to 599 picks center, and 600 or
		// more picks right. In legacy mode every path ends on the right style, because each later
		// set overwrites the earlier ones. Modes outside 1 to 5 leave the style unchanged.
		case ALIGN_AUTO:

			// left position
			if (xPos <= displayWidth / 4) {
				popup.setAnimationStyle(onTop ? animationStyleUpLeft : R.style.Animations_PopDownMenu_Left);
				if (!legacy) {
					return;
				}
			}

			// center position
			if (xPos > displayWidth / 4 && xPos < displayWidth / 4 * 3) {
				popup.setAnimationStyle(onTop ? animationStyleUpCenter : R.style.Animations_PopDownMenu_Center);
				if (!legacy) {
					return;
				}
			}

			// right position (default)
			popup.setAnimationStyle(onTop ? animationStyleUpRight : animationStyleDownRight);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the popup at screen coordinates worked out from the anchor's on-screen rectangle and
	 * the measured content size.
	 */
	public void show(View view) {
		boolean flag = AppUtils.legacyMode;
		int centerX;
		int x;
		preShow();
		// Cleared on every show, so a dismissal that no item click caused still reaches the done
		// callback.
		dismissed = false;
		int[] ai = new int[2];
		view.getLocationOnScreen(ai);
		Rect rect = new Rect(ai[0], ai[1], ai[0] + view.getWidth(), ai[1] + view.getHeight());
		contentView2.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int contentHeight = contentView2.getMeasuredHeight();

		if (menuWidth == 0) {
			menuWidth = contentView2.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int top = rect.top;
		int bottom = screenHeight - rect.bottom;

		// The menu goes above only when there is strictly more room above than below. A tie puts
		// it below.
		boolean onTop = (top > bottom ? true : false);

		// Example: screen 800, menu 300, anchor left 600 and width 100. Then 900 is greater than
		// 800, so x is 600 minus 200, which is 400, lining up the right edges, and the arrow sits
		// at 650 minus 400, which is 250. A negative x is clamped to 0.
		if (rect.left + menuWidth > screenWidth && !flag) {
			x = rect.left - (menuWidth - view.getWidth());
			if (x < 0) {
				x = 0;
			}
			centerX = rect.centerX() - x;
		} else {
			// An anchor wider than the menu centres the menu under it; otherwise the menu starts
			// at the anchor's left edge. Legacy mode always uses the left edge.
			if (view.getWidth() > menuWidth) {
				x = rect.centerX() - menuWidth / 2;
				if (flag)
					x = rect.left;
			} else {
				x = rect.left;
			}
			centerX = rect.centerX() - x;
		}

		// legacy mode always places the menu below the anchor
		int y;
		if (onTop && !flag) {
			// When the content is taller than the room above, the popup sits at y 15 and the
			// scroller is cut to that room minus the anchor height. Otherwise the menu's bottom
			// meets the anchor's top.
			if (contentHeight > top) {
				y = 15;
				scroller.getLayoutParams().height = top - view.getHeight();
			} else {
				y = rect.top - contentHeight;
			}

		} else {
			// Below the anchor the popup starts at the anchor's bottom, and the scroller is
			// limited to the room left below.
			y = rect.bottom;
			if (contentHeight > bottom) {
				scroller.getLayoutParams().height = bottom;
			}
		}

		// The arrow on the side facing the anchor is shown: the down arrow when the menu is above.
		positionArrow((onTop ? R.id.arrow_down : R.id.arrow_up), centerX);
		applyAnimation(screenWidth, rect.centerX(), onTop);
		popup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * Inflates the layout, stores it as the content view and caches its container, arrows and
	 * scroller by id. The other methods use these views without null checks.
	 */
	public void setLayout(int layoutId) {
		contentView2 = (ViewGroup) inflater.inflate(layoutId, null);
		tracksLayout = (ViewGroup) contentView2.findViewById(R.id.tracks);
		arrowDown = (ImageView) contentView2.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) contentView2.findViewById(R.id.arrow_up);
		scroller = (ScrollView) contentView2.findViewById(R.id.scroller);
		contentView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(contentView2);
	}

	/**
	 * Runs the done callback only when no item click caused the dismissal.
	 */
	@Override
	public void onDismiss() {
		if (!dismissed && dismissCallback != null) {
			dismissCallback.onDone();
		}
	}
}
