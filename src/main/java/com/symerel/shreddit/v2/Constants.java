/*
 * Holds shared constants: intent action strings and extra keys for the shredding service, service
 * result categories, a port, request codes, the free-space chunk size and a media type enum.
 * ShredResult maps each of its constants onto a ServiceMode value, and the adapters read MediaType
 * and NotificationId.
 */
package com.symerel.shreddit.v2;

public final class Constants {

  public static final class IntentActions {

    public static String startAction = "com.symerel.shreddit.v2.action.service.start";
    public static String stopAction = "com.symerel.shreddit.v2.action.service.stop.";

    public static String fullShredAction = "com.symerel.shreddit.v2.action.full.shred";
    public static String emptyShredAction = "com.symerel.shreddit.v2.action.empty.shred";
    public static String cancelShredAction = "com.symerel.shreddit.v2.action.cancel.shred";
  }

  public static final class ExtraKeys {

    public static String shredderSessionKey = "SHREDDER_SESSION";
    public static String selectedDeviceKey = "SELECTED_DEVICE";
    public static String serviceStartModeKey = "SERVICE_START_MODE";
  }

  /**
   * This value is also passed twice to Glide's override in ExplorerAdapter for image entries.
   * Changing it affects that call too.
   */
  public static final class NotificationId {

    public static int notificationId = 96;
  }

  /**
   * ShredResult compares categories with ==, so the four values must stay distinct; done is the
   * only one shown as a toast. These fields are not final, and enum constants copy them when
   * ShredResult is initialised, so a later reassignment would not reach those constants.
   */
  public static final class ServiceMode {

    public static int done = 1;
    public static int error = -1;
    public static int cancelled = 0;
    public static int locked = 2;

  }

  public static final class Port {

    public static int port = 54001;
  }

  /**
   * The codes run from 164 to 171 in steps of one, so each can be told apart in a result callback.
   */
  public static final class RequestCodes {

    public static int writePermission = 164;
    public static int requestCode2 = 165;
    public static int requestCode3 = 166;
    public static int requestCode4 = 167;
    public static int requestCode5 = 168;
    public static int requestCode6 = 169;
    public static int requestCode7 = 170;
    public static int requestCode8 = 171;
  }

  public static long flagValue = 0x20000000;

  /**
   * Size of each temporary file that the free-space wipe writes: 64 MB.
   */
  public static long CHUNK_SIZE = 64L * 1024 * 1024;

  /**
   * isImage holds only for PICTURE, isMedia for PICTURE and VIDEO, and NONE answers false to both.
   */
  public enum MediaType {

    PICTURE, VIDEO, NONE;

    public boolean isImage() {
      return this == PICTURE;
    }

    public boolean isMedia() {
      return this == PICTURE || this == VIDEO;
    }
  }
}
