package com.fenraro.financemanager.feature.reminder;

public final class R {
  private R() {
  }

  public static final class string {
    public static int notification_permission_message = 2131886535;

    public static int notification_time = 2131886536;

    public static int open_settings = 2131886549;

    public static int permission_disabled = 2131886562;

    public static int permission_required_title = 2131886563;

    public static int reminder = 2131886576;

    public static int reminder_notification = 2131886577;

    public static int reminder_notification_message = 2131886578;

    public static int request_permission = 2131886579;

    public static int schedule = 2131886585;

    private string() {
    }
  }
}
