// Stand-in for Google Mobile Ads' RequestConfiguration (and its Builder): it carries no settings.
package j3;

public class n_2 {

    public static class a_2 {
        public n_2 a() {
            return new n_2();
        }
    }
}
