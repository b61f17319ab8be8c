package at.upstream.search;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}
  }

  public static final class animator {
    private animator() {}
  }

  public static final class attr {
    private attr() {}
  }

  public static final class bool {
    private bool() {}
  }

  public static final class color {
    private color() {}
  }

  public static final class dimen {
    private dimen() {}
  }

  public static final class drawable {

    public static final int searchDrawable_7f0801e4 = 0x7f0801e4;
    public static final int searchDrawable_7f0801e7 = 0x7f0801e7;
    public static final int searchDrawable_7f0801e8 = 0x7f0801e8;
    public static final int searchDrawable_7f0801e9 = 0x7f0801e9;
    public static final int searchDrawable_7f080214 = 0x7f080214;

    private drawable() {}
  }

  public static final class id {

    public static final int searchId_7f0a007c = 0x7f0a007c;
    public static final int searchId_7f0a0196 = 0x7f0a0196;
    public static final int searchId_7f0a01c3 = 0x7f0a01c3;
    public static final int searchId_7f0a01d1 = 0x7f0a01d1;
    public static final int searchId_7f0a023b = 0x7f0a023b;
    public static final int searchId_7f0a0242 = 0x7f0a0242;
    public static final int searchId_7f0a025e = 0x7f0a025e;
    public static final int searchId_7f0a026b = 0x7f0a026b;
    public static final int searchId_7f0a026c = 0x7f0a026c;
    public static final int searchId_7f0a0419 = 0x7f0a0419;
    public static final int searchId_7f0a0497 = 0x7f0a0497;
    public static final int searchId_7f0a05a2 = 0x7f0a05a2;
    public static final int searchId_7f0a05a3 = 0x7f0a05a3;
    public static final int searchId_7f0a062b = 0x7f0a062b;
    public static final int searchId_7f0a0632 = 0x7f0a0632;

    private id() {}
  }

  public static final class integer {
    private integer() {}
  }

  public static final class interpolator {
    private interpolator() {}
  }

  public static final class layout {

    public static final int searchLayout_7f0d0033 = 0x7f0d0033;
    public static final int searchLayout_7f0d010d = 0x7f0d010d;
    public static final int searchLayout_7f0d010e = 0x7f0d010e;
    public static final int searchLayout_7f0d010f = 0x7f0d010f;

    private layout() {}
  }

  public static final class menu {
    private menu() {}
  }

  public static final class plurals {
    private plurals() {}
  }

  public static final class string {

    public static final int searchString_7f1300f2 = 0x7f1300f2;
    public static final int searchString_7f1300f8 = 0x7f1300f8;
    public static final int searchString_7f13053d = 0x7f13053d;
    public static final int searchString_7f13064b = 0x7f13064b;

    private string() {}
  }

  public static final class style {
    private style() {}
  }

  public static final class styleable {
    private styleable() {}
  }

  public static final class xml {
    private xml() {}
  }
}
