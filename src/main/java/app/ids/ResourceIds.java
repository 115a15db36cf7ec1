/*
 * Four fixed integer resource id values kept as public constants.
 */
package app.ids;

/**
 * Raw resource id values.
 */
public final class ResourceIds {

  public static final int idFirst = 2131165269;
  public static final int idSecond = 2131165270;
  public static final int idThird = 2131165625;
  public static final int idFourth = 2131165626;

}
