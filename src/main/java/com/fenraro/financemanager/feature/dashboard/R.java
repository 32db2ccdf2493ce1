package com.fenraro.financemanager.feature.dashboard;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int analysis = 0x7f120033;
    public static int balance = 0x7f12004b;
    public static int categories = 0x7f120064;
    public static int expense = 0x7f1200cb;
    public static int guest = 0x7f1200f0;
    public static int hello = 0x7f1200f1;
    public static int help = 0x7f1200f2;
    public static int home = 0x7f1200f4;
    public static int income = 0x7f1200fa;
    public static int no_chart_available = 0x7f1201be;
    public static int no_transactions_available = 0x7f1201c1;
    public static int ok = 0x7f1201d4;
    public static int settings = 0x7f12020c;
    public static int total = 0x7f120230;
    public static int transaction = 0x7f120236;
    public static int transaction_create_message = 0x7f120237;
    public static int transaction_summary = 0x7f12023a;
  }
}
