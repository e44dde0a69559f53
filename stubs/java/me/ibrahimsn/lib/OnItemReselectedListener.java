// Stand-in for the SmoothBottomBar library's item-reselected listener (library not served).
package i9;

public interface c_2 {

    void a(int index);
}
