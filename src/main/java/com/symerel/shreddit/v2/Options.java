package com.symerel.shreddit.v2;

/**
 * The option values that AppSettings stores by name. Each parse maps a stored name back to its
 * constant; a null or unknown name gives the first constant.
 */
public final class Options {

  private Options() {
  }

  public enum Language {

    def, en;

    public static Language parse(String value) {
      if (value != null) {
        try {
          return valueOf(value);
        } catch (IllegalArgumentException e) {
          // unknown name, fall through to the first constant
        }
      }
      return def;
    }
  }

  public enum WipeMethod {

    ZERO_FILLER, ONE_FILLER, RANDOM_FILLER, SEQUENCE_1, BRIT_HMG_IS5, US_DOD_5220, DE_VSITR,
    RU_GOST_P50739, BRUCE_SCHN, NIST_800_88;

    public static WipeMethod parse(String value) {
      if (value != null) {
        try {
          return valueOf(value);
        } catch (IllegalArgumentException e) {
          // unknown name, fall through to the first constant
        }
      }
      return ZERO_FILLER;
    }
  }

  public enum Theme {

    LIGHT, DARK;

    public static Theme parse(String value) {
      if (value != null) {
        try {
          return valueOf(value);
        } catch (IllegalArgumentException e) {
          // unknown name, fall through to the first constant
        }
      }
      return LIGHT;
    }
  }

  public enum SortField {

    NAME, MTIME, SIZE;

    public static SortField parse(String value) {
      if (value != null) {
        try {
          return valueOf(value);
        } catch (IllegalArgumentException e) {
          // unknown name, fall through to the first constant
        }
      }
      return NAME;
    }
  }

  public enum SortOrder {

    ASCENDING, DESCENDING;

    public static SortOrder parse(String value) {
      if (value != null) {
        try {
          return valueOf(value);
        } catch (IllegalArgumentException e) {
          // unknown name, fall through to the first constant
        }
      }
      return ASCENDING;
    }
  }
}
