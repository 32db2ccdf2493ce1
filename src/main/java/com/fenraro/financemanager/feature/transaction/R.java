package com.fenraro.financemanager.feature.transaction;

public final class R {
  private R() {
  }

  public static final class string {
    public static int add_transaction = 2131886123;

    public static int amount = 2131886128;

    public static int amount_error_message = 2131886129;

    public static int amount_should_greater_than_zero = 2131886130;

    public static int backspace = 2131886150;

    public static int cancel = 2131886179;

    public static int clear = 2131886199;

    public static int conversion_deduction_fee = 2131886229;

    public static int conversion_tax = 2131886230;

    public static int create_transaction = 2131886235;

    public static int date = 2131886250;

    public static int date_and_time = 2131886251;

    public static int delete = 2131886261;

    public static int details = 2131886267;

    public static int divide = 2131886269;

    public static int done = 2131886270;

    public static int dot = 2131886271;

    public static int double_zero = 2131886272;

    public static int edit_transaction = 2131886279;

    public static int expense = 2131886283;

    public static int from_account = 2131886304;

    public static int income = 2131886330;

    public static int minus = 2131886448;

    public static int multiply = 2131886516;

    public static int no_transactions_available = 2131886529;

    public static int notes = 2131886533;

    public static int number_eight = 2131886538;

    public static int number_five = 2131886539;

    public static int number_four = 2131886541;

    public static int number_nine = 2131886542;

    public static int number_one = 2131886543;

    public static int number_seven = 2131886544;

    public static int number_six = 2131886545;

    public static int number_three = 2131886546;

    public static int number_two = 2131886547;

    public static int ok = 2131886548;

    public static int optional_details = 2131886550;

    public static int plus = 2131886564;

    public static int save = 2131886584;

    public static int select_account = 2131886592;

    public static int select_category = 2131886593;

    public static int select_date = 2131886595;

    public static int select_different_account = 2131886596;

    public static int select_time = 2131886600;

    public static int tax_on_interest = 2131886625;

    public static int to_account = 2131886635;

    public static int total_interest = 2131886643;

    public static int transaction = 2131886646;

    public static int transaction_create_success = 2131886648;

    public static int transaction_delete_error_message = 2131886649;

    public static int transaction_type = 2131886651;

    public static int transfer = 2131886652;

    public static int unable_to_add_transaction = 2131886653;

    public static int unable_to_find_transaction = 2131886654;

    public static int zero = 2131886661;

    private string() {
    }
  }
}
