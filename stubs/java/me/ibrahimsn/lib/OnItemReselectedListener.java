// Stand-in for the SmoothBottomBar library's item-reselected listener (library not served).
package me.ibrahimsn.lib;

public interface OnItemReselectedListener {

    void onItemReselect(int index);
}
