package com.fenraro.financemanager.feature.budget;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int all = 0x7f12002e;
    public static int appearance = 0x7f12003f;
    public static int budget_amount = 0x7f120052;
    public static int budget_amount_error = 0x7f120053;
    public static int budget_create_error = 0x7f120054;
    public static int budget_create_success = 0x7f120055;
    public static int budget_delete_error_message = 0x7f120056;
    public static int budget_for = 0x7f120057;
    public static int budget_name = 0x7f120058;
    public static int budget_name_error = 0x7f120059;
    public static int budget_scope = 0x7f12005a;
    public static int budgets = 0x7f12005b;
    public static int clear_all = 0x7f120078;
    public static int create_budget = 0x7f120098;
    public static int details = 0x7f1200bb;
    public static int edit_budget = 0x7f1200c5;
    public static int no_budget_available = 0x7f1201bb;
    public static int no_budget_available_short = 0x7f1201bc;
    public static int period = 0x7f1201e1;
    public static int select = 0x7f1201ff;
    public static int select_account = 0x7f120200;
    public static int select_category = 0x7f120201;
    public static int select_date = 0x7f120203;
    public static int select_month = 0x7f120206;
    public static int what_is_your_budget_limit = 0x7f120243;
  }
}
