/*
 * Holds the settings enums and one shared lookup that turns a stored name back into a constant.
 * Every enum's parse goes through that lookup, so the first constant declared in each enum is its
 * default.
 */
package com.symerel.shreddit.v2;

/**
 * The option values that AppSettings stores by name. Each parse maps a stored name back to its
 * constant; a null or unknown name gives the first constant.
 */
public final class Options {

  private Options() {
  }

  private static <E extends Enum<E>> E parse(Class<E> type, String value) {
    for (E constant : type.getEnumConstants()) {
      // The match is exact and case-sensitive, so "dark" gives LIGHT, and a null value matches no
      // constant.
      if (constant.name().equals(value)) {
        return constant;
      }
    }
    return type.getEnumConstants()[0];
  }

  public enum Language {

    /**
     * def is declared first, so it is the language used for a missing or unknown name.
     */
    def, en;

    public static Language parse(String value) {
      return Options.parse(Language.class, value);
    }
  }

  public enum WipeMethod {

    /**
     * ZERO_FILLER is declared first and is therefore the fallback; reordering these constants
     * changes the default.
     */
    ZERO_FILLER, ONE_FILLER, RANDOM_FILLER, SEQUENCE_1, BRIT_HMG_IS5, US_DOD_5220, DE_VSITR,
    RU_GOST_P50739, BRUCE_SCHN, NIST_800_88;

    public static WipeMethod parse(String value) {
      return Options.parse(WipeMethod.class, value);
    }
  }

  public enum Theme {

    LIGHT, DARK;

    public static Theme parse(String value) {
      return Options.parse(Theme.class, value);
    }
  }

  public enum SortField {

    NAME, MTIME, SIZE;

    public static SortField parse(String value) {
      return Options.parse(SortField.class, value);
    }
  }

  public enum SortOrder {

    ASCENDING, DESCENDING;

    public static SortOrder parse(String value) {
      return Options.parse(SortOrder.class, value);
    }
  }
}
