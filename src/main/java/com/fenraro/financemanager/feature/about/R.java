package com.fenraro.financemanager.feature.about;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_github = 0x7f0800ec;

    public static int ic_instagram = 0x7f0800f0;

    public static int ic_mail = 0x7f0800f6;

    public static int ic_twitter = 0x7f080108;
  }

  public static final class string {
    private string() {}

    public static int about_us = 0x7f12001c;

    public static int app_version = 0x7f12003d;

    public static int developed_by = 0x7f1200bc;

    public static int licenses = 0x7f120101;

    public static int navigate_github = 0x7f120400;

    public static int navigate_insta = 0x7f120401;

    public static int navigate_mail = 0x7f120402;

    public static int navigate_twitter = 0x7f120403;

    public static int privacy_policy = 0x7f1201e8;

    public static int system_default = 0x7f12021d;

    public static int terms_and_conditions = 0x7f120223;
  }
}
