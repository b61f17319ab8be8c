package at.upstream.citymobil;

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

  public static final class array {
    private array() {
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
    private color() {
    }
  }

  public static final class dimen {
    private dimen() {
    }
  }

  public static final class drawable {
    private drawable() {
    }
  }

  public static final class font {
    private font() {
    }
  }

  public static final class id {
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
    private layout() {
    }
  }

  public static final class menu {
    private menu() {
    }
  }

  public static final class mipmap {
    private mipmap() {
    }
  }

  public static final class navigation {
    private navigation() {
    }
  }

  public static final class plurals {
    private plurals() {
    }
  }

  public static final class raw {
    private raw() {
    }
  }

  public static final class string {
    private string() {
    }
  }

  public static final class style {
    private style() {
    }
  }

  public static final class styleable {
    public static final int[] customAttrIds = {
      2130968658, 2130968945, 2130969230, 2130969231, 2130969445, 2130969446,
      2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452,
      2130969453, 2130969555
    };

    public static final int[] customAttrIdsExtra = {
      2130969356, 2130969357, 2130969358, 2130969359
    };

    private styleable() {
    }
  }

  public static final class xml {
    private xml() {
    }
  }
}
