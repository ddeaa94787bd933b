package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class LZAdPtlbuf {

  public interface RequestAdCmdReportDataOrBuilder extends
          MessageLiteOrBuilder {

    String getAdid();

    ByteString getAdidBytes();

    String getExtStr();

    ByteString getExtStrBytes();

    LZModelsPtlbuf.head getHead();

    String getReportExtStr();

    ByteString getReportExtStrBytes();

    String getReportId();

    ByteString getReportIdBytes();

    String getResultDesc();

    ByteString getResultDescBytes();

    int getScode();

    String getSubAdid();

    ByteString getSubAdidBytes();

    boolean hasAdid();

    boolean hasExtStr();

    boolean hasHead();

    boolean hasReportExtStr();

    boolean hasReportId();

    boolean hasResultDesc();

    boolean hasScode();

    boolean hasSubAdid();
  }

  /**
   * Protobuf type {@code ResponseAdCmdReportData}
   *
   * <pre>
   *上报应答体
   * </pre>
   */
  public static final class ResponseAdCmdReportData extends
          GeneratedMessageLite
          implements ResponseAdCmdReportDataOrBuilder {
    // Use ResponseAdCmdReportData.newBuilder() to construct.
    private ResponseAdCmdReportData(GeneratedMessageLite.Builder builder) {
      super(builder);
      // A built message takes the builder's unknown fields as they stand at build time.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * This constructor is used only for the default instance and leaves fields at their Java
     * defaults until initFields runs.
     */
    private ResponseAdCmdReportData(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    private static final ResponseAdCmdReportData defaultInstance;
    public static ResponseAdCmdReportData getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public ResponseAdCmdReportData getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final ByteString unknownFields;
    private ResponseAdCmdReportData(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Defaults are set before parsing so that fields absent from the input read as 0.
      initFields();
      ByteString.Output unknownFieldBuilder =
              ByteString.newOutput();
      CodedOutputStream unknownFieldCodedOut =
              CodedOutputStream.newInstance(unknownFieldBuilder);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField returns false on an end-group tag, which ends this message.
              // Other unknown tags are copied into unknownFieldCodedOut and kept.
              if (!parseUnknownField(input, unknownFieldCodedOut,
                      extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (1 << 3 | 0). Label order inside the switch does
            // not affect matching, so this case still wins over default.
            case 8: {
              bitField0_ |= 0x00000001;
              rcode_ = input.g();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching the partly built message lets mergeFrom(CodedInputStream, ...) recover the
        // fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          unknownFieldCodedOut.flush();
        } catch (IOException e) {
          // The buffer is in memory; whatever was written is kept below.
        } finally {
          // This runs on success and on failure, so even an unfinished message carries the unknown
          // fields collected up to that point.
          unknownFields = unknownFieldBuilder.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    public static Parser<ResponseAdCmdReportData> PARSER =
            new com.google.protobuf.AbstractParser<ResponseAdCmdReportData>() {
              @Override
              public ResponseAdCmdReportData parsePartialFrom(
                      CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
                      throws InvalidProtocolBufferException {
                return new ResponseAdCmdReportData(input, extensionRegistry);
              }
            };

    @Override
    public Parser<ResponseAdCmdReportData> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    /**
     * Field numbers are part of the wire format. Changing one makes messages unreadable by peers
     * using the other number.
     */
    public static final int RCODE_FIELD_NUMBER = 1;
    private int rcode_;

    @Override
    public boolean hasRcode() {
      // Presence is tracked in bit 0x1, so an explicitly set 0 is distinguishable from an absent
      // field that also reads as 0.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public int getRcode() {
      return rcode_;
    }

    private void initFields() {
      rcode_ = 0;
    }
    /**
     * -1 means not yet checked, 1 means initialized and 0 means not. This message has no required
     * fields, so the answer is always true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
      // The size is computed and memoized before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, rcode_);
      }
      // Unknown fields read during parsing are written back verbatim after the known ones, so they
      // survive a parse and reserialize.
      output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means not computed yet. Fields are only assigned while parsing or in buildPartial, before
     * the object is handed out, so the cached size does not go stale.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.e(1, rcode_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
      // Java serialization goes through the superclass's replacement object instead of these
      // fields directly.
      return super.writeReplace();
    }

    private static final long serialVersionUID = 0L;
    public static ResponseAdCmdReportData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseAdCmdReportData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseAdCmdReportData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseAdCmdReportData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseAdCmdReportData parseFrom(InputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseAdCmdReportData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * The delimited form expects a varint length prefix before the message bytes, so several
     * messages can be read from one stream.
     */
    public static ResponseAdCmdReportData parseDelimitedFrom(InputStream input)
            throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseAdCmdReportData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseAdCmdReportData parseFrom(
            CodedInputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseAdCmdReportData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static ResponseAdCmdReportDataBuilder newBuilder() { return ResponseAdCmdReportDataBuilder.create(); }
    @Override
    public ResponseAdCmdReportDataBuilder newBuilderForType() { return newBuilder(); }
    public static ResponseAdCmdReportDataBuilder newBuilder(com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseAdCmdReportData prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public ResponseAdCmdReportDataBuilder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code ResponseAdCmdReportData}
     *
     * <pre>
     *上报应答体
     * </pre>
     */
    public static final class ResponseAdCmdReportDataBuilder extends
            GeneratedMessageLite.Builder<ResponseAdCmdReportData, ResponseAdCmdReportDataBuilder>
            implements ResponseAdCmdReportDataOrBuilder {
      // Construct using com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseAdCmdReportData.newBuilder()
      private ResponseAdCmdReportDataBuilder() {
        initBuilder();
      }
      private void initBuilder() {

      }
      private static ResponseAdCmdReportDataBuilder create() {
        return new ResponseAdCmdReportDataBuilder();
      }

      @Override
      public ResponseAdCmdReportDataBuilder clear() {
        super.clear();
        rcode = 0;
        // Clearing the bit makes hasRcode false again. Zeroing the value alone would leave the
        // field marked as present.
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      @Override
      public ResponseAdCmdReportDataBuilder clone() {
        // Cloning goes through buildPartial, so it works even when build would reject the message.
        return create().mergeFrom(buildPartial());
      }

      @Override
      public ResponseAdCmdReportData getDefaultInstanceForType() {
        return ResponseAdCmdReportData.getDefaultInstance();
      }

      @Override
      public ResponseAdCmdReportData build() {
        ResponseAdCmdReportData result = buildPartial();
        // build rejects uninitialized messages. With no required fields, this check never throws
        // for this type.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException((MessageLite) result);
        }
        return result;
      }

      @Override
      public ResponseAdCmdReportData buildPartial() {
        ResponseAdCmdReportData result = new ResponseAdCmdReportData(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // The presence bit is copied separately from the value. rcode is copied even when unset,
        // which gives 0 with hasRcode false on the result.
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.rcode_ = rcode;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public ResponseAdCmdReportDataBuilder mergeFrom(com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseAdCmdReportData other) {
        // The default instance has no fields and no unknown bytes, so merging it is a no-op. The
        // identity check skips that work.
        if (other == com.dorvinia.lizhifm.protocol.LZAdPtlbuf.ResponseAdCmdReportData.getDefaultInstance()) return this;
        // Only fields present in other overwrite this builder. An rcode that was never set there
        // leaves the builder's value alone, while an explicit 0 does overwrite it.
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        // Unknown fields are concatenated, not replaced, so merging the same message twice
        // duplicates its unknown bytes on output.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public ResponseAdCmdReportDataBuilder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        ResponseAdCmdReportData parsedResponse = null;
        try {
          parsedResponse = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // A failed parse still merges whatever was read before the error into this builder, and
          // only then rethrows. After an exception, the builder holds the partial data rather than
          // its earlier state alone.
          parsedResponse = (ResponseAdCmdReportData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedResponse != null) {
            mergeFrom(parsedResponse);
          }
        }
        return this;
      }
      private int bitField0_;

      private int rcode ;

      @Override
      public boolean hasRcode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      @Override
      public int getRcode() {
        return rcode;
      }

      public ResponseAdCmdReportDataBuilder setRcode(int value) {
        bitField0_ |= 0x00000001;
        rcode = value;
        return this;
      }
    }

    static {
      // The default instance has no presence bits set and empty unknown fields. getDefaultInstance
      // always returns this same object.
      defaultInstance = new ResponseAdCmdReportData(true);
      defaultInstance.initFields();
    }
  }
  public interface ResponseAdCmdReportDataOrBuilder extends
          MessageLiteOrBuilder {

    boolean hasRcode();

    int getRcode();
  }

  /**
   * Protobuf type {@code RequestAdCmdReportData}
   *
   * <pre>
   *上报请求体
   * </pre>
   */
  public static final class RequestAdCmdReportData extends
          GeneratedMessageLite
          implements RequestAdCmdReportDataOrBuilder {
    // Use RequestAdCmdReportData.newBuilder() to construct.
    private RequestAdCmdReportData(GeneratedMessageLite.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RequestAdCmdReportData(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    private static final RequestAdCmdReportData defaultInstance;
    public static RequestAdCmdReportData getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public RequestAdCmdReportData getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final ByteString unknownFields;
    private RequestAdCmdReportData(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      initFields();
      ByteString.Output unknownFieldBuilder =
              ByteString.newOutput();
      CodedOutputStream unknownFieldCodedOut =
              CodedOutputStream.newInstance(unknownFieldBuilder);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFieldCodedOut,
                      extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited message.
            case 10: {
              com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.HeadBuilder subBuilder = null;
              // A second occurrence of field 1 is merged into the head already read instead of
              // replacing it, which is the protobuf rule for a repeated singular message field.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                // The merged result is built partially, so a head without its required fields is
                // still accepted at this stage.
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              // String fields are stored as raw bytes here. Decoding to String happens lazily in
              // the getters.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              adid_ = bs;
              break;
            }
            case 26: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              subAdid_ = bs;
              break;
            }
            case 34: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              reportId_ = bs;
              break;
            }
            case 42: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              extStr_ = bs;
              break;
            }
            // Tag 48 is field 6 with wire type 0 (6 << 3 | 0). All other cases here are
            // length-delimited strings: 18, 26, 34, 42, 58 and 66 for fields 2, 3, 4, 5, 7 and 8.
            case 48: {
              bitField0_ |= 0x00000020;
              scode_ = input.g();
              break;
            }
            case 58: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000040;
              resultDesc_ = bs;
              break;
            }
            case 66: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000080;
              reportExtStr_ = bs;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          unknownFieldCodedOut.flush();
        } catch (IOException e) {
          // The buffer is in memory; whatever was written is kept below.
        } finally {
          unknownFields = unknownFieldBuilder.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    public static Parser<RequestAdCmdReportData> PARSER =
            new com.google.protobuf.AbstractParser<RequestAdCmdReportData>() {
              @Override
              public RequestAdCmdReportData parsePartialFrom(
                      CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
                      throws InvalidProtocolBufferException {
                return new RequestAdCmdReportData(input, extensionRegistry);
              }
            };

    @Override
    public Parser<RequestAdCmdReportData> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int HEAD_FIELD_NUMBER = 1;
    private com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head head_;

    @Override
    public boolean hasHead() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.head getHead() {
      return head_;
    }

    public static final int ADID_FIELD_NUMBER = 2;
    private Object adid_;

    @Override
    public boolean hasAdid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    @Override
    public String getAdid() {
      Object ref = adid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes stay as
        // the original ByteString, so getAdidBytes still returns them unchanged and this getter
        // decodes again on every call.
        if (bs.isValidUtf8()) {
          adid_ = s;
        }
        return s;
      }
    }

    @Override
    public ByteString
    getAdidBytes() {
      // This is the reverse cache. A String set by a builder is encoded once and kept as bytes for
      // serialization.
      Object ref = adid_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        adid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SUBADID_FIELD_NUMBER = 3;
    private Object subAdid_;
    /**
     * <pre>
     *子广告位标识
     * </pre>
     */
    @Override
    public boolean hasSubAdid() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     *子广告位标识
     * </pre>
     */
    @Override
    public String getSubAdid() {
      Object ref = subAdid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subAdid_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *子广告位标识
     * </pre>
     */
    @Override
    public ByteString
    getSubAdidBytes() {
      Object ref = subAdid_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        subAdid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int REPORTID_FIELD_NUMBER = 4;
    private Object reportId_;
    /**
     * <pre>
     *上报代码
     * </pre>
     */
    @Override
    public boolean hasReportId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     *上报代码
     * </pre>
     */
    @Override
    public String getReportId() {
      Object ref = reportId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          reportId_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *上报代码
     * </pre>
     */
    @Override
    public ByteString
    getReportIdBytes() {
      Object ref = reportId_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        reportId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int EXTSTR_FIELD_NUMBER = 5;
    private Object extStr_;
    /**
     * <pre>
     *上报扩展字段
     * </pre>
     */
    @Override
    public boolean hasExtStr() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     *上报扩展字段
     * </pre>
     */
    @Override
    public String getExtStr() {
      Object ref = extStr_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          extStr_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     *上报扩展字段
     * </pre>
     */
    @Override
    public ByteString
    getExtStrBytes() {
      Object ref = extStr_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        extStr_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SCODE_FIELD_NUMBER = 6;
    private int scode_;

    public static final int RESULTDESC_FIELD_NUMBER = 7;
    private Object resultDesc_;

    public static final int REPORTEXTSTR_FIELD_NUMBER = 8;
    private Object reportExtStr_;

    private byte memoizedIsInitialized = -1;

    private int memoizedSerializedSize = -1;

    private static final long serialVersionUID = 0L;

    static {
      defaultInstance = new RequestAdCmdReportData(true);
      defaultInstance.initFields();
    }
  }
}
