package com.fenraro.financemanager.feature.account;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int account_create_error = 0x7f12001d;
    public static int account_create_success = 0x7f12001e;
    public static int account_delete_error_message = 0x7f12001f;
    public static int account_delete_success_message = 0x7f120020;
    public static int account_name = 0x7f120021;
    public static int account_name_error = 0x7f120022;
    public static int account_selection_message = 0x7f120023;
    public static int account_type = 0x7f120024;
    public static int accounts = 0x7f120025;
    public static int accounts_re_order = 0x7f120026;
    public static int add_account = 0x7f120028;
    public static int add_new = 0x7f12002a;
    public static int appearance = 0x7f12003f;
    public static int apply = 0x7f120040;
    public static int available_balance = 0x7f120041;
    public static int available_limit = 0x7f120042;
    public static int balance = 0x7f12004b;
    public static int bank_account = 0x7f12004c;
    public static int clear_all = 0x7f120078;
    public static int create_account = 0x7f120097;
    public static int credit = 0x7f12009c;
    public static int credit_limit = 0x7f12009d;
    public static int credit_limit_error = 0x7f12009e;
    public static int current_balance = 0x7f1200a4;
    public static int current_balance_error = 0x7f1200a5;
    public static int current_balance_value_error = 0x7f1200a6;
    public static int delete = 0x7f1200b5;
    public static int details = 0x7f1200bb;
    public static int drag_to_reorder_hint = 0x7f1200c1;
    public static int edit_account = 0x7f1200c4;
    public static int no_account_available = 0x7f1201b9;
    public static int no_account_available_short = 0x7f1201ba;
    public static int save = 0x7f1201f8;
    public static int select = 0x7f1201ff;
    public static int select_account = 0x7f120200;
  }

  public static final class plurals {
    private plurals() {}

    public static int account_count = 0x7f100000;
    public static int items_selected = 0x7f100003;
  }
}
