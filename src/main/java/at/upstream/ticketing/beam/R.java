package at.upstream.ticketing.beam;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}
  }

  public static final class animator {
    private animator() {}
  }

  public static final class array {

    public static final int beamArray_7f030000 = 0x7f030000;

    private array() {}
  }

  public static final class attr {
    private attr() {}
  }

  public static final class bool {
    private bool() {}
  }

  public static final class color {

    public static final int beamColor_7f0600aa = 0x7f0600aa;
    public static final int beamColor_7f0600b0 = 0x7f0600b0;
    public static final int beamColor_7f0600b9 = 0x7f0600b9;
    public static final int beamColor_7f0601a6 = 0x7f0601a6;

    private color() {}
  }

  public static final class dimen {
    private dimen() {}
  }

  public static final class drawable {

    public static final int beamDrawable_7f08008d = 0x7f08008d;
    public static final int beamDrawable_7f08008e = 0x7f08008e;
    public static final int beamDrawable_7f08017a = 0x7f08017a;
    public static final int beamDrawable_7f0801a5 = 0x7f0801a5;
    public static final int beamDrawable_7f0801cf = 0x7f0801cf;
    public static final int beamDrawable_7f0801d0 = 0x7f0801d0;
    public static final int beamDrawable_7f0801d1 = 0x7f0801d1;
    public static final int beamDrawable_7f0801d2 = 0x7f0801d2;
    public static final int beamDrawable_7f0801d3 = 0x7f0801d3;
    public static final int beamDrawable_7f0801d4 = 0x7f0801d4;
    public static final int beamDrawable_7f0801d5 = 0x7f0801d5;
    public static final int beamDrawable_7f080223 = 0x7f080223;
    public static final int beamDrawable_7f08022b = 0x7f08022b;

    private drawable() {}
  }

  public static final class id {

    public static final int beamId_7f0a019b = 0x7f0a019b;
    public static final int beamId_7f0a042b = 0x7f0a042b;
    public static final int beamId_7f0a05bd = 0x7f0a05bd;
    public static final int beamId_7f0a019c = 0x7f0a019c;
    public static final int beamId_7f0a042e = 0x7f0a042e;
    public static final int beamId_7f0a05be = 0x7f0a05be;
    public static final int beamId_7f0a01a8 = 0x7f0a01a8;
    public static final int beamId_7f0a0430 = 0x7f0a0430;
    public static final int beamId_7f0a05bf = 0x7f0a05bf;
    public static final int beamId_7f0a01ce = 0x7f0a01ce;
    public static final int beamId_7f0a047f = 0x7f0a047f;
    public static final int beamId_7f0a05c0 = 0x7f0a05c0;
    public static final int beamId_7f0a01d4 = 0x7f0a01d4;
    public static final int beamId_7f0a04e0 = 0x7f0a04e0;
    public static final int beamId_7f0a05c1 = 0x7f0a05c1;
    public static final int beamId_7f0a023f = 0x7f0a023f;
    public static final int beamId_7f0a04e1 = 0x7f0a04e1;
    public static final int beamId_7f0a05c2 = 0x7f0a05c2;
    public static final int beamId_7f0a0245 = 0x7f0a0245;
    public static final int beamId_7f0a04e2 = 0x7f0a04e2;
    public static final int beamId_7f0a05c3 = 0x7f0a05c3;
    public static final int beamId_7f0a024e = 0x7f0a024e;
    public static final int beamId_7f0a04e4 = 0x7f0a04e4;
    public static final int beamId_7f0a05c4 = 0x7f0a05c4;
    public static final int beamId_7f0a0265 = 0x7f0a0265;
    public static final int beamId_7f0a04e5 = 0x7f0a04e5;
    public static final int beamId_7f0a05c5 = 0x7f0a05c5;
    public static final int beamId_7f0a0266 = 0x7f0a0266;
    public static final int beamId_7f0a04e6 = 0x7f0a04e6;
    public static final int beamId_7f0a05c6 = 0x7f0a05c6;
    public static final int beamId_7f0a027c = 0x7f0a027c;
    public static final int beamId_7f0a04e7 = 0x7f0a04e7;
    public static final int beamId_7f0a05c7 = 0x7f0a05c7;
    public static final int beamId_7f0a027d = 0x7f0a027d;
    public static final int beamId_7f0a04e8 = 0x7f0a04e8;
    public static final int beamId_7f0a05e6 = 0x7f0a05e6;
    public static final int beamId_7f0a027e = 0x7f0a027e;
    public static final int beamId_7f0a04e9 = 0x7f0a04e9;
    public static final int beamId_7f0a05ed = 0x7f0a05ed;
    public static final int beamId_7f0a027f = 0x7f0a027f;
    public static final int beamId_7f0a04ea = 0x7f0a04ea;
    public static final int beamId_7f0a05ee = 0x7f0a05ee;
    public static final int beamId_7f0a0288 = 0x7f0a0288;
    public static final int beamId_7f0a04eb = 0x7f0a04eb;
    public static final int beamId_7f0a05f2 = 0x7f0a05f2;
    public static final int beamId_7f0a028e = 0x7f0a028e;
    public static final int beamId_7f0a04ec = 0x7f0a04ec;
    public static final int beamId_7f0a05f4 = 0x7f0a05f4;
    public static final int beamId_7f0a028f = 0x7f0a028f;
    public static final int beamId_7f0a04ed = 0x7f0a04ed;
    public static final int beamId_7f0a05f5 = 0x7f0a05f5;
    public static final int beamId_7f0a029f = 0x7f0a029f;
    public static final int beamId_7f0a04ee = 0x7f0a04ee;
    public static final int beamId_7f0a05f6 = 0x7f0a05f6;
    public static final int beamId_7f0a02a6 = 0x7f0a02a6;
    public static final int beamId_7f0a04f4 = 0x7f0a04f4;
    public static final int beamId_7f0a05f7 = 0x7f0a05f7;
    public static final int beamId_7f0a02b2 = 0x7f0a02b2;
    public static final int beamId_7f0a04f9 = 0x7f0a04f9;
    public static final int beamId_7f0a05f8 = 0x7f0a05f8;
    public static final int beamId_7f0a02b4 = 0x7f0a02b4;
    public static final int beamId_7f0a04fb = 0x7f0a04fb;
    public static final int beamId_7f0a05f9 = 0x7f0a05f9;
    public static final int beamId_7f0a02c0 = 0x7f0a02c0;
    public static final int beamId_7f0a04fc = 0x7f0a04fc;
    public static final int beamId_7f0a060a = 0x7f0a060a;
    public static final int beamId_7f0a02ce = 0x7f0a02ce;
    public static final int beamId_7f0a04fd = 0x7f0a04fd;
    public static final int beamId_7f0a060b = 0x7f0a060b;
    public static final int beamId_7f0a02d1 = 0x7f0a02d1;
    public static final int beamId_7f0a04fe = 0x7f0a04fe;
    public static final int beamId_7f0a060c = 0x7f0a060c;
    public static final int beamId_7f0a02d2 = 0x7f0a02d2;
    public static final int beamId_7f0a0502 = 0x7f0a0502;
    public static final int beamId_7f0a060d = 0x7f0a060d;
    public static final int beamId_7f0a02d3 = 0x7f0a02d3;
    public static final int beamId_7f0a0520 = 0x7f0a0520;
    public static final int beamId_7f0a060e = 0x7f0a060e;
    public static final int beamId_7f0a0039 = 0x7f0a0039;
    public static final int beamId_7f0a02da = 0x7f0a02da;
    public static final int beamId_7f0a0521 = 0x7f0a0521;
    public static final int beamId_7f0a060f = 0x7f0a060f;
    public static final int beamId_7f0a0042 = 0x7f0a0042;
    public static final int beamId_7f0a02dd = 0x7f0a02dd;
    public static final int beamId_7f0a0524 = 0x7f0a0524;
    public static final int beamId_7f0a0610 = 0x7f0a0610;
    public static final int beamId_7f0a0088 = 0x7f0a0088;
    public static final int beamId_7f0a0395 = 0x7f0a0395;
    public static final int beamId_7f0a0526 = 0x7f0a0526;
    public static final int beamId_7f0a0611 = 0x7f0a0611;
    public static final int beamId_7f0a008c = 0x7f0a008c;
    public static final int beamId_7f0a03a8 = 0x7f0a03a8;
    public static final int beamId_7f0a0527 = 0x7f0a0527;
    public static final int beamId_7f0a0612 = 0x7f0a0612;
    public static final int beamId_7f0a00b6 = 0x7f0a00b6;
    public static final int beamId_7f0a03b4 = 0x7f0a03b4;
    public static final int beamId_7f0a0528 = 0x7f0a0528;
    public static final int beamId_7f0a0613 = 0x7f0a0613;
    public static final int beamId_7f0a00bd = 0x7f0a00bd;
    public static final int beamId_7f0a03b7 = 0x7f0a03b7;
    public static final int beamId_7f0a0529 = 0x7f0a0529;
    public static final int beamId_7f0a0614 = 0x7f0a0614;
    public static final int beamId_7f0a00d4 = 0x7f0a00d4;
    public static final int beamId_7f0a03b8 = 0x7f0a03b8;
    public static final int beamId_7f0a052a = 0x7f0a052a;
    public static final int beamId_7f0a0615 = 0x7f0a0615;
    public static final int beamId_7f0a00d8 = 0x7f0a00d8;
    public static final int beamId_7f0a03bc = 0x7f0a03bc;
    public static final int beamId_7f0a052b = 0x7f0a052b;
    public static final int beamId_7f0a0616 = 0x7f0a0616;
    public static final int beamId_7f0a0117 = 0x7f0a0117;
    public static final int beamId_7f0a03bd = 0x7f0a03bd;
    public static final int beamId_7f0a052c = 0x7f0a052c;
    public static final int beamId_7f0a0617 = 0x7f0a0617;
    public static final int beamId_7f0a011a = 0x7f0a011a;
    public static final int beamId_7f0a03da = 0x7f0a03da;
    public static final int beamId_7f0a053a = 0x7f0a053a;
    public static final int beamId_7f0a061d = 0x7f0a061d;
    public static final int beamId_7f0a014b = 0x7f0a014b;
    public static final int beamId_7f0a03db = 0x7f0a03db;
    public static final int beamId_7f0a054e = 0x7f0a054e;
    public static final int beamId_7f0a061e = 0x7f0a061e;
    public static final int beamId_7f0a0151 = 0x7f0a0151;
    public static final int beamId_7f0a03dc = 0x7f0a03dc;
    public static final int beamId_7f0a054f = 0x7f0a054f;
    public static final int beamId_7f0a062d = 0x7f0a062d;
    public static final int beamId_7f0a017a = 0x7f0a017a;
    public static final int beamId_7f0a03dd = 0x7f0a03dd;
    public static final int beamId_7f0a0582 = 0x7f0a0582;
    public static final int beamId_7f0a063c = 0x7f0a063c;
    public static final int beamId_7f0a017b = 0x7f0a017b;
    public static final int beamId_7f0a03de = 0x7f0a03de;
    public static final int beamId_7f0a0583 = 0x7f0a0583;
    public static final int beamId_7f0a063d = 0x7f0a063d;
    public static final int beamId_7f0a017c = 0x7f0a017c;
    public static final int beamId_7f0a03df = 0x7f0a03df;
    public static final int beamId_7f0a0584 = 0x7f0a0584;
    public static final int beamId_7f0a063e = 0x7f0a063e;
    public static final int beamId_7f0a017f = 0x7f0a017f;
    public static final int beamId_7f0a03e0 = 0x7f0a03e0;
    public static final int beamId_7f0a058a = 0x7f0a058a;
    public static final int beamId_7f0a0642 = 0x7f0a0642;
    public static final int beamId_7f0a0180 = 0x7f0a0180;
    public static final int beamId_7f0a03e1 = 0x7f0a03e1;
    public static final int beamId_7f0a0591 = 0x7f0a0591;
    public static final int beamId_7f0a0643 = 0x7f0a0643;
    public static final int beamId_7f0a0181 = 0x7f0a0181;
    public static final int beamId_7f0a03e2 = 0x7f0a03e2;
    public static final int beamId_7f0a0592 = 0x7f0a0592;
    public static final int beamId_7f0a0653 = 0x7f0a0653;
    public static final int beamId_7f0a0182 = 0x7f0a0182;
    public static final int beamId_7f0a03f5 = 0x7f0a03f5;
    public static final int beamId_7f0a0593 = 0x7f0a0593;
    public static final int beamId_7f0a0660 = 0x7f0a0660;
    public static final int beamId_7f0a0183 = 0x7f0a0183;
    public static final int beamId_7f0a03f6 = 0x7f0a03f6;
    public static final int beamId_7f0a0594 = 0x7f0a0594;
    public static final int beamId_7f0a066d = 0x7f0a066d;
    public static final int beamId_7f0a0184 = 0x7f0a0184;
    public static final int beamId_7f0a03f7 = 0x7f0a03f7;
    public static final int beamId_7f0a0595 = 0x7f0a0595;
    public static final int beamId_7f0a0186 = 0x7f0a0186;
    public static final int beamId_7f0a03ff = 0x7f0a03ff;
    public static final int beamId_7f0a05a8 = 0x7f0a05a8;
    public static final int beamId_7f0a018c = 0x7f0a018c;
    public static final int beamId_7f0a0414 = 0x7f0a0414;
    public static final int beamId_7f0a05a9 = 0x7f0a05a9;
    public static final int beamId_7f0a0191 = 0x7f0a0191;
    public static final int beamId_7f0a0418 = 0x7f0a0418;
    public static final int beamId_7f0a05ba = 0x7f0a05ba;
    public static final int beamId_7f0a0199 = 0x7f0a0199;
    public static final int beamId_7f0a0420 = 0x7f0a0420;
    public static final int beamId_7f0a05bb = 0x7f0a05bb;
    public static final int beamId_7f0a019a = 0x7f0a019a;
    public static final int beamId_7f0a042a = 0x7f0a042a;
    public static final int beamId_7f0a05bc = 0x7f0a05bc;

    private id() {}
  }

  public static final class integer {
    private integer() {}
  }

  public static final class interpolator {
    private interpolator() {}
  }

  public static final class layout {

    public static final int beamLayout_7f0d011d = 0x7f0d011d;
    public static final int beamLayout_7f0d0124 = 0x7f0d0124;
    public static final int beamLayout_7f0d002e = 0x7f0d002e;
    public static final int beamLayout_7f0d002f = 0x7f0d002f;
    public static final int beamLayout_7f0d003e = 0x7f0d003e;
    public static final int beamLayout_7f0d0068 = 0x7f0d0068;
    public static final int beamLayout_7f0d006c = 0x7f0d006c;
    public static final int beamLayout_7f0d006d = 0x7f0d006d;
    public static final int beamLayout_7f0d0081 = 0x7f0d0081;
    public static final int beamLayout_7f0d008e = 0x7f0d008e;
    public static final int beamLayout_7f0d0096 = 0x7f0d0096;
    public static final int beamLayout_7f0d0098 = 0x7f0d0098;
    public static final int beamLayout_7f0d0099 = 0x7f0d0099;
    public static final int beamLayout_7f0d00a2 = 0x7f0d00a2;
    public static final int beamLayout_7f0d00a3 = 0x7f0d00a3;
    public static final int beamLayout_7f0d00a5 = 0x7f0d00a5;
    public static final int beamLayout_7f0d00a7 = 0x7f0d00a7;
    public static final int beamLayout_7f0d00e8 = 0x7f0d00e8;
    public static final int beamLayout_7f0d00e9 = 0x7f0d00e9;
    public static final int beamLayout_7f0d00ec = 0x7f0d00ec;
    public static final int beamLayout_7f0d00ee = 0x7f0d00ee;
    public static final int beamLayout_7f0d00ef = 0x7f0d00ef;
    public static final int beamLayout_7f0d00f0 = 0x7f0d00f0;
    public static final int beamLayout_7f0d00f1 = 0x7f0d00f1;
    public static final int beamLayout_7f0d00f5 = 0x7f0d00f5;
    public static final int beamLayout_7f0d0119 = 0x7f0d0119;
    public static final int beamLayout_7f0d011b = 0x7f0d011b;
    public static final int beamLayout_7f0d011c = 0x7f0d011c;

    private layout() {}
  }

  public static final class menu {
    private menu() {}
  }

  public static final class navigation {
    private navigation() {}
  }

  public static final class plurals {
    private plurals() {}
  }

  public static final class raw {
    private raw() {}
  }

  public static final class string {

    public static final int beamString_7f130429 = 0x7f130429;
    public static final int beamString_7f130710 = 0x7f130710;
    public static final int beamString_7f130447 = 0x7f130447;
    public static final int beamString_7f130713 = 0x7f130713;
    public static final int beamString_7f130448 = 0x7f130448;
    public static final int beamString_7f130717 = 0x7f130717;
    public static final int beamString_7f130449 = 0x7f130449;
    public static final int beamString_7f13071e = 0x7f13071e;
    public static final int beamString_7f13044a = 0x7f13044a;
    public static final int beamString_7f130725 = 0x7f130725;
    public static final int beamString_7f13044b = 0x7f13044b;
    public static final int beamString_7f13073b = 0x7f13073b;
    public static final int beamString_7f13044c = 0x7f13044c;
    public static final int beamString_7f13073e = 0x7f13073e;
    public static final int beamString_7f13044e = 0x7f13044e;
    public static final int beamString_7f130742 = 0x7f130742;
    public static final int beamString_7f13044f = 0x7f13044f;
    public static final int beamString_7f130743 = 0x7f130743;
    public static final int beamString_7f130450 = 0x7f130450;
    public static final int beamString_7f130744 = 0x7f130744;
    public static final int beamString_7f130451 = 0x7f130451;
    public static final int beamString_7f130747 = 0x7f130747;
    public static final int beamString_7f130452 = 0x7f130452;
    public static final int beamString_7f130748 = 0x7f130748;
    public static final int beamString_7f130453 = 0x7f130453;
    public static final int beamString_7f130749 = 0x7f130749;
    public static final int beamString_7f13045d = 0x7f13045d;
    public static final int beamString_7f13074c = 0x7f13074c;
    public static final int beamString_7f130480 = 0x7f130480;
    public static final int beamString_7f13074d = 0x7f13074d;
    public static final int beamString_7f130483 = 0x7f130483;
    public static final int beamString_7f13074f = 0x7f13074f;
    public static final int beamString_7f130485 = 0x7f130485;
    public static final int beamString_7f130751 = 0x7f130751;
    public static final int beamString_7f13048b = 0x7f13048b;
    public static final int beamString_7f130752 = 0x7f130752;
    public static final int beamString_7f13048c = 0x7f13048c;
    public static final int beamString_7f13075e = 0x7f13075e;
    public static final int beamString_7f13048e = 0x7f13048e;
    public static final int beamString_7f13075f = 0x7f13075f;
    public static final int beamString_7f130490 = 0x7f130490;
    public static final int beamString_7f130767 = 0x7f130767;
    public static final int beamString_7f130491 = 0x7f130491;
    public static final int beamString_7f130768 = 0x7f130768;
    public static final int beamString_7f130493 = 0x7f130493;
    public static final int beamString_7f130769 = 0x7f130769;
    public static final int beamString_7f130498 = 0x7f130498;
    public static final int beamString_7f130774 = 0x7f130774;
    public static final int beamString_7f130499 = 0x7f130499;
    public static final int beamString_7f130786 = 0x7f130786;
    public static final int beamString_7f13049a = 0x7f13049a;
    public static final int beamString_7f130789 = 0x7f130789;
    public static final int beamString_7f130157 = 0x7f130157;
    public static final int beamString_7f13049b = 0x7f13049b;
    public static final int beamString_7f13078b = 0x7f13078b;
    public static final int beamString_7f130159 = 0x7f130159;
    public static final int beamString_7f1304a8 = 0x7f1304a8;
    public static final int beamString_7f13078c = 0x7f13078c;
    public static final int beamString_7f13015b = 0x7f13015b;
    public static final int beamString_7f13055b = 0x7f13055b;
    public static final int beamString_7f13078e = 0x7f13078e;
    public static final int beamString_7f13015d = 0x7f13015d;
    public static final int beamString_7f13055f = 0x7f13055f;
    public static final int beamString_7f130790 = 0x7f130790;
    public static final int beamString_7f130160 = 0x7f130160;
    public static final int beamString_7f13059d = 0x7f13059d;
    public static final int beamString_7f130161 = 0x7f130161;
    public static final int beamString_7f1305b7 = 0x7f1305b7;
    public static final int beamString_7f130162 = 0x7f130162;
    public static final int beamString_7f1305bd = 0x7f1305bd;
    public static final int beamString_7f130163 = 0x7f130163;
    public static final int beamString_7f1305c3 = 0x7f1305c3;
    public static final int beamString_7f130167 = 0x7f130167;
    public static final int beamString_7f1305c6 = 0x7f1305c6;
    public static final int beamString_7f130168 = 0x7f130168;
    public static final int beamString_7f1305c7 = 0x7f1305c7;
    public static final int beamString_7f130279 = 0x7f130279;
    public static final int beamString_7f1305e3 = 0x7f1305e3;
    public static final int beamString_7f13028c = 0x7f13028c;
    public static final int beamString_7f130602 = 0x7f130602;
    public static final int beamString_7f13028d = 0x7f13028d;
    public static final int beamString_7f130603 = 0x7f130603;
    public static final int beamString_7f13028e = 0x7f13028e;
    public static final int beamString_7f130613 = 0x7f130613;
    public static final int beamString_7f13028f = 0x7f13028f;
    public static final int beamString_7f130643 = 0x7f130643;
    public static final int beamString_7f130290 = 0x7f130290;
    public static final int beamString_7f13064f = 0x7f13064f;
    public static final int beamString_7f130291 = 0x7f130291;
    public static final int beamString_7f13065c = 0x7f13065c;
    public static final int beamString_7f130292 = 0x7f130292;
    public static final int beamString_7f130692 = 0x7f130692;
    public static final int beamString_7f130293 = 0x7f130293;
    public static final int beamString_7f130693 = 0x7f130693;
    public static final int beamString_7f130294 = 0x7f130294;
    public static final int beamString_7f1306e6 = 0x7f1306e6;
    public static final int beamString_7f130298 = 0x7f130298;
    public static final int beamString_7f130705 = 0x7f130705;
    public static final int beamString_7f130299 = 0x7f130299;
    public static final int beamString_7f130706 = 0x7f130706;
    public static final int beamString_7f1302df = 0x7f1302df;
    public static final int beamString_7f130707 = 0x7f130707;
    public static final int beamString_7f1302e5 = 0x7f1302e5;
    public static final int beamString_7f130708 = 0x7f130708;
    public static final int beamString_7f130313 = 0x7f130313;
    public static final int beamString_7f130709 = 0x7f130709;
    public static final int beamString_7f130427 = 0x7f130427;
    public static final int beamString_7f13070f = 0x7f13070f;

    private string() {}
  }

  public static final class style {

    public static final int beamStyle_7f140143 = 0x7f140143;

    private style() {}
  }

  public static final class styleable {
    private styleable() {}
  }

  public static final class xml {
    private xml() {}
  }
}
