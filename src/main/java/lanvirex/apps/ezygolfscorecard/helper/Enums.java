/*
 * Pairs each constant with an integer code and a string label, and every enum here offers the same
 * two lookups over those pairs. getIndex compares a label case-insensitively and returns the
 * matching code, or 0 when none matches. getDesc compares a code exactly and returns its label, or
 * null when none matches. Both scan values() in declaration order and stop at the first hit, so a
 * label shared by several constants always resolves to the earliest one. MedalType's codes are
 * drawable resource ids rather than small numbers, so its lookups convert between a label and an
 * image.
 */
package lanvirex.apps.ezygolfscorecard.helper;

import lanvirex.apps.ezygolfscorecard.R;

public class Enums
{
    /**
     * INACTIVE's code is 0, the same value getIndex returns when no label matches.
     */
    public enum UserActiveState
    {
        INACTIVE(0, "0"),
        ACTIVE(1, "1");

        private final int status;
        private final String description;

        UserActiveState(final int aStatus, final String desc)
        {
            status = aStatus;
            description = desc;
        }

        public int status()
        {
            return status;
        }

        public String description()
        {
            return description;
        }

        /**
         * An unknown tag such as "yes" and the tag "0" both return 0, so a caller cannot tell them
         * apart by the result alone.
         */
        public static int getIndex(String tag)
        {
            int i = 0;
            for(UserActiveState stat : UserActiveState.values())
            {
                if (stat.description().equalsIgnoreCase(tag))
                {
                    i = stat.status();
                    break;
                }
            }
            return i;
        }

        /**
         * Only 0 and 1 map to a label; getDesc(2) returns null.
         */
        public static String getDesc(int index)
        {
            for(UserActiveState stat : UserActiveState.values())
            {
                if (stat.status == index)
                {
                    return stat.description();
                }
            }
            return null;
        }
    }

    /**
     * Codes run 1 to 4 and do not follow ordinal(), which starts at 0, so getDesc(0) returns null.
     */
    public enum HolesType
    {
        HOLES9(1, "9"),
        HOLES18(2, "18"),
        HOLES27(3, "27"),
        HOLES36(4, "36");

        private final int status;
        private final String description;

        HolesType(final int aStatus, final String desc)
        {
            status = aStatus;
            description = desc;
        }

        public int status()
        {
            return status;
        }

        public String description()
        {
            return description;
        }

        /**
         * getIndex("27") returns 3; since 0 is no constant's code here, a result of 0 always means
         * no match.
         */
        public static int getIndex(String tag)
        {
            int i = 0;
            for(HolesType stat : HolesType.values())
            {
                if (stat.description().equalsIgnoreCase(tag))
                {
                    i = stat.status();
                    break;
                }
            }
            return i;
        }

        public static String getDesc(int index)
        {
            for(HolesType stat : HolesType.values())
            {
                if (stat.status == index)
                {
                    return stat.description();
                }
            }
            return null;
        }
    }

    /**
     * For each code, the label is HolesType's label for the code below it, or "0" for code 1; for
     * example, code 3 gives "18" here and "27" in HolesType.
     */
    public enum StartHolesType
    {
        StartHoles9(1, "0"),
        StartHoles18(2, "9"),
        StartHoles27(3, "18"),
        StartHoles36(4, "27");

        private final int status;
        private final String description;

        StartHolesType(final int aStatus, final String desc)
        {
            status = aStatus;
            description = desc;
        }

        public int status()
        {
            return status;
        }

        public String description()
        {
            return description;
        }

        /**
         * The label "9" maps to 2 here but to 1 in HolesType, so a label must be looked up in the
         * enum it came from.
         */
        public static int getIndex(String tag)
        {
            int i = 0;
            for(StartHolesType stat : StartHolesType.values())
            {
                if (stat.description().equalsIgnoreCase(tag))
                {
                    i = stat.status();
                    break;
                }
            }
            return i;
        }

        public static String getDesc(int index)
        {
            for(StartHolesType stat : StartHolesType.values())
            {
                if (stat.status == index)
                {
                    return stat.description();
                }
            }
            return null;
        }
    }

