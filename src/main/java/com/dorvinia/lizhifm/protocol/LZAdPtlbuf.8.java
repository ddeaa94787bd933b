package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Request body for reporting an ad command. Each optional field has a presence bit in bitField0_:
 * 0x01 head, 0x02 adid, 0x04 subAdid, 0x08 reportId, 0x10 extStr, 0x20 scode, 0x40 resultDesc,
 * 0x80 reportExtStr. Field numbers 1 to 8 follow the same order.
 */
public final class LZAdPtlbuf {
  public static final class RequestAdCmdReportData extends
      com.google.protobuf.GeneratedMessageLite implements
      RequestAdCmdReportDataOrBuilder {
    private final ByteString unknownFields;
    private int bitField0_;
    private LZModelsPtlbuf.head head_;
    /**
     * The string fields are typed Object because each holds either a String or a ByteString. The
     * getters swap the stored form in place, so even a read can write the field.
     */
    private Object adid_;
    private Object subAdid_;
    private Object reportId_;
    private Object extStr_;
    
    /**
     * Zero is a legal value distinct from unset. Only bit 0x20 tells "set to 0" apart from "never
     * set".
     */
    private int scode_;
    @Override
    public boolean hasScode() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    @Override
    public int getScode() {
      return scode_;
    }
    
    private Object resultDesc_;
    @Override
    public boolean hasResultDesc() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    @Override
    public String getResultDesc() {
      Object ref = resultDesc_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.f();
        // The decoded String replaces the stored bytes only when bs.g() returns true. Otherwise
        // the bytes are kept and every call decodes them again.
        if (bs.g()) {
          resultDesc_ = s;
        }
        return s;
      }
    }
    @Override
    public ByteString getResultDescBytes() {
      Object ref = resultDesc_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.a((String) ref);
        // The ByteString is stored back so that getSerializedSize and writeTo, which both call
        // this, convert the String only once.
        resultDesc_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    private Object reportExtStr_;
    @Override
    public boolean hasReportExtStr() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    @Override
    public String getReportExtStr() {
      Object ref = reportExtStr_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.f();
        if (bs.g()) {
          reportExtStr_ = s;
        }
        return s;
      }
    }
    @Override
    public ByteString getReportExtStrBytes() {
      Object ref = reportExtStr_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.a((String) ref);
        reportExtStr_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Sets default values without touching bitField0_, so every has* method still returns false
     * afterwards.
     */
    private void initFields() {
      head_ = LZModelsPtlbuf.head.getDefaultInstance();
      adid_ = "";
      subAdid_ = "";
      reportId_ = "";
      extStr_ = "";
      scode_ = 0;
      resultDesc_ = "";
      reportExtStr_ = "";
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      // The -1 sentinel means "not yet computed". No field is required, so the answer is always
      // true and is cached as 1.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size cache, including the nested head, before any byte is written. Fields are
      // then written only when their presence bit is set, in field-number order, with
      // unknownFields last.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.b(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, getAdidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(3, getSubAdidBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.a(4, getReportIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.a(5, getExtStrBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Written whenever bit 0x20 is set, even when the value is 0.
        output.a(6, scode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.a(7, getResultDescBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.a(8, getReportExtStrBytes());
      }
      output.c(unknownFields);
    }
    
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      // The -1 sentinel means "not computed". The cache is never cleared because the message's
      // fields are not reassigned after buildUnchecked returns. String/ByteString swaps in the
      // getters do not change the size.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .e(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .c(2, getAdidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .c(3, getSubAdidBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .c(4, getReportIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .c(5, getExtStrBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .e(6, scode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .c(7, getResultDescBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .c(8, getReportExtStrBytes());
      }
      size += unknownFields.a();
      memoizedSerializedSize = size;
      return size;
    }
    
