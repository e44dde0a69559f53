// Stand-in for Google Mobile Ads' InitializationStatus: there are no mediation adapters to report on.
package p3;

public class b_2 {
}
