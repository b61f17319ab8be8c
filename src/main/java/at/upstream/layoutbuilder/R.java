package at.upstream.layoutbuilder;

public final class R {
  private R() {
  }

  public static final class anim {
    private anim() {
    }
  }

  public static final class animator {
    private animator() {
    }
  }

  public static final class attr {
    private attr() {
    }
  }

  public static final class bool {
    private bool() {
    }
  }

  public static final class color {
    public static final int colorFirst = 0x7f0600aa;

    public static final int colorSecond = 0x7f0600af;

    private color() {
    }
  }

  public static final class dimen {
    private dimen() {
    }
  }

  public static final class drawable {
    public static final int drawableFirst = 0x7f0800ef;

    public static final int drawableSecond = 0x7f0800f0;

    private drawable() {
    }
  }

  public static final class id {
    public static final int idFirst = 0x7f0a00d5;

    public static final int idSecond = 0x7f0a0187;

    public static final int idThird = 0x7f0a0188;

    public static final int idFourth = 0x7f0a0189;

    public static final int idFifth = 0x7f0a018a;

    public static final int idSixth = 0x7f0a018b;

    public static final int idSeventh = 0x7f0a055b;

    public static final int idEighth = 0x7f0a055e;

    public static final int idNinth = 0x7f0a055f;

    private id() {
    }
  }

  public static final class integer {
    private integer() {
    }
  }

  public static final class interpolator {
    private interpolator() {
    }
  }

  public static final class layout {
    public static final int layoutFirst = 0x7f0d0072;

    public static final int layoutSecond = 0x7f0d0073;

    public static final int layoutThird = 0x7f0d0074;

    public static final int layoutFourth = 0x7f0d0075;

    public static final int layoutFifth = 0x7f0d0076;

    public static final int layoutSixth = 0x7f0d0077;

    public static final int layoutSeventh = 0x7f0d0078;

    public static final int layoutEighth = 0x7f0d0079;

    public static final int layoutNinth = 0x7f0d007a;

    public static final int layoutTenth = 0x7f0d007b;

    public static final int layoutEleventh = 0x7f0d007c;

    private layout() {
    }
  }

  public static final class menu {
    private menu() {
    }
  }

  public static final class plurals {
    private plurals() {
    }
  }

  public static final class string {
    public static final int stringFirst = 0x7f1302c6;

    public static final int stringSecond = 0x7f1302c7;

    public static final int stringThird = 0x7f13064f;

    private string() {
    }
  }

  public static final class style {
    private style() {
    }
  }

  public static final class styleable {
    private styleable() {
    }
  }

  public static final class xml {
    private xml() {
    }
  }
}
