package com.fenraro.financemanager.feature.country;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int clear_search_text = 0x7f120079;
    public static int currency_description = 0x7f1200a1;
    public static int search_country = 0x7f1201fa;
  }
}