    @Override
    protected Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Every parse entry point delegates to PARSER. Malformed data ends in
     * InvalidProtocolBufferException; the stream forms may also throw other IOExceptions.
     */
    public static RequestAdCmdReportData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestAdCmdReportData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestAdCmdReportData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestAdCmdReportData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestAdCmdReportData parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestAdCmdReportData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a length prefix first, so several messages can be read one after another from one
     * stream.
     */
    public static RequestAdCmdReportData parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestAdCmdReportData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestAdCmdReportData parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestAdCmdReportData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields whose presence bit is set in prototype, together with its
     * unknownFields.
     */
    public static Builder newBuilder(RequestAdCmdReportData prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable counterpart of the message. bitField0 uses the same bit layout as bitField0_ in the
     * message.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder
        implements RequestAdCmdReportDataOrBuilder {
      
      private int bitField0;
      
      private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();
      private Object adid_ = "";
      private Object subAdid_ = "";
      private Object reportId_ = "";
      private Object extStr_ = "";
      private int scode_ ;
      private Object resultDesc_ = "";
      private Object reportExtStr_ = "";

      // Overrides of the base builder API, delegating to the typed methods below.
      @Override
      public GeneratedMessageLite.Builder a() {
        return reset();
      }

      @Override
      public GeneratedMessageLite.Builder a(GeneratedMessageLite message) {
        return mergeFromMessage((RequestAdCmdReportData) message);
      }

      @Override
      public GeneratedMessageLite.Builder b() {
        return clone();
      }

      @Override
      public AbstractMessageLite.Builder b(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return mergeFrom(input, extensionRegistry);
      }

      @Override
      public MessageLite buildPartial() {
        return buildUnchecked();
      }

      @Override
      public AbstractMessageLite.Builder c() {
        return clone();
      }

      @Override
      public MessageLite.Builder clear() {
        return reset();
      }

      @Override
      public GeneratedMessageLite d() {
        return getDefaultInstanceForType();
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      /**
       * Restores each field to its default and clears its bit, leaving every has* method false.
       */
      public Builder reset() {
        super.a();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        bitField0 = (bitField0 & ~0x00000001);
        adid_ = "";
        bitField0 = (bitField0 & ~0x00000002);
        subAdid_ = "";
        bitField0 = (bitField0 & ~0x00000004);
        reportId_ = "";
        bitField0 = (bitField0 & ~0x00000008);
        extStr_ = "";
        bitField0 = (bitField0 & ~0x00000010);
        scode_ = 0;
        bitField0 = (bitField0 & ~0x00000020);
        resultDesc_ = "";
        bitField0 = (bitField0 & ~0x00000040);
        reportExtStr_ = "";
        bitField0 = (bitField0 & ~0x00000080);
        return this;
      }
      
      @Override
      public Builder clone() {
        // The copy shares the String, ByteString and head references. None of these are changed in
        // place; setters and mergeHead replace them.
        return create().mergeFromMessage(buildUnchecked());
      }
      
      @Override
      public RequestAdCmdReportData getDefaultInstanceForType() {
        return RequestAdCmdReportData.getDefaultInstance();
      }
      
      @Override
      public RequestAdCmdReportData build() {
        RequestAdCmdReportData result = buildUnchecked();
        // The message's isInitialized always returns true, so this branch never throws for this
        // type.
        if (!result.isInitialized()) {
          throw a((MessageLite) result);
        }
        return result;
      }
      
      /**
       * Copies every value but only the presence bits that are set. Unset fields therefore carry
       * defaults and report has* as false. The builder stays usable afterwards, and later setters
       * do not affect the returned message.
       */
      public RequestAdCmdReportData buildUnchecked() {
        RequestAdCmdReportData result = new RequestAdCmdReportData(this);
        int from_bitField0_ = bitField0;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.adid_ = adid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.subAdid_ = subAdid_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.reportId_ = reportId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.extStr_ = extStr_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.scode_ = scode_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.resultDesc_ = resultDesc_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.reportExtStr_ = reportExtStr_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      public Builder mergeFromMessage(RequestAdCmdReportData other) {
        // The identity check skips merging the shared default instance, which has no bits set.
        if (other == RequestAdCmdReportData.getDefaultInstance()) return this;
        // head is merged field by field rather than replaced. The other set fields overwrite the
        // builder's values.
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        if (other.hasAdid()) {
          bitField0 |= 0x00000002;
          adid_ = other.adid_;
        }
        if (other.hasSubAdid()) {
          bitField0 |= 0x00000004;
          subAdid_ = other.subAdid_;
        }
        if (other.hasReportId()) {
          bitField0 |= 0x00000008;
          reportId_ = other.reportId_;
        }
        if (other.hasExtStr()) {
          bitField0 |= 0x00000010;
          extStr_ = other.extStr_;
        }
        if (other.hasScode()) {
          // Goes through setScode so bit 0x20 is set even when the value is 0.
          setScode(other.getScode());
        }
        if (other.hasResultDesc()) {
          bitField0 |= 0x00000040;
          resultDesc_ = other.resultDesc_;
        }
        if (other.hasReportExtStr()) {
          bitField0 |= 0x00000080;
          reportExtStr_ = other.reportExtStr_;
        }
        a(e().a(other.unknownFields));
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
          RequestAdCmdReportData parsedMessage = null;
        try {
          // If parsing fails partway, the fields read so far are still merged in finally before
          // the exception is rethrown. The builder then holds a partial result.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RequestAdCmdReportData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromMessage(parsedMessage);
          }
        }
        return this;
      }
      
      @Override
      public boolean hasHead() {
        return ((bitField0 & 0x00000001) == 0x00000001);
      }
      @Override
      public LZModelsPtlbuf.head getHead() {
        return head_;
      }
      /**
       * Null is rejected. Use reset, not null, to clear the field.
       */
      public Builder setHead(LZModelsPtlbuf.head value) {
        if (value == null) {
          throw new NullPointerException();
        }
        head_ = value;
        bitField0 |= 0x00000001;
        return this;
      }
      /**
       * If head is already set to a non-default value, the two are merged into a new head.
       * Otherwise value replaces it outright. Either way bit 0x01 ends up set.
       */
      public Builder mergeHead(LZModelsPtlbuf.head value) {
        if (((bitField0 & 0x00000001) == 0x00000001) &&
            head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ =
            LZModelsPtlbuf.head.newBuilder(head_).mergeFromMessage(value).buildUnchecked();
        } else {
          head_ = value;
        }
        bitField0 |= 0x00000001;
        return this;
      }
      
      @Override
      public boolean hasAdid() {
        return ((bitField0 & 0x00000002) == 0x00000002);
      }
      @Override
      public String getAdid() {
        Object ref = adid_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.f();
          if (bs.g()) {
            adid_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getAdidBytes() {
        Object ref = adid_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.a((String) ref);
          adid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Null is rejected. The String is stored as given and turned into bytes only when
       * getAdidBytes is first called.
       */
      public Builder setAdid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000002;
        adid_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasSubAdid() {
        return ((bitField0 & 0x00000004) == 0x00000004);
      }
      @Override
      public String getSubAdid() {
        Object ref = subAdid_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.f();
          if (bs.g()) {
            subAdid_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getSubAdidBytes() {
        Object ref = subAdid_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.a((String) ref);
          subAdid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setSubAdid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        subAdid_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasReportId() {
        return ((bitField0 & 0x00000008) == 0x00000008);
      }
      @Override
      public String getReportId() {
        Object ref = reportId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.f();
          if (bs.g()) {
            reportId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getReportIdBytes() {
        Object ref = reportId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.a((String) ref);
          reportId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setReportId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000008;
        reportId_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasExtStr() {
        return ((bitField0 & 0x00000010) == 0x00000010);
      }
      @Override
      public String getExtStr() {
        Object ref = extStr_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.f();
          if (bs.g()) {
            extStr_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getExtStrBytes() {
        Object ref = extStr_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.a((String) ref);
          extStr_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setExtStr(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000010;
        extStr_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasScode() {
        return ((bitField0 & 0x00000020) == 0x00000020);
      }
      @Override
      public int getScode() {
        return scode_;
      }
      /**
       * Any int is accepted without a range check, and 0 counts as set.
       */
      public Builder setScode(int value) {
        bitField0 |= 0x00000020;
        scode_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasResultDesc() {
        return ((bitField0 & 0x00000040) == 0x00000040);
      }
      @Override
      public String getResultDesc() {
        Object ref = resultDesc_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.f();
          if (bs.g()) {
            resultDesc_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getResultDescBytes() {
        Object ref = resultDesc_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.a((String) ref);
          resultDesc_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setResultDesc(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000040;
        resultDesc_ = value;
        
        return this;
      }
      
      @Override
      public boolean hasReportExtStr() {
        return ((bitField0 & 0x00000080) == 0x00000080);
      }
      @Override
      public String getReportExtStr() {
        Object ref = reportExtStr_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.f();
          if (bs.g()) {
            reportExtStr_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString getReportExtStrBytes() {
        Object ref = reportExtStr_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.a((String) ref);
          reportExtStr_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setReportExtStr(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000080;
        reportExtStr_ = value;
        
        return this;
      }
    }
  }
  
  /**
   * Read view shared by the message and its Builder. Each get returns the field's default when the
   * matching has is false; use has to tell an unset field from one set to its default.
   */
  public interface RequestAdCmdReportDataOrBuilder extends
      MessageLiteOrBuilder {
    
    boolean hasHead();
    LZModelsPtlbuf.head getHead();
    
    boolean hasAdid();
    String getAdid();
    ByteString
        getAdidBytes();
    
    boolean hasSubAdid();
    String getSubAdid();
    ByteString
        getSubAdidBytes();
    
    boolean hasReportId();
    String getReportId();
    ByteString
        getReportIdBytes();
    
    boolean hasExtStr();
    String getExtStr();
    ByteString
        getExtStrBytes();
    
    boolean hasScode();
    int getScode();
    
    boolean hasResultDesc();
    String getResultDesc();
    ByteString
        getResultDescBytes();
    
    boolean hasReportExtStr();
    String getReportExtStr();
    ByteString
        getReportExtStrBytes();
  }
}
