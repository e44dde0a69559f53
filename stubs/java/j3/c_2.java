// Stand-in for Google Mobile Ads' AdRequest (and its Builder): with no ad server, keywords have nowhere to go.
package j3;

public class c_2 {

    public static class a_2 {
        public a_2 a(String keyword) {
            return this;
        }

        public c_2 d() {
            return new c_2();
        }
    }
}
