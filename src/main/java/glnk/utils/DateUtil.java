/*
 * Current local time as yyyy-MM-dd HH:mm:ss, using a new formatter on each call.
 */
package glnk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String getDateOfString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
