// Stand-in for the SmoothBottomBar library's item-selected listener (library not served).
package i9;

public interface d_2 {

    boolean a(int index);
}
