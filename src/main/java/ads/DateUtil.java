/*
 * Formats the current date as yyyyMMdd in the default time zone.
 */
package ads;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	 public static String getCurrentDate(){
		  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		  Date date = new Date();

		  return dateFormat.format(date);
		 }
	}
