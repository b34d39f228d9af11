package cn.jiguang.privates.push.platform.mi;

public final class R {
  private R() {
  }

  public static final class string{
    public static int jiguang_privates_channel_high = 2131952930;
    public static int jiguang_privates_channel_low = 2131952931;
    public static int jiguang_privates_channel_normal = 2131952932;

    private string(){}
  }
}
