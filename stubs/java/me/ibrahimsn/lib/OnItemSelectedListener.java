// Stand-in for the SmoothBottomBar library's item-selected listener (library not served).
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {

    boolean onItemSelect(int index);
}
