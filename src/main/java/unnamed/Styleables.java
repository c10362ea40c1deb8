/*
 * Groups attribute id arrays with index constants that give each attribute's position in its
 * array; reordering an array means updating its indices.
 */
package unnamed;

public final class Styleables {

    public static final int[] LoadingView = { com.rensania.aiportrait.R.attr.borderColor, com.rensania.aiportrait.R.attr.borderWidth, com.rensania.aiportrait.R.attr.color, com.rensania.aiportrait.R.attr.radius, com.rensania.aiportrait.R.attr.strokeWidth };
    public static final int LoadingView_borderColor = 0;
    public static final int LoadingView_borderWidth = 1;
    public static final int LoadingView_color = 2;
    public static final int LoadingView_radius = 3;
    public static final int LoadingView_strokeWidth = 4;
    /**
     * Holds one attribute, so its radius index is 0.
     */
    public static final int[] SaveMoreSelectImage = { com.rensania.aiportrait.R.attr.radius };
    public static final int SaveMoreSelectImage_radius = 0;
  }
