/*
 * Holds an access type and two permission bit words, one for unauthorized and one for authorized
 * users, filled directly or from a protobuf message. Each permission check masks one bit: 1 allows
 * download, 2 allows play and 4 allows a free trial. Some checks also log their result before
 * returning it.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

public class VoicePlayAccessProperty implements Serializable {
   public int accessType;
   public long unauthorizedPermission;
   public long authorizedPermission;

   public VoicePlayAccessProperty() {
   }

   /**
    * The int permissions are widened to long; a negative int sign-extends and sets every high bit.
    */
   public VoicePlayAccessProperty(int accessType, int unauthorizedPermission, int authorizedPermission) {
      this.accessType = accessType;
      this.unauthorizedPermission = (long)unauthorizedPermission;
      this.authorizedPermission = (long)authorizedPermission;
   }

   public VoicePlayAccessProperty(LZModelsPtlbuf.voicePlayAccessProperty protoVoicePlayAccessProperty) {
      if (protoVoicePlayAccessProperty.hasAccessType()) {
         this.accessType = protoVoicePlayAccessProperty.getAccessType();
      }

      if (protoVoicePlayAccessProperty.hasUnauthorizedPermission()) {
         this.unauthorizedPermission = protoVoicePlayAccessProperty.getUnauthorizedPermission();
      }

      if (protoVoicePlayAccessProperty.hasAuthorizedPermission()) {
         this.authorizedPermission = protoVoicePlayAccessProperty.getAuthorizedPermission();
      }

   }

   public boolean isAccessNormal() {
      return (this.accessType & 0) == 0;
   }

   public boolean isAccessCopyright() {
      return (this.accessType & 1) == 1;
   }

   public boolean isAccessNeedPay() {
      return (this.accessType & 2) == 2;
   }

   /**
    * Example: unauthorizedPermission 6 allows play and free trial but not download.
    */
   public boolean isUnauthorizedAllowDownload() {
      return (this.unauthorizedPermission & 1L) == 1L;
   }

   public boolean isUnauthorizedAllowPlay() {
      boolean result = (this.unauthorizedPermission & 2L) == 2L;
      LzLogger.tag("").i(result + "");
      return result;
   }

   public boolean isUnauthorizedAllowFreeTrial() {
      boolean result = (this.unauthorizedPermission & 4L) == 4L;
      LzLogger.tag("").i(result + "");
      return result;
   }

   public boolean isAuthorizedAllowDownload() {
      return (this.authorizedPermission & 1L) == 1L;
   }

   public boolean isAuthorizedAllowPlay() {
      boolean result = (this.authorizedPermission & 2L) == 2L;
      LzLogger.tag("").i(result + "");
      return result;
   }

   public boolean isAuthorizedAllowFreeTrial() {
      boolean result = (this.authorizedPermission & 4L) == 4L;
      LzLogger.tag("").i(result + "");
      return result;
   }
}
