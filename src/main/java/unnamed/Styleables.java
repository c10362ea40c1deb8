package unnamed;

public final class Styleables {

    public static final int[] LoadingView = { 2130968729, 2130968732, 2130968906, 2130969603, 2130969760 };
    public static final int LoadingView_borderColor = 0;
    public static final int LoadingView_borderWidth = 1;
    public static final int LoadingView_color = 2;
    public static final int LoadingView_radius = 3;
    public static final int LoadingView_strokeWidth = 4;
    public static final int[] SaveMoreSelectImage = { 2130969603 };
    public static final int SaveMoreSelectImage_radius = 0;
  }
