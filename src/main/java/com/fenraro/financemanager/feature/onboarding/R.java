package com.fenraro.financemanager.feature.onboarding;

public final class R {
  private R() {
  }

  public static final class raw {
    public static int expense_1 = 2131820544;

    private raw() {
    }
  }

  public static final class string {
    public static int add_new = 2131886122;

    public static int backup_info_desc = 2131886152;

    public static int backup_info_title = 2131886153;

    public static int create_new = 2131886234;

    public static int currency = 2131886240;

    public static int get_started = 2131886311;

    public static int grow = 2131886319;

    public static int not_set_up_yet = 2131886532;

    public static int organize = 2131886551;

    public static int privacy_text = 2131886569;

    public static int proceed = 2131886570;

    public static int restore_from_backup = 2131886582;

    public static int select_main_currency = 2131886597;

    public static int setup = 2131886605;

    public static int setup_currency = 2131886606;

    public static int setup_description = 2131886607;

    public static int tap_to_change = 2131886624;

    public static int track = 2131886645;

    public static int welcome_message_description = 2131886657;

    public static int welcome_message_title = 2131886658;

    private string() {
    }
  }
}
