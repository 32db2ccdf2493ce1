package com.fenraro.financemanager.feature.currency;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int cancel = 0x7f120063;
    public static int choose_currency = 0x7f120073;
    public static int currency = 0x7f1200a0;
    public static int currency_format = 0x7f1200a2;
    public static int currency_position = 0x7f1200a3;
    public static int delete = 0x7f1200b5;
    public static int delete_associated_data = 0x7f1200b6;
    public static int delete_currency = 0x7f1200b7;
    public static int delete_currency_message_delete_data = 0x7f1200b8;
    public static int delete_currency_message_keep_data = 0x7f1200b9;
    public static int none = 0x7f1201c2;
    public static int number_format = 0x7f1201cc;
    public static int ok = 0x7f1201d4;
    public static int prefix_amount = 0x7f1201e6;
    public static int select_currency = 0x7f120202;
    public static int suffix_amount = 0x7f12021a;
  }
}