    /**
     * Only the digits 0 to 9 have constants, and seven of them share the label "th".
     */
    public enum DateSuffix
    {
        ZERO(0, "th"),
        ONE(1, "st"),
        TWO(2, "nd"),
        THREE(3, "rd"),
        FOUR(4, "th"),
        FIVE(5, "th"),
        SIX(6, "th"),
        SEVEN(7, "th"),
        EIGHT(8, "th"),
        NINE(9, "th");

        private final int status;
        private final String description;

        DateSuffix(final int aStatus, final String desc)
        {
            status = aStatus;
            description = desc;
        }

        public int status()
        {
            return status;
        }

        public String description()
        {
            return description;
        }

        /**
         * Because ZERO is declared first, getIndex("th") returns 0 and never 4 through 9;
         * getIndex("ST") returns 1 because the comparison ignores case.
         */
        public static int getIndex(String tag)
        {
            int i = 0;
            for(DateSuffix stat : DateSuffix.values())
            {
                if (stat.description().equalsIgnoreCase(tag))
                {
                    i = stat.status();
                    break;
                }
            }
            return i;
        }

        /**
         * The index must be a single digit; getDesc(11) or getDesc(-1) returns null.
         */
        public static String getDesc(int index)
        {
            for(DateSuffix stat : DateSuffix.values())
            {
                if (stat.status == index)
                {
                    return stat.description();
                }
            }
            return null;
        }
    }

    /**
     * The code is an R.drawable id, and the labels for some places differ only in a trailing zero,
     * e.g. "2" and "20" select different second-place icons.
     */
    public enum MedalType
    {
        FIRST(R.drawable.icon_1st, "1"),
        SECOND(R.drawable.icon_2nd, "2"),
        SECOND_DISABLE(R.drawable.icon_2nd_disable, "20"),
        THIRD(R.drawable.icon_3rd, "3"),
        THIRD_DISABLE(R.drawable.icon_3rd_disable, "30"),
        FOURTH(R.drawable.icon_4th_disable, "40"),
        FIFTH(R.drawable.icon_5th_disable, "50"),
        SIXTH(R.drawable.icon_6th_disable, "60");

        private final int status;
        private final String description;

        MedalType(final int aStatus, final String desc)
        {
            status = aStatus;
            description = desc;
        }

        public int status()
        {
            return status;
        }

        public String description()
        {
            return description;
        }

        /**
         * getIndex("30") returns R.drawable.icon_3rd_disable; an unmatched label returns 0, which
         * no R.drawable id uses.
         */
        public static int getIndex(String tag)
        {
            int i = 0;
            for(MedalType stat : values())
            {
                if (stat.description().equalsIgnoreCase(tag))
                {
                    i = stat.status();
                    break;
                }
            }
            return i;
        }

        /**
         * The argument must be one of the drawable ids above; passing a place number such as 2
         * matches no code and returns null.
         */
        public static String getDesc(int index)
        {
            for(MedalType stat : values())
            {
                if (stat.status == index)
                {
                    return stat.description();
                }
            }
            return null;
        }
    }

    /**
     * Codes are 9, 18, 27 and 36 instead of 1 to 4, so lookups use the hole count itself.
     */
    public enum RowCourse
    {
        ROW9(9, "2"),
        ROW18(18, "4"),
        ROW27(27, "6"),
        ROW36(36, "8");

        private final int status;
        private final String description;

        RowCourse(final int aStatus, final String desc)
        {
            status = aStatus;
            description = desc;
        }

        public int status()
        {
            return status;
        }

        public String description()
        {
            return description;
        }

        public static int getIndex(String tag)
        {
            int i = 0;
            for(RowCourse stat : RowCourse.values())
            {
                if (stat.description().equalsIgnoreCase(tag))
                {
                    i = stat.status();
                    break;
                }
            }
            return i;
        }

        /**
         * getDesc(18) returns "4", while getDesc(2) returns null because 2 is not one of the four
         * codes.
         */
        public static String getDesc(int index)
        {
            for(RowCourse stat : RowCourse.values())
            {
                if (stat.status == index)
                {
                    return stat.description();
                }
            }
            return null;
        }
    }
}
