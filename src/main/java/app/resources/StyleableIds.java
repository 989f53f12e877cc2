/*
 * Holds thirty-one int arrays and the int constants that name zero-based positions inside them. A
 * caller picks an array such as styleableFourth and reads the slot given by the matching constant,
 * so styleableFourth[styleableFourthIndex5] yields 2130968654. A constant's name says which array
 * it belongs to, and its value is the slot number. The constants are interleaved, and their
 * declaration order means nothing. No code runs here beyond static initialisation of the arrays.
 * Correctness rests on each index constant matching the layout of its own array, so the arrays and
 * their constants must be edited together.
 */
package app.resources;

/**
 * The int index constants are compile-time constants, so javac copies their values into each class
 * that uses them, whereas the arrays are fetched through this class at run time; a caller that is
 * not recompiled after an array is reordered would pair its old positions with the new layout.
 */
public final class StyleableIds {
    // Attribute positions within the styleable arrays declared below.
    public static final int styleableFourthIndex5 = 5;
    /**
     * Selects styleableSixth[3] = 2130968721; styleableSixth has seven entries, so positions 0 to
     * 6 are the valid range, and the constants 0 through 6 cover it completely.
     */
    public static final int styleableSixthIndex3 = 3;
    public static final int styleableThirteenthIndex2 = 2;
    /**
     * Selects styleableTwentySeventh[20] = 2130969169, which happens to equal the first entry,
     * 2130969149, plus 20; that arithmetic holds only up to index 21.
     */
    public static final int styleableTwentySeventhIndex20 = 20;
    public static final int styleableThirtiethIndex30 = 30;
    public static final int styleableFourthIndex6 = 6;
    public static final int styleableSixthIndex4 = 4;
    /**
     * styleableTwentyFirst holds {16844159, 2130968981}, so index 0 here reads 16844159; the same
     * two values sit at positions 1 and 2 of styleableTwentySecond, so these constants cannot be
     * swapped between those two arrays.
     */
    public static final int styleableTwentyFirstIndex0 = 0;
    public static final int styleableTwentySeventhIndex21 = 21;
    public static final int styleableThirtiethIndex31 = 31;
    public static final int styleableFourthIndex7 = 7;
    public static final int styleableSixthIndex5 = 5;
    /**
     * styleableFourteenth has a single entry, so 0 is its only valid position; any other value
     * would throw ArrayIndexOutOfBoundsException on access.
     */
    public static final int styleableFourteenthIndex0 = 0;
    public static final int styleableTwentyFirstIndex1 = 1;
    /**
     * Selects styleableTwentySeventh[22] = 2130969172, not 2130969171: the array steps over one
     * value after 2130969170, so from here to index 24 each entry is the first value plus the
     * index plus one, and a value cannot be worked out from a position without reading the array.
     */
    public static final int styleableTwentySeventhIndex22 = 22;
    public static final int styleableThirtiethIndex32 = 32;
    public static final int styleableFourthIndex8 = 8;
    public static final int styleableSixthIndex6 = 6;
    public static final int styleableTwentySeventhIndex23 = 23;
    public static final int styleableThirtiethIndex33 = 33;
    public static final int styleableFourthIndex9 = 9;
    public static final int styleableFifteenthIndex0 = 0;
    /**
     * Reads styleableTwentySecond[0] = 16842804, a value that styleableTwentyFirst does not
     * contain; each array's positions are counted on their own, even where the contents overlap.
     */
    public static final int styleableTwentySecondIndex0 = 0;
    public static final int styleableTwentySeventhIndex24 = 24;
    public static final int styleableThirtiethIndex34 = 34;
    /**
     * Selects styleableFourth[10] = 2130968895; the array has 13 entries and its named positions
     * stop at 11, while slot 12 still holds 2130969096 and counts toward the length.
     */
    public static final int styleableFourthIndex10 = 10;
    public static final int styleableSeventhIndex0 = 0;
    public static final int styleableFifteenthIndex1 = 1;
    public static final int styleableTwentySecondIndex1 = 1;
    public static final int styleableThirtiethIndex35 = 35;
    public static final int styleableFourthIndex11 = 11;
    public static final int styleableSeventhIndex1 = 1;
    public static final int styleableFifteenthIndex2 = 2;
    public static final int styleableTwentySecondIndex2 = 2;
    /**
     * Selects styleableTwentyEighth[0] = 16842901, the smallest value in that 16-entry array.
     */
    public static final int styleableTwentyEighthIndex0 = 0;
    public static final int styleableThirtiethIndex36 = 36;
    public static final int styleableSeventhIndex2 = 2;
    public static final int styleableFifteenthIndex3 = 3;
    public static final int styleableTwentyEighthIndex1 = 1;
    public static final int styleableThirtiethIndex37 = 37;
    public static final int styleableFifthIndex0 = 0;
    public static final int styleableSeventhIndex3 = 3;
    public static final int styleableFifteenthIndex4 = 4;
    public static final int styleableTwentyThirdIndex0 = 0;
    public static final int styleableTwentyEighthIndex2 = 2;
    public static final int styleableThirtiethIndex38 = 38;
    public static final int styleableFifthIndex1 = 1;
    public static final int styleableSeventhIndex4 = 4;
    public static final int styleableFifteenthIndex5 = 5;
    public static final int styleableTwentyEighthIndex3 = 3;
    public static final int styleableThirtiethIndex39 = 39;
    public static final int styleableFifthIndex2 = 2;
    public static final int styleableSeventhIndex5 = 5;
    public static final int styleableFifteenthIndex6 = 6;
    public static final int styleableTwentyFourthIndex0 = 0;
    public static final int styleableTwentyEighthIndex4 = 4;
    public static final int styleableThirtiethIndex40 = 40;
    public static final int styleableFifthIndex3 = 3;
    public static final int styleableSeventhIndex6 = 6;
    public static final int styleableFifteenthIndex7 = 7;
    public static final int styleableTwentyEighthIndex5 = 5;
    public static final int styleableThirtiethIndex41 = 41;
    public static final int styleableFifthIndex4 = 4;
    public static final int styleableSeventhIndex7 = 7;
    public static final int styleableFifteenthIndex8 = 8;
    public static final int styleableTwentyFifthIndex0 = 0;
    public static final int styleableTwentyEighthIndex6 = 6;
    public static final int styleableThirtiethIndex42 = 42;
    public static final int styleableFifthIndex5 = 5;
    public static final int styleableSeventhIndex8 = 8;
    public static final int styleableFifteenthIndex9 = 9;
    public static final int styleableTwentyFifthIndex1 = 1;
    public static final int styleableTwentyEighthIndex7 = 7;
    public static final int styleableThirtiethIndex43 = 43;
    public static final int styleableFifthIndex6 = 6;
    public static final int styleableSeventhIndex9 = 9;
    public static final int styleableFifteenthIndex10 = 10;
    public static final int styleableTwentyFifthIndex2 = 2;
    public static final int styleableTwentyEighthIndex8 = 8;
    public static final int styleableThirtiethIndex44 = 44;
    public static final int styleableFifthIndex7 = 7;
    public static final int styleableSeventhIndex10 = 10;
    public static final int styleableFifteenthIndex11 = 11;
    public static final int styleableTwentyFifthIndex3 = 3;
    public static final int styleableTwentyEighthIndex9 = 9;
    public static final int styleableThirtiethIndex45 = 45;
    public static final int styleableFifthIndex8 = 8;
    public static final int styleableSeventhIndex11 = 11;
    public static final int styleableFifteenthIndex12 = 12;
    public static final int styleableTwentyFifthIndex4 = 4;
    public static final int styleableTwentyEighthIndex10 = 10;
    public static final int styleableThirtiethIndex46 = 46;
    public static final int styleableFifthIndex9 = 9;
    public static final int styleableSeventhIndex12 = 12;
    public static final int styleableFifteenthIndex13 = 13;
    public static final int styleableTwentyFifthIndex5 = 5;
    /**
     * Selects styleableTwentyEighth[12] = 2130968883; slot 11 (16844165) has no named constant but
     * still takes a position, so slots are counted from the start of the array, not from the named
     * constants.
     */
    public static final int styleableTwentyEighthIndex12 = 12;
    public static final int styleableThirtiethIndex47 = 47;
    public static final int styleableFifthIndex10 = 10;
    public static final int styleableSeventhIndex13 = 13;
    public static final int styleableFifteenthIndex14 = 14;
    public static final int styleableTwentyFifthIndex6 = 6;
    /**
     * Selects styleableTwentyEighth[14] = 2130969175; the final slot, 15, holds 2130969203.
     */
    public static final int styleableTwentyEighthIndex14 = 14;
    public static final int styleableThirtiethIndex48 = 48;
    public static final int styleableFifthIndex11 = 11;
    public static final int styleableSeventhIndex14 = 14;
    public static final int styleableFifteenthIndex15 = 15;
    public static final int styleableTwentyFifthIndex7 = 7;
    public static final int styleableThirtiethIndex49 = 49;
    public static final int styleableFifthIndex12 = 12;
    public static final int styleableSeventhIndex15 = 15;
    public static final int styleableFifteenthIndex16 = 16;
    public static final int styleableTwentyFifthIndex8 = 8;
    /**
     * styleableTwentyNinth has one entry, 2130969201, and this is its only position.
     */
    public static final int styleableTwentyNinthIndex0 = 0;
    public static final int styleableThirtiethIndex50 = 50;
    public static final int styleableFifthIndex13 = 13;
    public static final int styleableSeventhIndex16 = 16;
    /**
     * Selects styleableFifteenth[19] = 2130969133; slots 17 and 18, holding 2130969093 and
     * 2130969096, lie between it and index 16 and count toward the position, even though no
     * constant here names them.
     */
    public static final int styleableFifteenthIndex19 = 19;
    public static final int styleableTwentyFifthIndex9 = 9;
    public static final int styleableThirtiethIndex51 = 51;
    public static final int styleableFifthIndex14 = 14;
    /**
     * Addresses the last slot of the 21-entry styleableFifteenth, value 2130969134; the value 20
     * used against any array of 20 or fewer entries would throw ArrayIndexOutOfBoundsException.
     */
    public static final int styleableFifteenthIndex20 = 20;
    public static final int styleableThirtiethIndex0 = 0;
    /**
     * Selects styleableThirtieth[54] = 2130969118; positions 52 and 53, holding 2130969093 and
     * 2130969096, sit just before it.
     */
    public static final int styleableThirtiethIndex54 = 54;
    public static final int styleableFifthIndex15 = 15;
    public static final int styleableEighthIndex0 = 0;
    public static final int styleableTwentySixthIndex0 = 0;
    public static final int styleableThirtiethIndex1 = 1;
    public static final int styleableThirtiethIndex55 = 55;
    public static final int styleableFifthIndex16 = 16;
    public static final int styleableEighthIndex1 = 1;
    /**
     * Selects styleableSixteenth[1] = 2130968802; slot 0 holds 16843277, so this index reads the
     * second entry, not the first.
     */
    public static final int styleableSixteenthIndex1 = 1;
    public static final int styleableTwentySixthIndex1 = 1;
    public static final int styleableThirtiethIndex2 = 2;
    public static final int styleableThirtiethIndex56 = 56;
    public static final int styleableFifthIndex17 = 17;
    public static final int styleableSixteenthIndex2 = 2;
    public static final int styleableTwentySixthIndex2 = 2;
    public static final int styleableThirtiethIndex3 = 3;
    public static final int styleableThirtiethIndex57 = 57;
    public static final int styleableFifthIndex18 = 18;
    public static final int styleableNinthIndex0 = 0;
    public static final int styleableSixteenthIndex3 = 3;
    public static final int styleableTwentySixthIndex3 = 3;
    public static final int styleableThirtiethIndex4 = 4;
    public static final int styleableThirtiethIndex58 = 58;
    /**
     * Selects styleableFirst[0] = 16842964, the first of eight entries, each of which has a
     * constant from index 0 to 7.
     */
    public static final int styleableFirstIndex0 = 0;
    public static final int styleableFifthIndex19 = 19;
    public static final int styleableNinthIndex1 = 1;
    public static final int styleableSixteenthIndex4 = 4;
    public static final int styleableTwentySixthIndex4 = 4;
    public static final int styleableThirtiethIndex5 = 5;
    public static final int styleableThirtiethIndex59 = 59;
    public static final int styleableFirstIndex1 = 1;
    public static final int styleableFifthIndex20 = 20;
    public static final int styleableSixteenthIndex5 = 5;
    public static final int styleableTwentySixthIndex5 = 5;
    public static final int styleableThirtiethIndex6 = 6;
    public static final int styleableThirtiethIndex60 = 60;
    public static final int styleableFirstIndex2 = 2;
    public static final int styleableFifthIndex21 = 21;
    public static final int styleableTenthIndex0 = 0;
    public static final int styleableSixteenthIndex6 = 6;
    public static final int styleableTwentySixthIndex6 = 6;
    public static final int styleableThirtiethIndex7 = 7;
    /**
     * Selects styleableThirtieth[61] = 2130969143, the last of its 62 entries and the highest
     * position that any constant here names.
     */
    public static final int styleableThirtiethIndex61 = 61;
    public static final int styleableFirstIndex3 = 3;
    public static final int styleableFifthIndex22 = 22;
    public static final int styleableTenthIndex1 = 1;
    public static final int styleableSixteenthIndex7 = 7;
    public static final int styleableTwentySixthIndex7 = 7;
    public static final int styleableThirtiethIndex8 = 8;
    public static final int styleableFirstIndex4 = 4;
    public static final int styleableFifthIndex23 = 23;
    public static final int styleableTenthIndex2 = 2;
    public static final int styleableSixteenthIndex8 = 8;
    public static final int styleableThirtiethIndex9 = 9;
    /**
     * styleableThirtyFirst has three entries, so the constants 0 to 2 cover it; a Thirtieth index
     * above 2 used against this array would throw ArrayIndexOutOfBoundsException.
     */
    public static final int styleableThirtyFirstIndex0 = 0;
    public static final int styleableFirstIndex5 = 5;
    public static final int styleableFifthIndex24 = 24;
    public static final int styleableTenthIndex3 = 3;
    public static final int styleableTwentySeventhIndex0 = 0;
    public static final int styleableThirtiethIndex10 = 10;
    public static final int styleableThirtyFirstIndex1 = 1;
    public static final int styleableFirstIndex6 = 6;
    public static final int styleableFifthIndex25 = 25;
    public static final int styleableTenthIndex4 = 4;
    public static final int styleableSeventeenthIndex0 = 0;
    public static final int styleableTwentySeventhIndex1 = 1;
    public static final int styleableThirtiethIndex11 = 11;
    public static final int styleableThirtyFirstIndex2 = 2;
    public static final int styleableFirstIndex7 = 7;
    public static final int styleableFifthIndex26 = 26;
    public static final int styleableTenthIndex5 = 5;
    public static final int styleableSeventeenthIndex1 = 1;
    public static final int styleableTwentySeventhIndex2 = 2;
    public static final int styleableThirtiethIndex12 = 12;
    public static final int styleableFifthIndex27 = 27;
    public static final int styleableTenthIndex6 = 6;
    public static final int styleableSeventeenthIndex2 = 2;
    public static final int styleableTwentySeventhIndex3 = 3;
    public static final int styleableThirtiethIndex13 = 13;
    public static final int styleableSecondIndex0 = 0;
    public static final int styleableFifthIndex28 = 28;
    public static final int styleableTenthIndex7 = 7;
    public static final int styleableSeventeenthIndex3 = 3;
    public static final int styleableTwentySeventhIndex4 = 4;
    public static final int styleableThirtiethIndex14 = 14;
    public static final int styleableSecondIndex1 = 1;
    public static final int styleableFifthIndex29 = 29;
    public static final int styleableTenthIndex8 = 8;
    public static final int styleableSeventeenthIndex4 = 4;
    public static final int styleableTwentySeventhIndex5 = 5;
    public static final int styleableThirtiethIndex15 = 15;
    public static final int styleableFifthIndex30 = 30;
    public static final int styleableTenthIndex9 = 9;
    public static final int styleableSeventeenthIndex5 = 5;
    public static final int styleableTwentySeventhIndex6 = 6;
    public static final int styleableThirtiethIndex16 = 16;
    public static final int styleableThirdIndex0 = 0;
    public static final int styleableFifthIndex31 = 31;
    public static final int styleableTenthIndex10 = 10;
    public static final int styleableSeventeenthIndex6 = 6;
    public static final int styleableTwentySeventhIndex7 = 7;
    public static final int styleableThirtiethIndex17 = 17;
    public static final int styleableThirdIndex1 = 1;
    public static final int styleableFifthIndex32 = 32;
    public static final int styleableTenthIndex11 = 11;
    public static final int styleableSeventeenthIndex7 = 7;
    public static final int styleableTwentySeventhIndex8 = 8;
    public static final int styleableThirtiethIndex18 = 18;
    public static final int styleableThirdIndex2 = 2;
    public static final int styleableFifthIndex33 = 33;
    public static final int styleableTenthIndex12 = 12;
    public static final int styleableSeventeenthIndex8 = 8;
    public static final int styleableTwentySeventhIndex9 = 9;
    public static final int styleableThirtiethIndex19 = 19;
    public static final int styleableThirdIndex3 = 3;
    public static final int styleableFifthIndex34 = 34;
    /**
     * Selects styleableTenth[15] = 2130969100; in this 17-entry array, slots 13 and 14 hold
     * 2130969093 and 2130969096, the same values found at 36 and 37 in styleableFifth, where index
     * 38 also reaches 2130969100.
     */
    public static final int styleableTenthIndex15 = 15;
    public static final int styleableSeventeenthIndex9 = 9;
    public static final int styleableTwentySeventhIndex10 = 10;
    public static final int styleableThirtiethIndex20 = 20;
    public static final int styleableThirdIndex4 = 4;
    public static final int styleableFifthIndex35 = 35;
    public static final int styleableTenthIndex16 = 16;
    public static final int styleableTwentySeventhIndex11 = 11;
    public static final int styleableThirtiethIndex21 = 21;
    public static final int styleableThirdIndex5 = 5;
    public static final int styleableFifthIndex36 = 36;
    /**
     * styleableEighteenth and styleableNineteenth come from identical initialisers, so their index
     * constants select the same values, yet they are two separate array objects, and editing one
     * leaves the other unchanged.
     */
    public static final int styleableEighteenthIndex0 = 0;
    public static final int styleableTwentySeventhIndex12 = 12;
    public static final int styleableThirtiethIndex22 = 22;
    public static final int styleableThirdIndex6 = 6;
    /**
     * Selects styleableFifth[38] = 2130969100; slot 37, holding 2130969096, lies between this
     * index and index 36, which reads 2130969093.
     */
    public static final int styleableFifthIndex38 = 38;
    /**
     * styleableEleventh holds only 2130968649, the value at styleableNinth[0]; the indices of the
     * two arrays coincide only at 0.
     */
    public static final int styleableEleventhIndex0 = 0;
    public static final int styleableEighteenthIndex1 = 1;
    public static final int styleableTwentySeventhIndex13 = 13;
    public static final int styleableThirtiethIndex23 = 23;
    public static final int styleableFifthIndex39 = 39;
    public static final int styleableTwentySeventhIndex14 = 14;
    public static final int styleableThirtiethIndex24 = 24;
    public static final int styleableFourthIndex0 = 0;
    public static final int styleableFifthIndex40 = 40;
    public static final int styleableTwelfthIndex0 = 0;
    public static final int styleableNineteenthIndex0 = 0;
    public static final int styleableTwentySeventhIndex15 = 15;
    public static final int styleableThirtiethIndex25 = 25;
    public static final int styleableFourthIndex1 = 1;
    public static final int styleableTwelfthIndex1 = 1;
    public static final int styleableNineteenthIndex1 = 1;
    public static final int styleableTwentySeventhIndex16 = 16;
    public static final int styleableThirtiethIndex26 = 26;
    public static final int styleableFourthIndex2 = 2;
    public static final int styleableSixthIndex0 = 0;
    public static final int styleableTwentySeventhIndex17 = 17;
    public static final int styleableThirtiethIndex27 = 27;
    public static final int styleableFourthIndex3 = 3;
    public static final int styleableSixthIndex1 = 1;
    public static final int styleableThirteenthIndex0 = 0;
    /**
     * Selects styleableTwentieth[0] = 2130969093; that value also sits at styleableFourth[11],
     * styleableFifth[36], styleableTenth[13], styleableFifteenth[17] and styleableThirtieth[52],
     * so the same entry has a different position in each array, and only the constant carrying
     * that array's name finds it.
     */
    public static final int styleableTwentiethIndex0 = 0;
    public static final int styleableTwentySeventhIndex18 = 18;
    public static final int styleableThirtiethIndex28 = 28;
    public static final int styleableFourthIndex4 = 4;
    public static final int styleableSixthIndex2 = 2;
    public static final int styleableThirteenthIndex1 = 1;
    public static final int styleableTwentiethIndex1 = 1;
    public static final int styleableTwentySeventhIndex19 = 19;
    /**
     * Selects styleableThirtieth[29] = 2130968850, inside the run 2130968847 to 2130968853 that
     * fills positions 26 to 32.
     */
    public static final int styleableThirtiethIndex29 = 29;
    // Attribute arrays.
    public static final int[] styleableFirst = { 16842964, 16843919, 16844096, 2130968835, 2130968855, 2130968979, 2130968980, 2130969131 };
    /**
     * Two entries, read through styleableSecondIndex0 and styleableSecondIndex1.
     */
    public static final int[] styleableSecond = { 2130968977, 2130968978 };
    /**
     * Seven entries at positions 0 to 6, each named by a styleableThirdIndex constant;
     * styleableThirdIndex4 reads 2130969022.
     */
    public static final int[] styleableThird = { 2130968634, 2130968644, 2130968646, 2130968916, 2130969022, 2130969033, 2130969269 };
    /**
     * Thirteen entries; the first, 16843840, is the only one below 2130000000, and the last two,
     * 2130969093 and 2130969096, recur near the end of several other arrays.
     */
    public static final int[] styleableFourth = { 16843840, 2130968642, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130968657, 2130968658, 2130968659, 2130968895, 2130969093, 2130969096 };
    /**
     * Forty-one entries at positions 0 to 40; the six smallest values take positions 0 to 5, so
     * styleableFifthIndex6 reaches 2130968703, the first of the larger run.
     */
    public static final int[] styleableFifth = { 16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968703, 2130968704, 2130968705, 2130968706, 2130968708, 2130968709, 2130968710, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968723, 2130968724, 2130968725, 2130968727, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968846, 2130968907, 2130968919, 2130968923, 2130969080, 2130969093, 2130969096, 2130969100, 2130969200, 2130969204 };
    public static final int[] styleableSixth = { 2130968702, 2130968719, 2130968720, 2130968721, 2130969091, 2130969105, 2130969106 };
    /**
     * Seventeen entries, with a constant for each position from 0 to 16; styleableSeventhIndex10
     * reads 2130969024.
     */
    public static final int[] styleableSeventh = { 2130968743, 2130968744, 2130968781, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130969024, 2130969082, 2130969084, 2130969132, 2130969223, 2130969224, 2130969234 };
    public static final int[] styleableEighth = { 2130968972, 2130968973 };
    public static final int[] styleableNinth = { 2130968649, 2130968650 };
    /**
     * Seventeen entries; the constants name positions 0 to 12, 15 and 16, so the last one,
     * styleableTenthIndex16, reads 2130969266.
     */
    public static final int[] styleableTenth = { 16842766, 2130968642, 2130968643, 2130968661, 2130968835, 2130968846, 2130968870, 2130968871, 2130968907, 2130968917, 2130969023, 2130969062, 2130969080, 2130969093, 2130969096, 2130969100, 2130969266 };
    public static final int[] styleableEleventh = { 2130968649 };
    public static final int[] styleableTwelfth = { 2130968955, 2130968982 };
    public static final int[] styleableThirteenth = { 16843017, 16843264, 2130968893 };
    public static final int[] styleableFourteenth = { 16843296 };
    /**
     * Twenty-one entries; styleableFifteenthIndex5 reads 16843237, the last of six values below
     * 2130000000, and index 6 starts the larger run at 2130968642.
     */
    public static final int[] styleableFifteenth = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968642, 2130968643, 2130968789, 2130968835, 2130968918, 2130968920, 2130968921, 2130968922, 2130968924, 2130968925, 2130969080, 2130969093, 2130969096, 2130969133, 2130969134 };
    /**
     * Nine entries whose named positions run from 1 to 8; styleableSixteenthIndex8 reads
     * 2130969286.
     */
    public static final int[] styleableSixteenth = { 16843277, 2130968802, 2130968803, 2130968804, 2130968805, 2130969069, 2130969284, 2130969285, 2130969286 };
    /**
     * Ten entries; the four smallest, 16843191 to 16843194, fill positions 0 to 3 here but
     * positions 1 to 4 of styleableFifteenth, one place later.
     */
    public static final int[] styleableSeventeenth = { 16843191, 16843192, 16843193, 16843194, 2130968939, 2130968948, 2130968949, 2130968956, 2130968957, 2130968961 };
    public static final int[] styleableEighteenth = { 2130968690, 2130969267 };
    public static final int[] styleableNineteenth = { 2130968690, 2130969267 };
    public static final int[] styleableTwentieth = { 2130969093, 2130969096 };
    public static final int[] styleableTwentyFirst = { 16844159, 2130968981 };
    public static final int[] styleableTwentySecond = { 16842804, 16844159, 2130968981 };
    public static final int[] styleableTwentyThird = { 2130968934 };
    public static final int[] styleableTwentyFourth = { 2130968656 };
    /**
     * Ten entries; the run steps from 2130968788 to 2130968790, so styleableTwentyFifthIndex5
     * reads 2130968790 rather than the first value plus 5.
     */
    public static final int[] styleableTwentyFifth = { 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794 };
    /**
     * Eight entries; styleableTwentySixthIndex6 reads 2130968835, and index 7 reads the last
     * value, 2130969020.
     */
    public static final int[] styleableTwentySixth = { 16843039, 2130968608, 2130968622, 2130968639, 2130968642, 2130968643, 2130968835, 2130969020 };
    public static final int[] styleableTwentySeventh = { 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969172, 2130969173, 2130969174 };
    /**
     * Sixteen entries at positions 0 to 15; the first twelve are below 2130000000, so
     * styleableTwentyEighthIndex12 is the first position in the larger range.
     */
    public static final int[] styleableTwentyEighth = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968883, 2130968891, 2130969175, 2130969203 };
    public static final int[] styleableTwentyNinth = { 2130969201 };
    /**
     * Sixty-two entries; positions 0 to 2 hold the three smallest values, 3 to 13 hold 2130968667
     * through 2130968677, 14 to 19 hold 2130968795 through 2130968800, and so on, so
     * styleableThirtiethIndex3 reads 2130968667 and styleableThirtiethIndex14 reads 2130968795.
     */
    public static final int[] styleableThirtieth = { 16842766, 16842906, 16843088, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968903, 2130968904, 2130968905, 2130968906, 2130968910, 2130968911, 2130968912, 2130968913, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969058, 2130969059, 2130969060, 2130969093, 2130969096, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969141, 2130969142, 2130969143 };
    /**
     * Three entries; the first, 16842804, is also styleableFifth[0] and styleableTwentySecond[0].
     */
    public static final int[] styleableThirtyFirst = { 16842804, 2130968844, 2130968845 };
}
