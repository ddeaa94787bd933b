package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.g;

import java.io.IOException;

/**
 * Holds the RequestStartAppData message, its builder and the read-only view that both implement.
 */
public final class LZAdPtlbuf {

  public static final class RequestStartAppData extends
      GeneratedMessageLite
      implements RequestStartAppDataOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use RequestStartAppData.newBuilder() to construct.
    private RequestStartAppData(com.google.protobuf.GeneratedMessageLite.a builder) {
      super(builder);
      this.unknownFields = builder.e();
    }
    /**
     * Used only for the default instance. bitField0_ stays 0, so every has* method returns false.
     */
    private RequestStartAppData(boolean noInit) { this.unknownFields = ByteString.a_5; }

    private static final RequestStartAppData defaultInstance;
    public static RequestStartAppData getDefaultInstance() {
      return defaultInstance;
    }

    public RequestStartAppData getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final ByteString unknownFields;
    /**
     * Parsing constructor. It starts from initFields defaults, so absent fields read as default
     * values with their has-bits clear.
     */
    private RequestStartAppData(
        CodedInputStream input,
        g extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      ByteString.b unknownFieldsBuilder =
          ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.a(unknownFieldsBuilder);
      boolean done = false;
      try {
        while (!done) {
          int tag = input.a();
          // Tags are (field number << 3) | wire type: 10 is field 1 length-delimited (1 << 3 | 2),
          // 16 is field 2 varint (2 << 3 | 0), 24 is field 3 varint (3 << 3 | 0). Tag 0 ends the
          // loop.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are kept in unknownFields, so writeTo sends them back out; a
              // false result stops parsing.
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              LZModelsPtlbuf.head.HeadBuilder subBuilder = null;
              // A second occurrence of field 1 is merged into the head already read instead of
              // replacing it, so split submessages combine.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.a(LZModelsPtlbuf.head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeData(head_);
                head_ = subBuilder.buildUnchecked();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              startType_ = input.g();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              ver_ = input.g();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message is attached so parseAndMerge can still merge what was read
        // before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so unknownFields is always assigned before the
        // constructor exits.
        try {
          unknownFieldsCodedOutput.flush();
        } catch (java.io.IOException e) {
        } finally {
          unknownFields = unknownFieldsBuilder.a();
        }
        makeExtensionsImmutable();
      }
    }
    public static Parser<RequestStartAppData> PARSER =
        new com.google.protobuf.c() {
      @Override
      public Object parsePartialFrom(
          CodedInputStream input,
          g extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseData(input, extensionRegistry);
      }

      public RequestStartAppData parseData(
          CodedInputStream input,
          g extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RequestStartAppData(input, extensionRegistry);
      }
    };

    public Parser<RequestStartAppData> getParserForType() {
      return PARSER;
    }

    /**
     * Bit 0x1 marks head, 0x2 marks startType and 0x4 marks ver. A getter still returns the
     * default value when its bit is clear.
     */
    private int bitField0_;
    public static final int HEAD_FIELD_NUMBER = 1;
    private LZModelsPtlbuf.head head_;
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public LZModelsPtlbuf.head getHead() {
      return head_;
    }

    public static final int STARTTYPE_FIELD_NUMBER = 2;
    private int startType_;
    public boolean hasStartType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getStartType() {
      return startType_;
    }

    public static final int VER_FIELD_NUMBER = 3;
    private int ver_;
    public boolean hasVer() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getVer() {
      return ver_;
    }

    private void initFields() {
      head_ = LZModelsPtlbuf.head.getDefaultInstance();
      startType_ = 0;
      ver_ = 0;
    }
    /**
     * -1 means not yet checked. There are no required fields, so the answer is always true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the size before anything is written. The cached value is only valid
      // because the message does not change after construction.
      getSerializedSize();
      // Fields are written in ascending field-number order and only when their has-bit is set;
      // unknown fields go last.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.b(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, startType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.a(3, ver_);
      }
      output.c(unknownFields);
    }

    /**
     * -1 means not yet computed. This must count the same fields under the same bits as writeTo.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .e(1, head_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .e(2, startType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .e(3, ver_);
      }
      size += unknownFields.a();
      memoizedSerializedSize = size;
      return size;
    }

    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static RequestStartAppData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestStartAppData parseFrom(
        ByteString data,
        g extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestStartAppData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RequestStartAppData parseFrom(
        byte[] data,
        g extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RequestStartAppData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestStartAppData parseFrom(
        java.io.InputStream input,
        g extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static RequestStartAppData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RequestStartAppData parseDelimitedFrom(
        java.io.InputStream input,
        g extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RequestStartAppData parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RequestStartAppData parseFrom(
        CodedInputStream input,
        g extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static RequestStartAppDataBuilder newBuilder() { return RequestStartAppDataBuilder.newInstance(); }
    public RequestStartAppDataBuilder newBuilderForType() { return newBuilder(); }
    public static RequestStartAppDataBuilder newBuilder(com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData prototype) {
      return newBuilder().mergeData(prototype);
    }
    public RequestStartAppDataBuilder toBuilder() { return newBuilder(this); }

    public static final class RequestStartAppDataBuilder extends
        GeneratedMessageLite.a
        implements RequestStartAppDataOrBuilder {
      @Override
      public GeneratedMessageLite.a a() {
        return clear();
      }

      @Override
      public GeneratedMessageLite.a a(GeneratedMessageLite message) {
        return mergeData((RequestStartAppData) message);
      }

      @Override
      public GeneratedMessageLite.a b_6() {
        return clone_3();
      }

      @Override
      public com.google.protobuf.b.a b(CodedInputStream input, g extensionRegistry) throws IOException {
        return parseAndMerge(input, extensionRegistry);
      }

      @Override
      public MessageLite build() {
        return buildChecked();
      }

      @Override
      public MessageLite buildPartial() {
        return buildUnchecked();
      }

      @Override
      public com.google.protobuf.b.a c_4() {
        return clone_3();
      }

      @Override
      public MessageLite.Builder clear_2() {
        return clear();
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return clone_3();
      }

      @Override
      public GeneratedMessageLite d() {
        return getDefaultData();
      }

      @Override
      public MessageLite getDefaultInstanceForType() {
        return getDefaultData();
      }

      @Override
      public MessageLite.Builder mergeFrom(CodedInputStream input, g extensionRegistry) throws IOException {
        return parseAndMerge(input, extensionRegistry);
      }

      // Construct using com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData.newBuilder()
      private RequestStartAppDataBuilder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static RequestStartAppDataBuilder newInstance() {
        return new RequestStartAppDataBuilder();
      }
      /**
       * Resets every value to its default and clears all three has-bits, so a cleared builder
       * builds the equivalent of the default instance.
       */
      public RequestStartAppDataBuilder clear() {
        super.a();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        startType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        ver_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      @Override
      public RequestStartAppDataBuilder clone_3() {
        // The copy goes through buildUnchecked, so the clone shares the head instance but has its
        // own bits.
        return newInstance().mergeData(buildUnchecked());
      }
      public com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData getDefaultData() {
        return com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData.getDefaultInstance();
      }
      /**
       * isInitialized is always true here, so this throws only if that changes.
       */
      public com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData buildChecked() {
        com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData result = buildUnchecked();
        if (!((result).isInitialized())) {
          throw a((MessageLite) result);
        }
        return result;
      }
      /**
       * Values are copied whether or not their bit is set, but only the bits that were set carry
       * over. head_ is passed by reference.
       */
      public com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData buildUnchecked() {
        com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData result = new com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.startType_ = startType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.ver_ = ver_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      public RequestStartAppDataBuilder mergeData(com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData other) {
        // Merging the default instance is a no-op, because none of its has-bits are set.
        if (other == com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData.getDefaultInstance()) return this;
        // Only fields present in other overwrite this builder. head is merged field by field,
        // while startType and ver are replaced.
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        if (other.hasStartType()) {
          setStartType(other.getStartType());
        }
        if (other.hasVer()) {
          setVer(other.getVer());
        }
        // Unknown fields from other are appended after the ones already held.
        this.a(this.e().a(other.unknownFields));
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public RequestStartAppDataBuilder parseAndMerge(
          CodedInputStream input,
          g extensionRegistry)
          throws IOException {
        // If parsing fails, whatever was read is still merged into this builder before the
        // exception propagates.
        com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData parsedMessage = null;
        try {
          parsedMessage = com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (com.dorvinia.lizhifm.protocol.LZAdPtlbuf.RequestStartAppData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeData(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private LZModelsPtlbuf.head head_ = LZModelsPtlbuf.head.getDefaultInstance();
      public boolean hasHead() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public LZModelsPtlbuf.head getHead() {
        return head_;
      }
      public RequestStartAppDataBuilder setHead(LZModelsPtlbuf.head value) {
        if (value == null) {
          throw new NullPointerException();
        }
        head_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
      public RequestStartAppDataBuilder mergeHead(LZModelsPtlbuf.head value) {
        // When head is unset or still the default instance, the value is taken as is rather than
        // merged into an empty builder.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ =
            LZModelsPtlbuf.head.newBuilder(head_).mergeData(value).buildUnchecked();
        } else {
          head_ = value;
        }

        bitField0_ |= 0x00000001;
        return this;
      }

      private int startType_ ;
      public boolean hasStartType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getStartType() {
        return startType_;
      }
      /**
       * Any int is accepted, including 0. Setting 0 still marks the field present, so it is
       * written, unlike a field that was never set.
       */
      public RequestStartAppDataBuilder setStartType(int value) {
        bitField0_ |= 0x00000002;
        startType_ = value;

        return this;
      }

      private int ver_ ;
      public boolean hasVer() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getVer() {
        return ver_;
      }
      public RequestStartAppDataBuilder setVer(int value) {
        bitField0_ |= 0x00000004;
        ver_ = value;

        return this;
      }
    }

    static {
      // initFields runs after construction so head_ holds the head default instance rather than
      // null.
      defaultInstance = new RequestStartAppData(true);
      defaultInstance.initFields();
    }
  }

  public interface RequestStartAppDataOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasHead();
    LZModelsPtlbuf.head getHead();

    boolean hasStartType();
    int getStartType();

    boolean hasVer();
    int getVer();
  }

}
