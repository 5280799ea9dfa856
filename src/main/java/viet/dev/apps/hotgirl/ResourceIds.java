/*
 * Holds two kinds of fixed lookup data, reached only through static fields: a long run of named
 * small int constants and a series of named int arrays. The named ints range from 0 to 64, and
 * many names share a value, so a value alone does not identify a name. Each array is strictly
 * ascending with no repeated element, so it can be searched with Arrays.binarySearch. Several
 * arrays overlap or match each other exactly. There are no methods and no call order. Reading an
 * array field is what triggers the class's static initializer, and any caller can still write into
 * the array contents.
 */
package viet.dev.apps.hotgirl;

/**
 * The class is final but declares no constructor, so Java supplies an implicit public no-argument
 * constructor. An instance created with it carries no state, because every member is static. Code
 * should read the fields as ResourceIds.name rather than through an instance.
 */
public final class ResourceIds {

  /**
   * Each named int here is a static final field with a constant initializer, so it is a
   * compile-time constant. The compiler copies the number into every class that uses it. If a
   * value here is edited and the classes that read it are not recompiled, they keep the old
   * number. Reading one of these constants also does not initialize ResourceIds, so the array
   * fields below are not built by such a read.
   */
  public static final int idA0 = 19;
  /**
   * Values repeat across names: idA1, idB2, idB5, idD, idE1 and idG1 are all 0. Two of these names
   * in one switch statement therefore fail to compile with a duplicate case label. An == check
   * cannot tell which of them produced a given 0, so code that needs to tell them apart must track
   * the name itself.
   */
  public static final int idA1 = 0;

