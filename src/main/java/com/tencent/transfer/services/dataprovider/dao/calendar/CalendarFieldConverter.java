package com.tencent.transfer.services.dataprovider.dao.calendar;

public class CalendarFieldConverter
{

    public CalendarFieldConverter()
  {
  }
  
  /**
   * Matching is case-sensitive, and the status must not be null. Any unknown text gives 0, the
   * same as "TENTATIVE". The spelling "CONCELLED" matches intToStatus, so 2 round-trips.
   */
  public static int statusToInt(String status)
  {
    int ret = 0;
    if (status.equals("TENTATIVE")) {
      ret = 0;
    } else if (status.equals("CONFIRMED")) {
      ret = 1;
    } else if (status.equals("CONCELLED")) {
      ret = 2;
    }
    return ret;
  }
  
  /**
   * Values outside 0..2 give "CONFIRMED", which statusToInt turns into 1. So only 0..2 round-trip.
   */
  public static String intToStatus(int status)
  {
    String ret = "CONFIRMED";
    switch (status) {
    case 0: 
      ret = "TENTATIVE";
      break;
    case 1: 
      ret = "CONFIRMED";
      break;
    case 2: 
      ret = "CONCELLED";
      break;
    }
    return ret;
  }
  
  /**
   * Takes an input string like "TZID=Asia/Shanghai" or "TZID=Asia/Shanghai;..." and returns
   * "Asia/Shanghai".
   * @param tz A time zone string
   * @return the time zone found, or the input unchanged if it contains no TZID
   */
  public static String stripTzid(String tz) {
      // The ';' must come after the '=', or substring throws. "TZID=Asia/Shanghai;X=1" gives
      // "Asia/Shanghai". A null tz throws.
      if (tz.contains("TZID"))
      {
          if (tz.contains(";"))
              tz = tz.substring(tz.indexOf("=")+1, tz.indexOf(";"));
          else
              tz = tz.substring(tz.indexOf("=")+1);
      }

      return tz;
  }
  
  /**
   * Takes an input time zone (e.g. Europe/Paris) and return the form to be used within a zone
   * string (for DTSTART, DTEND, etc.) The format is: TZID=[time zone] e.g. for Europe/Paris, the 
   * result will be TZID=Europe/Paris
   * @param tz the time zone
   * @return the form to be added to a zone string
   */
  public static String toTzidParam (String tz) {
      return "TZID=" + tz;
  }
  
  /**
   * Cuts at the first "M", so "20M" gives "20". Text without "M" is returned unchanged. This is
   * the inverse of toMinutesString.
   */
  public static String fromMinutesString(String minutes) {
      if (minutes.contains("M")) {
          minutes = minutes.substring(0, minutes.indexOf("M"));
      }
      return minutes;
  }
  
  /**
   * Converts the given minutes to a String like "20M".
   * @param minutes The minutes to convert
   * @return the converted String
   */
  static public String toMinutesString(int minutes) {
      return minutes + "M";
  }
  
  /**
   * Matching is case-sensitive. Any other text, including "ALERT", falls through to "1".
   */
  static public String methodToInt(String method) {
      if (method.equals("NONE")) {
          return String.valueOf(0);
      }
      else if (method.equals("EMAIL")) {
          return String.valueOf(2);
      }
      else if (method.equals("SMS")) {
          return String.valueOf(3);
      }
      else if (method.equals("AUDIO")) {
          return String.valueOf(4);
      }

      // Default to ALERT
      return String.valueOf(1);
  }
  
  /**
   * Values outside 0..4 give "AUDIO". For 0..4, methodToInt(intToMethod(n)) returns n as a string.
   */
  static public String intToMethod(int method) {
      String methodString = "AUDIO";
      switch (method) {
      case 0:
          methodString = "NONE";
          break;
      case 1:
          methodString = "ALERT";
          break;
      case 2:
          methodString = "EMAIL";
          break;
      case 3:
          methodString = "SMS";
          break;
      case 4:
          methodString = "AUDIO";
      }
      return methodString;
  }
}
