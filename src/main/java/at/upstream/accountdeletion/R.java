package at.upstream.accountdeletion;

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

    public static final class plurals {
        private plurals() {
        }
    }

    public static final class string {
        private string() {
        }

        public static final int sharedText=0x7f13028c;
        public static final int accountDeletionButtonCancel=0x7f130652;
        public static final int accountDeletionButtonConfirm=0x7f130653;
        public static final int accountDeletionConfirmMessage=0x7f130654;
        public static final int accountDeletionConfirmTitle=0x7f130655;
        public static final int accountDeletionDescription=0x7f130656;
        public static final int accountDeletionError=0x7f130657;
        public static final int accountDeletionErrorPassword=0x7f130658;
        public static final int accountDeletionPasswordHint=0x7f130659;
        public static final int accountDeletionSuccessMessage=0x7f13065a;
        public static final int accountDeletionSuccessTitle=0x7f13065b;
        public static final int accountDeletionTitle=0x7f13065c;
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
