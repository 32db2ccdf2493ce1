package com.fenraro.financemanager.core.data;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int account_type = 0x7f120024;

    public static int all_time = 0x7f12002f;

    public static int amount = 0x7f120030;

    public static int average = 0x7f120043;

    public static int category = 0x7f120065;

    public static int category_type = 0x7f12006d;

    public static int custom = 0x7f1200a7;

    public static int dark = 0x7f1200a8;

    public static int date = 0x7f1200aa;

    public static int day = 0x7f1200ad;

    public static int exported_on = 0x7f1200d0;

    public static int from_account = 0x7f1200e0;

    public static int light = 0x7f120102;

    public static int month = 0x7f120171;

    public static int net_balance = 0x7f1201b8;

    public static int notes = 0x7f1201c5;

    public static int set_by_battery_saver = 0x7f12020b;

    public static int system_default = 0x7f12021d;

    public static int this_month = 0x7f120225;

    public static int this_week = 0x7f120226;

    public static int this_year = 0x7f120227;

    public static int time = 0x7f120228;

    public static int to_account = 0x7f12022b;

    public static int today = 0x7f12022d;

    public static int total_expense = 0x7f120231;

    public static int total_income = 0x7f120232;

    public static int total_transactions = 0x7f120234;

    public static int transaction_type = 0x7f12023b;

    public static int week = 0x7f120240;
  }
}
