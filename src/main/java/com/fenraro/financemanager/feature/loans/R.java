package com.fenraro.financemanager.feature.loans;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_add_group = 0x7f0800d9;
    public static int ic_add_loan = 0x7f0800da;
    public static int ic_add_person = 0x7f0800db;
    public static int ic_groups = 0x7f080200;
    public static int ic_people = 0x7f080201;
  }

  public static final class string {
    private string() {}

    public static int entities = 0x7f1200c8;
    public static int select_date = 0x7f120203;
  }
}
