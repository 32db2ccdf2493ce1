package com.fenraro.financemanager.feature.filter;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int accounts = 0x7f120025;
    public static int apply = 0x7f120040;
    public static int cancel = 0x7f120063;
    public static int categories = 0x7f120064;
    public static int clear_all = 0x7f120078;
    public static int custom = 0x7f1200a7;
    public static int date_filter = 0x7f1200ac;
    public static int filtered_by = 0x7f1200d7;
    public static int filters = 0x7f1200d8;
    public static int from_date = 0x7f1200e1;
    public static int select = 0x7f1201ff;
    public static int show_deleted_transactions = 0x7f120211;
    public static int show_edited_transactions = 0x7f120212;
    public static int to_date = 0x7f12022c;
    public static int transaction_type = 0x7f12023b;
  }

  public static final class plurals {
    private plurals() {}

    public static int filters_selected = 0x7f100002;
  }
}
