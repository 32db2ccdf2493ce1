package com.fenraro.financemanager.feature.category;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int add_category = 0x7f120029;
    public static int add_new = 0x7f12002a;
    public static int add_transaction = 0x7f12002b;
    public static int appearance = 0x7f12003f;
    public static int cancel = 0x7f120063;
    public static int categories = 0x7f120064;
    public static int category = 0x7f120065;
    public static int category_create_error = 0x7f120066;
    public static int category_create_success = 0x7f120067;
    public static int category_delete_error_message = 0x7f120068;
    public static int category_name = 0x7f120069;
    public static int category_name_error = 0x7f12006a;
    public static int category_name_placeholder = 0x7f12006b;
    public static int category_selection_message = 0x7f12006c;
    public static int category_type = 0x7f12006d;
    public static int clear_all = 0x7f120078;
    public static int create_category = 0x7f120099;
    public static int delete = 0x7f1200b5;
    public static int delete_item_message = 0x7f1200ba;
    public static int details = 0x7f1200bb;
    public static int edit = 0x7f1200c3;
    public static int edit_category = 0x7f1200c6;
    public static int expense = 0x7f1200cb;
    public static int income = 0x7f1200fa;
    public static int no_category_available = 0x7f1201bd;
    public static int no_transactions_available = 0x7f1201c1;
    public static int preview = 0x7f1201e7;
    public static int save = 0x7f1201f8;
    public static int select = 0x7f1201ff;
    public static int select_account = 0x7f120200;
    public static int select_category = 0x7f120201;
    public static int tap_chart_to_switch_to = 0x7f12021f;
    public static int total = 0x7f120230;
  }

  public static final class plurals {
    private plurals() {}

    public static int category_count = 0x7f100001;
    public static int items_selected = 0x7f100003;
  }
}
