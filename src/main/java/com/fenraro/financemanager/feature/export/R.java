package com.fenraro.financemanager.feature.export;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int all = 0x7f12002e;
    public static int csv = 0x7f12009f;
    public static int export = 0x7f1200cc;
    public static int export_error_message = 0x7f1200cd;
    public static int export_success_message = 0x7f1200cf;
    public static int pdf = 0x7f1201e0;
    public static int select_account = 0x7f120200;
    public static int select_range = 0x7f120207;
    public static int share = 0x7f120210;
    public static int today = 0x7f12022d;
  }
}
