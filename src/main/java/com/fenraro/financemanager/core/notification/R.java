package com.fenraro.financemanager.core.notification;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int account_balance_wallet = 0x7f08007a;
  }

  public static final class string {
    private string() {}

    public static int notification_description = 0x7f1201c6;

    public static int notification_title = 0x7f1201c9;
  }
}
