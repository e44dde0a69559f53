// Stand-in for me.ibrahimsn.lib.SmoothBottomBar (library not served): a plain bottom bar over the layout's app:menu.
package me.ibrahimsn.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telvadex.djceksoundbrewogaudio.R;

/**
 * One TextView per menu item. A tap on another item makes it active and calls the selected
 * listener; a tap on the active item calls the reselected listener. Item 0 is active at start.
 */
public class SmoothBottomBar extends LinearLayout {

    private static final int ACTIVE_BACKGROUND = Color.WHITE;
    private static final int ACTIVE_TEXT = Color.BLACK;
    private static final int INACTIVE_TEXT = Color.WHITE;

    private int activeIndex;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemReselectedListener onItemReselectedListener;

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothBottomBar);
        int menuRes = a.getResourceId(R.styleable.SmoothBottomBar_menu, 0);
        a.recycle();
        if (menuRes == 0) {
            return;
        }
        PopupMenu popup = new PopupMenu(context, this);
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            // Only the title is shown; SmoothBottomBar also draws each menu item's icon.
            item.setText(menu.getItem(i).getTitle());
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(index);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showActive();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemReselectedListener(OnItemReselectedListener listener) {
        onItemReselectedListener = listener;
    }

    private void onItemClick(int index) {
        if (index == activeIndex) {
            if (onItemReselectedListener != null) {
                onItemReselectedListener.onItemReselect(index);
            }
            return;
        }
        activeIndex = index;
        showActive();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelect(index);
        }
    }

    private void showActive() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean active = i == activeIndex;
            item.setBackgroundColor(active ? ACTIVE_BACKGROUND : Color.TRANSPARENT);
            item.setTextColor(active ? ACTIVE_TEXT : INACTIVE_TEXT);
            item.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
