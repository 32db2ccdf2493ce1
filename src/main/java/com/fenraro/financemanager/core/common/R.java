package com.fenraro.financemanager.core.common;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black_100 = 0x7f060022;

    public static int blue_500 = 0x7f060023;

    public static int green_500 = 0x7f060093;

    public static int ic_launcher_background = 0x7f060096;

    public static int light_green_500 = 0x7f060097;

    public static int orange_500 = 0x7f0603d3;

    public static int red_500 = 0x7f0603dc;

    public static int white = 0x7f0603ed;
  }

  public static final class drawable {
    private drawable() {}

    public static int expenses = 0x7f0800af;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_foreground = 0x7f0f0001;

    public static int ic_launcher_round = 0x7f0f0002;
  }

  public static final class string {
    private string() {}

    public static int choose_web_browser = 0x7f120076;
  }
}
