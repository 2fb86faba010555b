package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /**  Background color for CardView. 
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".
<p>Related definitions on the <code><FrameLayout></code> element:
<p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>". 
     */
    public static final int cardBackgroundColor = 0x7f030070;
    /**  Corner radius for CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int cardCornerRadius = 0x7f030071;
    /**  Elevation for CardView. 
     */
    public static final int cardElevation = 0x7f030072;
    /**  Maximum Elevation for CardView. 
     */
    public static final int cardMaxElevation = 0x7f030074;
    /**  Should CardView prevent card from depending on padding for it to expand 
     up to it's rounded corners. 
     */
    public static final int cardPreventCornerOverlap = 0x7f030075;
    /**  Should CardView add inner padding on platforms Lollipop and after for 
     it to draw shadows as platform does. 
     */
    public static final int cardUseCompatPadding = 0x7f030076;
    /**  Whether CardView should add extra padding to content. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int contentPadding = 0x7f0300c4;
    /**  Bottom padding to be used inside the CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int contentPaddingBottom = 0x7f0300c5;
    /**  Left padding to be used inside the CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int contentPaddingLeft = 0x7f0300c6;
    /**  Right padding to be used inside the CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int contentPaddingRight = 0x7f0300c7;
    /**  Top padding to be used inside the CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int contentPaddingTop = 0x7f0300c8;

    private attr() {}

    public static final int cardViewStyle = 0x7f030077;
  }

  public static final class color {
    /**  default CardView background color 
     */
    public static final int cardview_dark_background = 0x7f05003c;
    /**  default CardView background color 
     */
    public static final int cardview_light_background = 0x7f05003d;
    /**  default CardView shadow end color for pre-L devices. 
     */
    public static final int cardview_shadow_end_color = 0x7f05003e;
    /**  default CardView shadow start color for pre-L devices. 
     */
    public static final int cardview_shadow_start_color = 0x7f05003f;

    private color() {}
  }

  public static final class dimen {
    /**  minimum space between CardView edge and shadow (CardView shadow offset for Lollipop and above) 
     */
    public static final int cardview_compat_inset_shadow = 0x7f060052;
    /**  Default CardView elevation 
     */
    public static final int cardview_default_elevation = 0x7f060053;
    /**  Default CardView radius 
     */
    public static final int cardview_default_radius = 0x7f060054;

    private dimen() {}
  }

  public static final class style {
    /**  Base CardView Style 
     */
    public static final int Base_CardView = 0x7f10000c;
    /**  Default CardView style 
     */
    public static final int CardView = 0x7f1000d8;
    public static final int CardView_Dark = 0x7f1000d9;
    public static final int CardView_Light = 0x7f1000da;

    private style() {}
  }

  public static final class styleable {
    /**  Base Attribute that can also be set by positioning parent. 
     */
    public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f030070, 0x7f030071, 0x7f030072, 0x7f030074, 0x7f030075, 0x7f030076, 0x7f0300c4, 0x7f0300c5, 0x7f0300c6, 0x7f0300c7, 0x7f0300c8 };
    /**  @see #CardView_android_minWidth
     */
    public static final int CardView_android_minHeight = 1;
    /**  @see #CardView_android_minHeight
     */
    public static final int CardView_android_minWidth = 0;
    /**  Background color for CardView. 
        <p>May be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".
<p>Related definitions on the <code><FrameLayout></code> element:
<p>Must be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>". 
     */
    public static final int CardView_cardBackgroundColor = 2;
    /**  Corner radius for CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int CardView_cardCornerRadius = 3;
    /**  Elevation for CardView. 
     */
    public static final int CardView_cardElevation = 4;
    /**  Maximum Elevation for CardView. 
     */
    public static final int CardView_cardMaxElevation = 5;
    /**  Should CardView prevent card from depending on padding for it to expand 
     up to it's rounded corners. 
     */
    public static final int CardView_cardPreventCornerOverlap = 6;
    /**  Should CardView add inner padding on platforms Lollipop and after for 
     it to draw shadows as platform does. 
     */
    public static final int CardView_cardUseCompatPadding = 7;
    /**  Whether CardView should add extra padding to content. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int CardView_contentPadding = 8;
    /**  Bottom padding to be used inside the CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int CardView_contentPaddingBottom = 9;
    /**  Left padding to be used inside the CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int CardView_contentPaddingLeft = 10;
    /**  Right padding to be used inside the CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int CardView_contentPaddingRight = 11;
    /**  Top padding to be used inside the CardView. 
         <p>Must be a dimension value, which is a floating point number 
appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also be a reference to a resource (in the form 
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or 
theme attribute (in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>") 
containing a value of this type.
     */
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
