// Stand-in for Google Mobile Ads' AdListener: every callback does nothing unless overridden.
package j3;

public abstract class a_2 {

    /** The load failed. */
    public void I(com.google.android.gms.ads.d_2 error) {
    }

    /** The ad loaded. */
    public void M() {
    }

    /** The ad was closed. */
    public void r() {
    }

    /** The ad was opened. */
    public void z() {
    }
}
