package jp.velsaza.signal;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Candle Stick Time Table class.
 * 
 */
public class CandleStickTimeTable implements Serializable {
  //====================================================================================================
  // Constants
  //
  private static final long serialVersionUID = 1L;

  //====================================================================================================
  // Member fields
  //
  private ConcurrentHashMap<String, Integer> m_timetable;

  //====================================================================================================
  // Constructors
  //

  /**
   * Time Table Constructor.
   */
  public CandleStickTimeTable(final int p_minute) throws IndexStreamException {
    try {
      // The table resource is found relative to this class's package, one file per period in
      // minutes.
      InputStream istream = this.getClass().getResourceAsStream("cstable/" + p_minute + ".txt");
      if(istream == null) throw new IndexStreamException("Candlestick TimeTable Not Found: minute=" + p_minute);

      try (BufferedReader br = new BufferedReader(new InputStreamReader(istream))) {

        m_timetable = new ConcurrentHashMap<String, Integer>();

        // Each line must hold exactly two comma-separated fields, a key and an integer. A bad line
        // aborts construction with an exception, and the reader is closed either way.
        while (br.ready()) {
          String line = br.readLine();

          String cols[] = line.split(",");

          if (cols.length != 2) throw new IndexStreamException("Candlestick TimeTable Format Error: col=" + cols.length);

          // A duplicate key keeps the value from the later line.
          m_timetable.put(cols[0], Integer.parseInt(cols[1]));
        }
      }

    } catch (FileNotFoundException e) {
      throw new IndexStreamException("Candlestick TimeTable FileNotFoundException: " + e.getMessage());
    }
    catch (IOException e) {
      throw new IndexStreamException("Candlestick TimeTable IOException: " + e.getMessage());
    }
  }

  /**
   * Search Time Table.
   * 
   * @param p_time
   * @return Counter
   */
  public int lookup(final String p_time) {
    // A key missing from the table makes the unboxing throw NullPointerException.
    return m_timetable.get(p_time);
  }
}
