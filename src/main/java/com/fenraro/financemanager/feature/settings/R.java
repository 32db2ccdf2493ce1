package com.fenraro.financemanager.feature.settings;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_edit_notifications = 2131230951;

    public static int ic_export = 2131230954;

    public static int ic_filter = 2131230955;

    public static int ic_info = 2131230959;

    public static int ic_palette = 2131230978;

    public static int ic_rate = 2131230979;

    private drawable() {
    }
  }

  public static final class string {
    public static int about_the_app_information = 2131886107;

    public static int accounts_re_order = 2131886118;

    public static int accounts_re_order_message = 2131886119;

    public static int advanced = 2131886124;

    public static int advanced_config_message = 2131886125;

    public static int analysis = 2131886131;

    public static int app_lock = 2131886135;

    public static int app_lock_message = 2131886137;

    public static int app_version = 2131886141;

    public static int backup = 2131886151;

    public static int backup_message = 2131886154;

    public static int choose_web_browser = 2131886198;

    public static int compact_summary = 2131886226;

    public static int compact_summary_message = 2131886227;

    public static int currency = 2131886240;

    public static int data = 2131886249;

    public static int default_account = 2131886254;

    public static int default_expense_category = 2131886257;

    public static int default_income_category = 2131886258;

    public static int default_selected_items = 2131886260;

    public static int developed_by = 2131886268;

    public static int export = 2131886284;

    public static int export_message = 2131886286;

    public static int filter = 2131886293;

    public static int filter_message = 2131886294;

    public static int general = 2131886307;

    public static int home_screen_re_order = 2131886325;

    public static int home_screen_re_order_message = 2131886326;

    public static int info = 2131886332;

    public static int others = 2131886553;

    public static int rate_us = 2131886574;

    public static int rate_us_message = 2131886575;

    public static int reminder_notification = 2131886577;

    public static int restore = 2131886580;

    public static int restore_and_backup = 2131886581;

    public static int restore_message = 2131886583;

    public static int select_currency = 2131886594;

    public static int selected_daily_reminder_time = 2131886602;

    public static int settings = 2131886604;

    public static int support = 2131886619;

    public static int system_default = 2131886621;

    public static int theme = 2131886628;

    private string() {
    }
  }
}
