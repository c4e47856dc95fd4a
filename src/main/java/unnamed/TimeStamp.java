/*
 * Wraps a Calendar set from a millisecond time and formats it through StringUtils as a full
 * date-time, a day and month, a full date, or a time alone.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class TimeStamp {
    
    private final Calendar calendar = Calendar.getInstance();
    
    public TimeStamp(final long millis) {
        super();
        
        final Date d = new Date(millis);
        calendar.setTime(d);
    }
    
    public static TimeStamp fromMillis(final long millis) {
        return new TimeStamp(millis);
    }
    
    public final String toString() {
        // Calendar months are already zero-based; DATE is reduced by one so the day is passed
        // zero-based too.
        return StringUtils.formatDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }
    
    public final String formatMonthDay() {
        return StringUtils.formatDayMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1);
    }
    
    public final String formatDate() {
        return StringUtils.formatFullDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1);
    }
    
    public final String formatTimeOrDate() {
        // Despite its name, now is this stamp's own time; the real current time only enters
        // through today.
        final long now = calendar.getTime().getTime();
        
        // start of today
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Stamps before today's midnight show the date; any time from midnight on, including
        // future ones, shows hour and minute.
        if (now < today.getTime().getTime()) {
            return formatDate();
        } else {
            return StringUtils.formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
    }
}
