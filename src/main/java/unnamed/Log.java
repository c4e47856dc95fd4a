package unnamed;

/**
 * Provides a way to log important messages within the application for later reporting.
 */
public final class Log {

   /**
    * Ring buffer capacity. Once full, each new entry overwrites the oldest.
    */
   private static final int MAX_ENTRIES = 25;
   
   private static LogEntry[] entries = null;
   
   private static int head;
   private static int tail;
   
   /**
    * A message is kept only when the current level's severity is no greater than the level it is
    * written at.
    */
   private static LogLevel level = LogLevel.INFO;
   
   static {
      reset();
   }
   
   /**
    * Sets the level that decides which messages get logged.
    * 
    * @param logLevel Level of the log item.
    */
   public static void setLevel(LogLevel logLevel) {
      Log.level = logLevel;
   }

   /**
    * Logs the message at INFO level if the current level allows it.
    * 
    * @param message Message to be stored in this debug entry
    */
   public static void debug(String message) {
      // Writes at INFO level.
      if (Log.level.severity <= LogLevel.INFO.severity) {
         write(message, LogLevel.INFO, null);
      }
   }

   /**
    * Logs the message at ERROR level if the current level allows it.
    * 
    * @param message to be stored in this usual info entry
    */
   public static void info(String message) {
      // Writes at ERROR level.
      if (Log.level.severity <= LogLevel.ERROR.severity) {
         write(message, LogLevel.ERROR, null);
      }
   }

   /**
    * Logs the message and exception at ERROR level if the current level allows it.
    * 
    * @param message 
    * @param e Exception object associated with this error entry
    */
   public static void error(String message, Throwable e) {
      if (Log.level.severity <= LogLevel.ERROR.severity) {
         write(message, LogLevel.ERROR, e);
      }
   }

   private static synchronized void write(String message, LogLevel level, Throwable e) {

      if (message == null) {
         message = "";
      }
      
      // The stored entry includes the exception text, but the console line prints only the
      // message.
      String entry = message;

      if (e != null) {
         entry += "\n" + e.toString();
      }
      
      System.err.print("[");
      System.err.print(level);
      System.err.print("] ");
      System.err.println(message);
      
      if (e != null) {
         e.printStackTrace();
      }
      
      // When the advanced tail meets the head, the buffer is full. The oldest LogEntry is reused
      // and the head moves on one.
      tail = (tail + 1) % MAX_ENTRIES;
      if (tail == head) {
         entries[tail].setEntry(level, entry);
         head = (head + 1) % MAX_ENTRIES;
      }
      else {
         entries[tail] = new LogEntry(level, entry);
         // The head is -1 only before the first write.
         if (head < 0) {
            head = 0;
         }
      }
   }
   
   /**
    * @return An array containing the recent log entries.
    */
   public static synchronized LogEntry[] getRecentEntries() {
      int count = 0;

      // A tail of -1 means nothing has been written yet.
      if (tail < 0) {
         count = 0;
      }
      else if (tail >= head) {
         count = tail - head + 1;
      }
      else {
         // The tail behind the head happens only after wrapping, when all slots are filled.
         count = MAX_ENTRIES;
      }
      
      final LogEntry[] result = new LogEntry[count];
      
      for (int i = 0; i < count; i++) {
         int index = tail - i;
         if (index < 0) {
            index += MAX_ENTRIES;
         }
         
         // Filled newest-last, so the result runs from oldest to newest.
         result[count - i - 1] = entries[index];
      }
      return result;
   }
   
   private static synchronized void reset() {
      head = -1;
      tail = -1;
      entries = new LogEntry[MAX_ENTRIES];
   }
}