  public static final int idA4 = 7;
  public static final int idA6 = 51;
  public static final int idB0 = 20;
  public static final int idB1 = 1;
  public static final int idB2 = 0;
  public static final int idB5 = 0;
  public static final int idB6 = 52;
  public static final int idC0 = 21;
  public static final int idC2 = 1;
  public static final int idC5 = 1;
  public static final int idC6 = 53;
  public static final int idD = 0;
  public static final int idD0 = 22;
  public static final int idD2 = 2;
  public static final int idD5 = 2;
  public static final int idD6 = 54;
  public static final int idE = 1;
  public static final int idE0 = 23;
  public static final int idE1 = 0;
  public static final int idE5 = 3;
  public static final int idE6 = 57;
  public static final int idF = 2;
  public static final int idF0 = 24;
  public static final int idF2 = 1;
  public static final int idF5 = 4;
  public static final int idF6 = 58;
  public static final int idG = 3;
  public static final int idG0 = 25;
  public static final int idG1 = 0;
  public static final int idG2 = 2;
  public static final int idG5 = 5;
  public static final int idG6 = 59;
  public static final int idH = 4;
  public static final int idH0 = 26;
  public static final int idH1 = 1;
  public static final int idH2 = 3;
  public static final int idH5 = 6;
  public static final int idH6 = 60;
  public static final int idI = 5;
  public static final int idI0 = 27;
  public static final int idI2 = 4;
  public static final int idI5 = 7;
  public static final int idI6 = 61;
  public static final int idJ = 6;
  public static final int idJ0 = 28;
  public static final int idJ2 = 6;
  public static final int idJ5 = 8;
  public static final int idJ6 = 62;
  public static final int idK0 = 29;
  public static final int idK2 = 7;
  public static final int idK4 = 0;
  public static final int idK5 = 9;
  public static final int idK6 = 63;
  public static final int idL0 = 30;
  public static final int idL1 = 0;
  public static final int idL2 = 8;
  public static final int idL4 = 1;
  public static final int idL5 = 10;
  public static final int idL6 = 64;
  public static final int idM0 = 31;
  public static final int idM1 = 1;
  public static final int idM2 = 9;
  public static final int idM4 = 2;
  public static final int idM5 = 11;
  public static final int idN0 = 32;
  public static final int idN1 = 2;
  public static final int idN3 = 0;
  public static final int idN4 = 3;
  public static final int idN5 = 12;
  public static final int idN6 = 0;
  public static final int idO = 0;
  public static final int idO0 = 33;
  public static final int idO2 = 0;
  public static final int idO4 = 4;
  public static final int idO5 = 13;
  public static final int idO6 = 1;
  public static final int idP = 1;
  public static final int idP0 = 34;
  public static final int idP2 = 1;
  public static final int idP4 = 5;
  public static final int idP5 = 14;
  public static final int idP6 = 2;
  public static final int idQ = 2;
  public static final int idQ0 = 35;
  public static final int idQ2 = 2;
  public static final int idQ4 = 6;
  public static final int idQ5 = 15;
  public static final int idR = 3;
  public static final int idR0 = 36;
  public static final int idR2 = 3;
  public static final int idR4 = 7;
  public static final int idR5 = 16;
  public static final int idS = 4;
  public static final int idS0 = 37;
  public static final int idS2 = 4;
  public static final int idS4 = 8;
  public static final int idS5 = 17;
  public static final int idT = 5;
  public static final int idT0 = 39;
  public static final int idT2 = 5;
  public static final int idT3 = 0;
  public static final int idT4 = 9;
  public static final int idT5 = 18;
  public static final int idU = 6;
  public static final int idU0 = 40;
  public static final int idU2 = 6;
  public static final int idU4 = 10;
  public static final int idU5 = 19;
  public static final int idV = 7;
  public static final int idV0 = 41;
  public static final int idV2 = 7;
  public static final int idV4 = 11;
  public static final int idV5 = 20;
  public static final int idW = 8;
  public static final int idW2 = 8;
  public static final int idW3 = 0;
  public static final int idW4 = 12;
  public static final int idW5 = 21;
  public static final int idX = 9;
  public static final int idX0 = 0;
  public static final int idX2 = 9;
  public static final int idX3 = 1;
  public static final int idX4 = 13;
  public static final int idX5 = 22;
  public static final int idY = 10;
  public static final int idY0 = 1;
  public static final int idY3 = 2;
  public static final int idY4 = 14;
  public static final int idY5 = 23;
  public static final int idZ = 11;
  public static final int idZ0 = 2;
  public static final int idZ3 = 3;
  public static final int idZ4 = 15;
  public static final int idZ5 = 24;
  public static final int idLowerA0 = 12;
  public static final int idLowerA1 = 3;
  public static final int idLowerA3 = 0;
  public static final int idLowerA4 = 4;
  public static final int idLowerA5 = 16;
  public static final int idLowerA6 = 25;
  public static final int idLowerB0 = 13;
  public static final int idLowerB1 = 4;
  public static final int idLowerB3 = 1;
  public static final int idLowerB4 = 5;
  public static final int idLowerB5 = 17;
  public static final int idLowerB6 = 26;
  public static final int idLowerC0 = 14;
  public static final int idLowerC1 = 5;
  public static final int idLowerC4 = 6;
  public static final int idLowerC5 = 18;
  public static final int idLowerC6 = 27;
  public static final int idLowerD0 = 15;
  public static final int idLowerD1 = 6;
  public static final int idLowerD3 = 0;
  public static final int idLowerD4 = 7;
  public static final int idLowerD5 = 19;
  public static final int idLowerD6 = 28;
  public static final int idLowerE0 = 16;
  public static final int idLowerE3 = 1;
  public static final int idLowerE4 = 8;
  public static final int idLowerE5 = 20;
  public static final int idLowerE6 = 29;
  public static final int idLowerF2 = 0;
  public static final int idLowerF4 = 9;
  public static final int idLowerF5 = 21;
  public static final int idLowerF6 = 30;
  public static final int idLowerG1 = 0;
  public static final int idLowerG3 = 0;
  public static final int idLowerG5 = 22;
  public static final int idLowerG6 = 31;
  public static final int idLowerH1 = 1;
  public static final int idLowerH2 = 0;
  public static final int idLowerH3 = 1;
  public static final int idLowerH4 = 0;
  public static final int idLowerH5 = 23;
  public static final int idLowerH6 = 32;
  public static final int idLowerI0 = 0;
  public static final int idLowerI2 = 1;
  public static final int idLowerI4 = 1;
  public static final int idLowerI5 = 24;
  public static final int idLowerI6 = 33;
  public static final int idLowerJ0 = 1;
  public static final int idLowerJ1 = 0;
  public static final int idLowerJ2 = 2;
  public static final int idLowerJ3 = 0;
  public static final int idLowerJ4 = 2;
  public static final int idLowerJ5 = 25;
  public static final int idLowerJ6 = 34;
  public static final int idLowerK0 = 3;
  public static final int idLowerK1 = 1;
  public static final int idLowerK2 = 3;
  public static final int idLowerK3 = 1;
  public static final int idLowerK4 = 3;
  public static final int idLowerK6 = 35;
  public static final int idLowerL = 0;
  public static final int idLowerL0 = 4;
  public static final int idLowerL1 = 2;
  public static final int idLowerL2 = 4;
  public static final int idLowerL3 = 2;
  public static final int idLowerL4 = 4;
  public static final int idLowerL5 = 0;
  public static final int idLowerL6 = 36;
  public static final int idLowerM = 1;
  public static final int idLowerM0 = 5;
  public static final int idLowerM2 = 5;
  public static final int idLowerM4 = 5;
  public static final int idLowerM5 = 1;
  public static final int idLowerM6 = 37;
  public static final int idLowerN = 2;
  public static final int idLowerN0 = 6;
  public static final int idLowerN2 = 6;
  public static final int idLowerN3 = 0;
  public static final int idLowerN4 = 6;
  public static final int idLowerN5 = 2;
  public static final int idLowerN6 = 38;
  public static final int idLowerO = 3;
  public static final int idLowerO0 = 7;
  public static final int idLowerO2 = 7;
  public static final int idLowerO3 = 1;
  public static final int idLowerO4 = 9;
  public static final int idLowerO5 = 3;
  public static final int idLowerO6 = 39;
  public static final int idLowerP = 4;
  public static final int idLowerP0 = 8;
  public static final int idLowerP2 = 8;
  public static final int idLowerP3 = 2;
  public static final int idLowerP4 = 10;
  public static final int idLowerP5 = 4;
  public static final int idLowerP6 = 40;
  public static final int idLowerQ = 5;
  public static final int idLowerQ0 = 9;
  public static final int idLowerQ2 = 9;
  public static final int idLowerQ5 = 5;
  public static final int idLowerQ6 = 41;
  public static final int idLowerR = 6;
  public static final int idLowerR0 = 10;
  public static final int idLowerR2 = 10;
  public static final int idLowerR5 = 6;
  public static final int idLowerR6 = 42;
  public static final int idLowerS = 7;
  public static final int idLowerS0 = 11;
  public static final int idLowerS2 = 11;
  public static final int idLowerS3 = 0;
  public static final int idLowerS5 = 7;
  public static final int idLowerS6 = 43;
  public static final int idLowerT0 = 12;
  public static final int idLowerT2 = 12;
  public static final int idLowerT3 = 1;
  public static final int idLowerT4 = 0;
  public static final int idLowerT5 = 8;
  public static final int idLowerT6 = 44;
  public static final int idLowerU0 = 13;
  public static final int idLowerU2 = 13;
  public static final int idLowerU3 = 2;
  public static final int idLowerU4 = 1;
  public static final int idLowerU5 = 9;
  public static final int idLowerU6 = 45;
  public static final int idLowerV = 0;
  public static final int idLowerV0 = 14;
  public static final int idLowerV2 = 14;
  public static final int idLowerV4 = 2;
  public static final int idLowerV5 = 10;
  public static final int idLowerV6 = 46;
  public static final int idLowerW = 1;
  public static final int idLowerW0 = 15;
  public static final int idLowerW2 = 15;
  public static final int idLowerW4 = 3;
  public static final int idLowerW5 = 12;
  public static final int idLowerW6 = 47;
  public static final int idLowerX0 = 16;
  public static final int idLowerX2 = 16;
  public static final int idLowerX4 = 4;
  public static final int idLowerX5 = 14;
  public static final int idLowerX6 = 48;
  public static final int idLowerY0 = 17;
  public static final int idLowerY2 = 19;
  public static final int idLowerY4 = 5;
  public static final int idLowerY6 = 49;
  public static final int idLowerZ0 = 18;
  public static final int idLowerZ2 = 20;
  public static final int idLowerZ4 = 6;
  public static final int idLowerZ5 = 0;
  public static final int idLowerZ6 = 50;
  /**
   * The array holds 29 elements, eight per row for three rows plus five, so valid indices run 0 to
   * 28 and index 28 is 2130969496. The values ascend strictly, which Arrays.binarySearch requires.
   * For example, searching for 2130968917 returns 12: after the six values 2130968832 to
   * 2130968837 at indices 3 to 8, the next four sit at 9 to 12.
   */
  public static final int[] attrIdsGroupA = {
    2130968676, 2130968683, 2130968684, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836,
    2130968837, 2130968876, 2130968892, 2130968893, 2130968917, 2130969005, 2130969012, 2130969018,
    2130969019, 2130969022, 2130969035, 2130969053, 2130969162, 2130969251, 2130969298, 2130969305,
    2130969306, 2130969386, 2130969390, 2130969484, 2130969496
  };
  /**
   * A one-element array, so 0 is its only valid index and attrIdsGroupB[1] throws
   * ArrayIndexOutOfBoundsException. Its single value, 16842931, is also the first element of
   * attrIdsGroupV1 and attrIdsGroupZ1B. Holding the value at index 0 of one array does not fix
   * where it sits in another.
   */
  public static final int[] attrIdsGroupB = {
    16842931
  };
  /**
   * This is also a single-element array. Its value, 16843071, appears at index 0 of attrIdsGroupG0
   * and inside attrIdsGroupQ1, attrIdsGroupR1, attrIdsGroupT1, attrIdsGroupA5 and attrIdsGroupR6,
   * each time at a different position.
   */
  public static final int[] attrIdsGroupC = {
    16843071
  };
  /**
   * The array has length 0. A for-each loop over it runs no iterations, and reading index 0 throws
   * ArrayIndexOutOfBoundsException. Arrays.binarySearch on it returns -1 for any key, because the
   * insertion point is 0 and the result is -(0)-1. Because the field is final and the array is
   * empty, it cannot change at all.
   */
  public static final int[] emptyIdArray = {};
  /**
   * This is a worked search on this six-element array. Arrays.binarySearch for 2130969005 returns
   * 3. A key that is absent, such as 2130968700, falls between 2130968683 (index 1) and 2130968794
   * (index 2), so the insertion point is 2 and the result is -(2)-1 = -3. Five of these six values
   * also occur in attrIdsGroupA, at other indices.
   */
  public static final int[] attrIdsGroupE = {
    2130968676, 2130968683, 2130968794, 2130969005, 2130969390, 2130969496
  };
  public static final int[] attrIdsGroupF = {
    2130968937, 2130969041
  };
  /**
   * The smaller-magnitude value 16842994 comes before the values near 2130968732. That is the
   * plain ascending order of positive ints, so binarySearch works here too. Every literal in this
   * class, up to 2130969550, is below Integer.MAX_VALUE (2147483647), so none needs a long.
   */
  public static final int[] attrIdsGroupG = {
    16842994, 2130968732, 2130968733, 2130969151, 2130969152, 2130969246, 2130969350, 2130969352
  };
  /**
   * The contents match attrIdsGroupD4 element for element: six values from 16843036 to 16843533.
   * They are still two separate array objects. attrIdsGroupH == attrIdsGroupD4 is false while
   * Arrays.equals on them is true, and a write into one leaves the other unchanged.
   */
  public static final int[] attrIdsGroupH = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  public static final int[] attrIdsGroupI = {
    16842960, 16843161
  };
  public static final int[] attrIdsGroupJ = {
    16843161, 16843849, 16843850, 16843851
  };
  /**
   * The value 2130968917 sits at index 3 here, after three smaller values, but at index 12 in
   * attrIdsGroupA. Any index taken from one array must therefore not be used to read another
   * array, even when both contain the same value.
   */
  public static final int[] attrIdsGroupK = {
    16842964, 16843919, 16844096, 2130968917, 2130968938, 2130969141, 2130969142, 2130969380
  };
  public static final int[] attrIdsGroupT = {
    2130969374, 2130969375, 2130969377, 2130969378
  };
  public static final int[] attrIdsGroupU = {
    2130969139, 2130969140
  };
  public static final int[] attrIdsGroupX = {
    16843033, 2130969365, 2130969482, 2130969483
  };
  public static final int[] attrIdsGroupY = {
    16843074, 2130969475, 2130969476, 2130969477
  };
  public static final int[] attrIdsGroupZ = {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };
  /**
   * 16842804 is the first element here, as it is in attrIdsGroupZ, attrIdsGroupH0, attrIdsGroupM3,
   * attrIdsGroupM6 and attrIdsGroupR6. The remaining 20 values ascend, so index 0 is always the
   * smallest. Of this array's values, 2130968984, 2130968993, 2130969431 and 2130969459 also make
   * up the last four elements of attrIdsGroupK5.
   */
  public static final int[] attrIdsGroupAA = {
    16842804, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968901, 2130968902,
    2130968903, 2130968904, 2130968906, 2130968907, 2130968908, 2130968909, 2130968962, 2130968984,
    2130968993, 2130969075, 2130969144, 2130969431, 2130969459
  };
  /**
   * This is the longest array shown in this part. It has fifteen rows of eight values and a final
   * row of five, so 125 elements with indices 0 to 124. The last value, 2130969547, is at index
   * 124. A binary search over it needs at most seven probes, since 2 to the power 7 is 128, which
   * covers 125.
   */
  public static final int[] attrIdsGroupBB = {
    16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
    2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
    2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
    2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
    2130968610, 2130968653, 2130968654, 2130968655, 2130968656, 2130968669, 2130968708, 2130968725,
    2130968726, 2130968727, 2130968728, 2130968729, 2130968735, 2130968736, 2130968748, 2130968758,
    2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968815,
    2130968816, 2130968823, 2130968847, 2130968889, 2130968890, 2130968891, 2130968894, 2130968896,
    2130968911, 2130968912, 2130968914, 2130968915, 2130968916, 2130969018, 2130969033, 2130969147,
    2130969148, 2130969149, 2130969150, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
    2130969158, 2130969159, 2130969160, 2130969161, 2130969276, 2130969277, 2130969278, 2130969297,
    2130969299, 2130969310, 2130969312, 2130969313, 2130969314, 2130969331, 2130969332, 2130969333,
    2130969334, 2130969362, 2130969363, 2130969398, 2130969442, 2130969444, 2130969445, 2130969446,
    2130969448, 2130969449, 2130969450, 2130969451, 2130969454, 2130969455, 2130969498, 2130969499,
    2130969500, 2130969501, 2130969529, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542,
    2130969543, 2130969544, 2130969545, 2130969546, 2130969547
  };
  public static final int[] attrIdsGroupCC = {
    2130968677, 2130968687, 2130968689, 2130969020, 2130969205, 2130969257, 2130969528
  };
  public static final int[] attrIdsGroupKK = {
    16843065, 2130969010, 2130969036, 2130969215, 2130969343, 2130969345, 2130969508, 2130969511,
    2130969513
  };
  public static final int[] attrIdsGroupLL = {
    2130968685, 2130968917, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130969013,
    2130969269, 2130969271, 2130969272
  };
  public static final int[] attrIdsGroupMM = {
    2130969048
  };
  public static final int[] attrIdsGroupNN = {
    16843039, 16843840, 2130968685, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700,
    2130968702, 2130968703, 2130968704, 2130969000, 2130969269, 2130969271, 2130969272, 2130969275,
    2130969337, 2130969340
  };
  public static final int[] attrIdsGroupF0 = {
    2130968657
  };
  public static final int[] attrIdsGroupG0 = {
    16843071, 16843072, 2130968739, 2130968740, 2130968741, 2130968743, 2130968744, 2130968745,
    2130968838, 2130968839, 2130968841, 2130968842, 2130968844
  };
  public static final int[] attrIdsGroupH0 = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968751, 2130968752,
    2130968755, 2130968756, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765,
    2130968766, 2130968767, 2130968768, 2130968769, 2130968774, 2130968775, 2130968776, 2130968778,
    2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968929,
    2130969011, 2130969023, 2130969027, 2130969321, 2130969337, 2130969340, 2130969347, 2130969456,
    2130969460
  };
  public static final int[] attrIdsGroupW0 = {
    2130968750, 2130968770, 2130968771, 2130968772, 2130969335, 2130969353, 2130969354
  };
  public static final int[] attrIdsGroupE1 = {
    2130969037, 2130969039, 2130969040
  };
  public static final int[] attrIdsGroupF1 = {
    2130968783, 2130968786
  };
  public static final int[] attrIdsGroupI1 = {
    2130968784, 2130969197, 2130969336
  };
  public static final int[] attrIdsGroupM1 = {
    2130968798, 2130968799, 2130968845, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944,
    2130968945, 2130968946, 2130968949, 2130968995, 2130969208, 2130969326, 2130969328, 2130969381,
    2130969484, 2130969486, 2130969487, 2130969497
  };
  public static final int[] attrIdsGroupN1 = {
    2130969083, 2130969084
  };
  public static final int[] attrIdsGroupO1 = {
    16843173, 16843551, 2130968658
  };
  public static final int[] attrIdsGroupP1 = {
    16843015, 2130968730, 2130968737, 2130968738
  };
  /**
   * Only the field reference is final. A statement such as attrIdsGroupQ1[0] = 0 still compiles,
   * and every reader of the field sees the change. A write that breaks the ascending order makes
   * later Arrays.binarySearch calls on this array give undefined results for all callers.
   */
  public static final int[] attrIdsGroupQ1 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
    16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968661, 2130968691,
    2130968692, 2130968693, 2130968747, 2130968828, 2130968900, 2130968964, 2130968965, 2130968966,
    2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974,
    2130968975, 2130968976, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130969085,
    2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
    2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
    2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
    2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
    2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125,
    2130969126, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
    2130969135, 2130969240, 2130969241, 2130969284, 2130969291, 2130969517, 2130969519, 2130969530
  };
  public static final int[] attrIdsGroupR1 = {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
    16843071, 16843072, 16843699, 16843700, 16843840, 2130968691, 2130968692, 2130968693, 2130968747,
    2130968825, 2130968828, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969,
    2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968978,
    2130968979, 2130968980, 2130968981, 2130968982, 2130969077, 2130969085, 2130969086, 2130969087,
    2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
    2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
    2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111,
    2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
    2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969128,
    2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969138
  };
  public static final int[] attrIdsGroupS1 = {
    2130968830, 2130969295
  };
  /**
   * This array closely parallels attrIdsGroupQ1 but is not equal to it. It holds 16843189,
   * 16843190 and 2130968888, which attrIdsGroupQ1 lacks. attrIdsGroupQ1 ends with 2130969530,
   * which this array lacks. A position found in one of the two arrays therefore cannot be reused
   * in the other.
   */
  public static final int[] attrIdsGroupT1 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
    16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
    2130968661, 2130968691, 2130968692, 2130968693, 2130968747, 2130968828, 2130968888, 2130968900,
    2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971,
    2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968978, 2130968979, 2130968980,
    2130968981, 2130968982, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
    2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
    2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
    2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
    2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
    2130969123, 2130969124, 2130969125, 2130969126, 2130969128, 2130969129, 2130969130, 2130969131,
    2130969132, 2130969133, 2130969134, 2130969135, 2130969240, 2130969241, 2130969284, 2130969291,
    2130969517, 2130969519
  };
  public static final int[] attrIdsGroupU1 = {
    2130969071, 2130969379
  };
  public static final int[] attrIdsGroupV1 = {
    16842931, 2130969080, 2130969081, 2130969082, 2130969127, 2130969136, 2130969137
  };
  public static final int[] attrIdsGroupW1 = {
    2130968668, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968877,
    2130968878
  };
  public static final int[] attrIdsGroupX1 = {
    2130968666, 2130968667, 2130968690, 2130968801, 2130968905, 2130968999, 2130969361, 2130969463
  };
  public static final int[] attrIdsGroupY1 = {
    2130968797, 2130968917, 2130968947, 2130969011, 2130969347, 2130969351
  };
  public static final int[] attrIdsGroupZ1 = {
    2130968694, 2130968695
  };
  public static final int[] attrIdsGroupC1 = {
    16842766, 2130968685, 2130968686, 2130968705, 2130968917, 2130968929, 2130968955, 2130968956,
    2130969011, 2130969021, 2130969207, 2130969304, 2130969321, 2130969337, 2130969340, 2130969347,
    2130969525
  };
  public static final int[] attrIdsGroupD1 = {
    2130968694
  };
  public static final int[] attrIdsGroupF1B = {
    2130969062, 2130969145
  };
  public static final int[] attrIdsGroupI1B = {
    2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991
  };
  public static final int[] attrIdsGroupJ1 = {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130968983, 2130968992, 2130968993, 2130968994,
    2130969524
  };
  public static final int[] attrIdsGroupK1 = {
    16843017, 16843264, 2130968997
  };
  public static final int[] attrIdsGroupO1B = {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
    16844049, 16844050, 16844051
  };
  public static final int[] attrIdsGroupP1B = {
    16843173, 16844052
  };
  public static final int[] attrIdsGroupQ1B = {
    2130968660, 2130968724, 2130968846, 2130968867, 2130969267, 2130969322, 2130969323, 2130969324,
    2130969532
  };
  public static final int[] attrIdsGroupR1B = {
    2130969269, 2130969271, 2130969272, 2130969275
  };
  /**
   * The array has 18 elements, nine per row over two rows. It includes 16843552 and 16843553,
   * which attrIdsGroupT1B and attrIdsGroupV1B both lack. Its indices therefore drift from those
   * arrays after index 0.
   */
  public static final int[] attrIdsGroupS1B = {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
    16843560, 16843770, 16843840, 2130968869, 2130968998, 2130969240, 2130969242, 2130969517, 2130969519
  };
  /**
   * Both this array and attrIdsGroupV1B have 20 elements, and they agree through index 15. At
   * index 16 this one holds 2130969534 while attrIdsGroupV1B holds 2130969533. This array ends
   * with 2130969537, which attrIdsGroupV1B does not contain. Equal length here does not mean equal
   * positions.
   */
  public static final int[] attrIdsGroupT1B = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968869, 2130968998, 2130969240, 2130969242, 2130969517, 2130969519, 2130969534,
    2130969535, 2130969536, 2130969537
  };
  public static final int[] attrIdsGroupU1B = {
    2130968869, 2130968900, 2130968998, 2130969069, 2130969242, 2130969284, 2130969286, 2130969287,
    2130969288, 2130969289, 2130969355, 2130969517
  };
  public static final int[] attrIdsGroupV1B = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968869, 2130968998, 2130969240, 2130969242, 2130969517, 2130969519, 2130969533,
    2130969534, 2130969535, 2130969536
  };
  public static final int[] attrIdsGroupW1B = {
    2130968998, 2130969242, 2130969243, 2130969244, 2130969259, 2130969261, 2130969262, 2130969521,
    2130969522, 2130969523
  };
  public static final int[] attrIdsGroupX1B = {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
    2130968691, 2130968692, 2130968693, 2130968747, 2130968828, 2130969085, 2130969086, 2130969087,
    2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
    2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
    2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111,
    2130969112, 2130969113, 2130969114, 2130969115, 2130969117, 2130969118, 2130969119, 2130969120,
    2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969128, 2130969129,
    2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969206, 2130969210,
    2130969214, 2130969218
  };
  public static final int[] attrIdsGroupY1B = {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968893, 2130968895, 2130969211, 2130969346
  };
  public static final int[] attrIdsGroupZ1B = {
    16842931, 16842996, 16842997, 16843137
  };
  public static final int[] attrIdsGroupA2 = {
    2130969034, 2130969038
  };
  public static final int[] attrIdsGroupB2 = {
    16843436, 16843437
  };
  public static final int[] attrIdsGroupC2 = {
    2130968678, 2130968679, 2130968680, 2130968681
  };
  public static final int[] attrIdsGroupD2 = {
    2130969174, 2130969175, 2130969176, 2130969177, 2130969178
  };
  public static final int[] attrIdsGroupE2 = {
    16843296
  };
  public static final int[] attrIdsGroupG2 = {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968685, 2130968686, 2130968854,
    2130968917, 2130969022, 2130969024, 2130969025, 2130969026, 2130969028, 2130969029, 2130969321,
    2130969337, 2130969340, 2130969382, 2130969383
  };
  public static final int[] attrIdsGroupA2B = {
    2130968749, 2130969335, 2130969354
  };
  public static final int[] attrIdsGroupE2B = {
    16843277, 2130968879, 2130968880, 2130968881, 2130968882, 2130969256, 2130969311, 2130969548,
    2130969549, 2130969550
  };
  public static final int[] attrIdsGroupN2 = {
    16843191, 16843192, 16843193, 16843194, 2130969046, 2130969055, 2130969056, 2130969063,
    2130969064, 2130969068
  };
  public static final int[] attrIdsGroupY2 = {
    16843237, 2130968742, 2130968751, 2130968753, 2130968754, 2130968755, 2130969321, 2130969337,
    2130969340, 2130969376, 2130969382, 2130969383
  };
  /**
   * The contents match attrIdsGroupC3 exactly, {2130968737, 2130969526}, but the two fields hold
   * distinct array objects. The second value is also the only element of attrIdsGroupH4 and the
   * last element of attrIdsGroupC3.
   */
  public static final int[] attrIdsGroupZ2 = {
    2130968737, 2130969526
  };
  public static final int[] attrIdsGroupC3 = {
    2130968737, 2130969526
  };
  /**
   * The pair 2130969337 and 2130969340 also appears side by side in several other arrays,
   * including attrIdsGroupNN, attrIdsGroupH0, attrIdsGroupC1, attrIdsGroupG2, attrIdsGroupY2,
   * attrIdsGroupG3, attrIdsGroupG4 and attrIdsGroupA5. Here they are at indices 0 and 1.
   */
  public static final int[] attrIdsGroupF3 = {
    2130969337, 2130969340
  };
  public static final int[] attrIdsGroupI3 = {
    16843958, 16844159, 2130969144
  };
  public static final int[] attrIdsGroupM3 = {
    16842804, 16844159, 2130969144
  };
  public static final int[] attrIdsGroupQ3 = {
    2130968785, 2130969070
  };
  public static final int[] attrIdsGroupR3 = {
    2130969250, 2130969387, 2130969485
  };
  public static final int[] attrIdsGroupV3 = {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };
  public static final int[] attrIdsGroupW3 = {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
    16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968659, 2130968831,
    2130969028, 2130969029, 2130969258, 2130969344, 2130969503
  };
  public static final int[] attrIdsGroupX3 = {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969303, 2130969384
  };
  public static final int[] attrIdsGroupY3 = {
    2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224
  };
  public static final int[] attrIdsGroupZ3 = {
    2130968661, 2130968900, 2130969239, 2130969241, 2130969284, 2130969517
  };
  public static final int[] attrIdsGroupA3 = {
    2130969260, 2130969263
  };
  public static final int[] attrIdsGroupB3 = {
    2130968664, 2130968868, 2130969077, 2130969225, 2130969240, 2130969348
  };
  public static final int[] attrIdsGroupC3B = {
    2130968883, 2130969078
  };
  public static final int[] attrIdsGroupD3 = {
    2130969428, 2130969429, 2130969430
  };
  public static final int[] attrIdsGroupE3 = {
    2130968685, 2130968917, 2130969045, 2130969050, 2130969051, 2130969054, 2130969066, 2130969067,
    2130969068, 2130969074, 2130969212
  };
  public static final int[] attrIdsGroupF3B = {
    2130969004, 2130969213
  };
  public static final int[] attrIdsGroupG3 = {
    16842964, 16842973, 16843039, 2130968917, 2130969004, 2130969045, 2130969047, 2130969049,
    2130969050, 2130969051, 2130969052, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059,
    2130969060, 2130969061, 2130969065, 2130969068, 2130969212, 2130969337, 2130969340
  };
  public static final int[] attrIdsGroupH3 = {
    2130968782, 2130969427
  };
  public static final int[] attrIdsGroupI3B = {
    2130968897, 2130968898, 2130968899, 2130969143, 2130969202, 2130969209, 2130969245, 2130969254,
    2130969264, 2130969504, 2130969505, 2130969506
  };
  public static final int[] attrIdsGroupJ3 = {
    16843126, 16843465, 2130969266
  };
  public static final int[] attrIdsGroupK3 = {
    2130969373
  };
  public static final int[] attrIdsGroupL3 = {
    16842972, 16843551, 2130969116, 2130969240, 2130969530
  };
  public static final int[] attrIdsGroupM3B = {
    2130969197
  };
  public static final int[] attrIdsGroupO3 = {
    2130969216, 2130969527
  };
  public static final int[] attrIdsGroupP3 = {
    2130969268, 2130969274
  };
  public static final int[] attrIdsGroupQ3B = {
    16842948, 16842987, 16842993, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961,
    2130969079, 2130969320, 2130969360, 2130969366
  };
  public static final int[] attrIdsGroupR3B = {
    2130969042
  };
  public static final int[] attrIdsGroupS3 = {
    2130968701
  };
  public static final int[] attrIdsGroupU3 = {
    16842970, 16843039, 16843296, 16843364, 2130968787, 2130968824, 2130968884, 2130969001,
    2130969030, 2130969076, 2130969307, 2130969308, 2130969329, 2130969330, 2130969385, 2130969394,
    2130969531
  };
  public static final int[] attrIdsGroupV3B = {
    2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968855, 2130968856, 2130968857,
    2130968858, 2130968859
  };
  /**
   * The first seven elements are the consecutive run 2130968838 to 2130968844. attrIdsGroupG0
   * contains five of them but not 2130968840 or 2130968843. So 2130968841 is index 3 here but
   * index 10 in attrIdsGroupG0, where it follows 16843071, 16843072 and six other values.
   */
  public static final int[] attrIdsGroupG4 = {
    2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130969337,
    2130969340, 2130969382, 2130969383
  };
  public static final int[] attrIdsGroupQ4 = {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969002, 2130969003, 2130969072, 2130969073,
    2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969472, 2130969473, 2130969474,
    2130969478, 2130969508, 2130969509, 2130969510, 2130969512
  };
  public static final int[] attrIdsGroupR4 = {
    2130969357, 2130969358, 2130969359
  };
  public static final int[] attrIdsGroupS4 = {
    16843039, 2130968608, 2130968662, 2130968682, 2130968685, 2130968686, 2130968917, 2130969203
  };
  public static final int[] attrIdsGroupB4 = {
    16842930, 16843126, 16843131, 16843362, 2130969298
  };
  public static final int[] attrIdsGroupC4 = {
    16842960, 2130968829
  };
  public static final int[] attrIdsGroupD4 = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  /**
   * The single value 16843161 is also index 1 of attrIdsGroupI and index 0 of attrIdsGroupJ. A
   * lookup in this array can only succeed at index 0.
   */
  public static final int[] attrIdsGroupE4 = {
    16843161
  };
  public static final int[] attrIdsGroupF4 = {
    2130968885
  };
  public static final int[] attrIdsGroupG4B = {
    16843044, 16843045, 16843074, 2130969349, 2130969364, 2130969396, 2130969397, 2130969399,
    2130969469, 2130969470, 2130969471, 2130969507, 2130969514, 2130969515
  };
  public static final int[] attrIdsGroupH4 = {
    2130969526
  };
  public static final int[] attrIdsGroupI4 = {
    16842754, 16842994, 16843087
  };
  /**
   * The array has 26 elements. Values climb by one from 2130969400 but skip 2130969423. Up to
   * index 22 the index equals value minus 2130969400; for example, index 22 holds 2130969422. From
   * index 23 onward, the index equals value minus 2130969401, so 2130969426 sits at index 25. Any
   * offset arithmetic must account for this step.
   */
  public static final int[] attrIdsGroupJ4 = {
    2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407,
    2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415,
    2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969424,
    2130969425, 2130969426
  };
  /**
   * The first twelve values are the smaller-magnitude ones, and the last four are larger. All four
   * of those larger values also appear in attrIdsGroupAA, where 2130969075 and 2130969144 sit
   * between them. That shifts their relative positions.
   */
  public static final int[] attrIdsGroupK5 = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
    16843108, 16843692, 16844165, 2130968984, 2130968993, 2130969431, 2130969459
  };
  public static final int[] attrIdsGroupY5 = {
    2130969457
  };
  public static final int[] attrIdsGroupA5 = {
    16842766, 16842906, 16843039, 16843071, 16843088, 2130968713, 2130968714, 2130968715, 2130968716,
    2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968861,
    2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968921, 2130968922, 2130968923,
    2130968924, 2130968925, 2130968926, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
    2130968935, 2130968936, 2130968939, 2130969006, 2130969007, 2130969008, 2130969009, 2130969014,
    2130969015, 2130969016, 2130969017, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
    2130969292, 2130969293, 2130969294, 2130969300, 2130969301, 2130969302, 2130969337, 2130969340,
    2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969391, 2130969392, 2130969393
  };
  public static final int[] attrIdsGroupM6 = {
    16842804, 2130968927, 2130968928
  };
  /**
   * The consecutive values 2130968832 to 2130968837 occupy indices 5 to 10 here, after 16842927,
   * 16843072, 2130968731, 2130968795 and 2130968796. In attrIdsGroupA the same six values sit at
   * indices 3 to 8. Ascending order holds in both arrays, so each can be searched on its own.
   */
  public static final int[] attrIdsGroupQ6 = {
    16842927, 16843072, 2130968731, 2130968795, 2130968796, 2130968832, 2130968833, 2130968834,
    2130968835, 2130968836, 2130968837, 2130969162, 2130969163, 2130969204, 2130969212, 2130969248,
    2130969249, 2130969298, 2130969386, 2130969388, 2130969389, 2130969484, 2130969488, 2130969489,
    2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495
  };
  /**
   * Six of the seven elements are smaller-magnitude values. The only larger one, 2130968685, is
   * last, at index 6. A binary search for it therefore ends at the top of the array.
   */
  public static final int[] attrIdsGroupR6 = {
    16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968685
  };
  public static final int[] attrIdsGroupS6 = {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
    16843770, 16843840
  };
  public static final int[] attrIdsGroupT6 = {
    16842960, 2130968675, 2130968826, 2130968827, 2130968913, 2130969078, 2130969237, 2130969284,
    2130969367, 2130969516, 2130969518
  };
  public static final int[] attrIdsGroupU6 = {
    2130968829, 2130969316, 2130969317, 2130969318, 2130969319
  };
  public static final int[] attrIdsGroupV6 = {
    16842752, 16842970, 2130969270, 2130969273, 2130969461
  };
  public static final int[] attrIdsGroupW6 = {
    16842964, 2130968685, 2130968686
  };
  /**
   * This one-element array holds 16842948. The same value is the first element of attrIdsGroupQ1,
   * attrIdsGroupR1, attrIdsGroupT1, attrIdsGroupX1B and attrIdsGroupQ3B, and index 1 of
   * attrIdsGroupY1B.
   */
  public static final int[] attrIdsGroupX6 = {
    16842948
  };
  /**
   * This is the last array in the class, with three ascending values. Its first value, 16842960,
   * is also the first element of attrIdsGroupI and attrIdsGroupC4. Its second, 16842994, appears
   * at index 0 of attrIdsGroupG and index 1 of attrIdsGroupI4. As with every array here, the field
   * reference is fixed but the three slots can be overwritten by any caller.
   */
  public static final int[] attrIdsGroupY6 = {
    16842960, 16842994, 16842995
  };
}
