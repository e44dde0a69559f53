// Stand-in for the update checker library's source format (library not served).
package o2;

public enum c_2 {
    JSON
}
