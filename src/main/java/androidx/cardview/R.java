package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static int cardBackgroundColor = 2130968733;

    public static int cardCornerRadius = 2130968734;

    public static int cardElevation = 2130968735;

    public static int cardMaxElevation = 2130968737;

    public static int cardPreventCornerOverlap = 2130968738;

    public static int cardUseCompatPadding = 2130968739;

    public static int cardViewStyle = 2130968740;

    public static int contentPadding = 2130968899;

    public static int contentPaddingBottom = 2130968900;

    public static int contentPaddingLeft = 2130968902;

    public static int contentPaddingRight = 2130968903;

    public static int contentPaddingTop = 2130968905;

    private attr() {}
  }

  public static final class color {
    public static int cardview_dark_background = 2131099692;

    public static int cardview_light_background = 2131099693;

    public static int cardview_shadow_end_color = 2131099694;

    public static int cardview_shadow_start_color = 2131099695;

    private color() {}
  }

  public static final class dimen {
    public static int cardview_compat_inset_shadow = 2131165266;

    public static int cardview_default_elevation = 2131165267;

    public static int cardview_default_radius = 2131165268;

    private dimen() {}
  }

  public static final class style {
    public static int Base_CardView = 2131886101;

    public static int CardView = 2131886372;

    public static int CardView_Dark = 2131886373;

    public static int CardView_Light = 2131886374;

    private style() {}
  }

  public static final class styleable {
    public static int[] CardView;

    public static int CardView_android_minHeight;

    public static int CardView_android_minWidth;

    public static int CardView_cardBackgroundColor;

    public static int CardView_cardCornerRadius;

    public static int CardView_cardElevation;

    public static int CardView_cardMaxElevation;

    public static int CardView_cardPreventCornerOverlap;

    public static int CardView_cardUseCompatPadding;

    public static int CardView_contentPadding;

    public static int CardView_contentPaddingBottom;

    public static int CardView_contentPaddingLeft;

    public static int CardView_contentPaddingRight;

    public static int CardView_contentPaddingTop;

    static {
      CardView_android_minWidth = 0;
      CardView_android_minHeight = 1;
      CardView_cardBackgroundColor = 2;

      CardView_cardCornerRadius = 3;
      CardView_cardElevation = 4;
      CardView_cardMaxElevation = 5;
      CardView_cardPreventCornerOverlap = 6;
      CardView_cardUseCompatPadding = 7;
      CardView_contentPadding = 8;
      CardView_contentPaddingBottom = 9;
      CardView_contentPaddingLeft = 10;
      CardView_contentPaddingRight = 11;
      CardView_contentPaddingTop = 12;
      CardView = new int[] {
        16843071, 16843072, 2130968733, 2130968734, 2130968735, 2130968737, 2130968738, 2130968739, 2130968899, 2130968900, 2130968902, 2130968903, 2130968905
      };
    }

    private styleable() {}
  }
}
