package com.dorvinia.lizhifm.template.common.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class IdParser {

  /**
   * Returns the part after the first comma, or the id itself when there is none.
   */
  public static String extractAfterComma(String id) {
    // "a,b,c" gives "b". "5," splits to one part and comes back unchanged.
    if (!StringUtils2.isEmpty(id) && id.contains(",")) {
      String[] ids = id.split(",");
      if (ids != null && ids.length > 1) {
        id = ids[1];
      }
    }
    return id;
  }

  /**
   * A blank id never matches, while "9,42" matches 42.
   */
  public static boolean matchesId(long currentId, String id) {
    boolean isMatchedId = false;
    if (!StringUtils2.isBlankOrNull(id)) {
      id = extractAfterComma(id);
      isMatchedId = !StringUtils2.isBlankOrNull(id) && id.equals(String.valueOf(currentId));
    }
    return isMatchedId;
  }
}
