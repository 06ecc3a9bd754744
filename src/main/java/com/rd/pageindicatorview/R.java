package com.rd.pageindicatorview;

public final class R {
  public static final class attr {
    public static final int piv_animationDuration = 2130772423;
    public static final int piv_animationType = 2130772424;
    public static final int piv_autoVisibility = 2130772419;
    public static final int piv_count = 2130772413;
    public static final int piv_dynamicCount = 2130772414;
    public static final int piv_interactiveAnimation = 2130772422;
    public static final int piv_orientation = 2130772410;
    public static final int piv_padding = 2130772416;
    public static final int piv_radius = 2130772415;
    public static final int piv_rtl_mode = 2130772425;
    public static final int piv_scaleFactor = 2130772418;
    public static final int piv_select = 2130772412;
    public static final int piv_selectedColor = 2130772421;
    public static final int piv_strokeWidth = 2130772417;
    public static final int piv_unselectedColor = 2130772420;
    public static final int piv_viewPager = 2130772411;
  }
  public static final class id {
    public static final int auto = 2131755071;
    public static final int color = 2131755119;
    public static final int drop = 2131755120;
    public static final int fill = 2131755086;
    public static final int horizontal = 2131755100;
    public static final int none = 2131755045;
    public static final int off = 2131755126;
    public static final int on = 2131755127;
    public static final int scale = 2131755121;
    public static final int slide = 2131755122;
    public static final int swap = 2131755123;
    public static final int thinWorm = 2131755124;
    public static final int vertical = 2131755101;
    public static final int worm = 2131755125;
  }
  public static final class styleable {
    public static final int[] PageIndicatorView = { 2130772410,
      2130772411, 2130772412, 2130772413, 2130772414, 2130772415,
      2130772416, 2130772417, 2130772418, 2130772419, 2130772420,
      2130772421, 2130772422, 2130772423, 2130772424, 2130772425 };
    public static final int PageIndicatorView_piv_animationDuration = 13;
    public static final int PageIndicatorView_piv_animationType = 14;
    public static final int PageIndicatorView_piv_autoVisibility = 9;
    public static final int PageIndicatorView_piv_count = 3;
    public static final int PageIndicatorView_piv_dynamicCount = 4;
    public static final int PageIndicatorView_piv_interactiveAnimation = 12;
    public static final int PageIndicatorView_piv_orientation = 0;
    public static final int PageIndicatorView_piv_padding = 6;
    public static final int PageIndicatorView_piv_radius = 5;
    public static final int PageIndicatorView_piv_rtl_mode = 15;
    public static final int PageIndicatorView_piv_scaleFactor = 8;
    public static final int PageIndicatorView_piv_select = 2;
    public static final int PageIndicatorView_piv_selectedColor = 11;
    public static final int PageIndicatorView_piv_strokeWidth = 7;
    public static final int PageIndicatorView_piv_unselectedColor = 10;
    public static final int PageIndicatorView_piv_viewPager = 1;
  }
}
