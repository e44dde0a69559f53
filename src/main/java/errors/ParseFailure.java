package errors;

/**
 * An unchecked failure while reading a song or ad list. MusicLoader catches it beside JSONException.
 */
public class ParseFailure extends RuntimeException {
}
