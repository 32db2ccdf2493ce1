package com.fenraro.financemanager.feature.analysis;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int analysis = 0x7f120033;
    public static int average_and_projected = 0x7f120044;
    public static int day = 0x7f1200ad;
    public static int month = 0x7f120171;
    public static int no_chart_available = 0x7f1201be;
    public static int week = 0x7f120240;
  }
}
