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
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.List;

public final class LZAdPtlbuf {
  /**
   * Read side of a request message. hasX() tells whether a field was set, and adList is a repeated
   * field read by index from 0 to getAdListCount() - 1.
   */
  public interface RequestThirdAdDataOrBuilder
      extends MessageLiteOrBuilder {
    
    boolean hasHead();
    LZModelsPtlbuf.head getHead();
    
    boolean hasClientIp();
    String getClientIp();
    ByteString
        getClientIpBytes();
    
    boolean hasLongitude();
    double getLongitude();
    
    boolean hasLatitude();
    double getLatitude();
    
    List<LZModelsPtlbuf.thirdAdRequester> 
        getAdListList();
    LZModelsPtlbuf.thirdAdRequester getAdList(int index);
    int getAdListCount();
  }

  /**
   * Immutable message with four optional fields. Bits 0x1, 0x2, 0x4 and 0x8 of bitField0_ record
   * which of fields 1 to 4 are present.
   */
  public static final class ResponseStartAppData extends
      GeneratedMessageLite implements
      ResponseStartAppDataOrBuilder {
    
    /**
     * Takes the values set by buildUnchecked. This constructor only carries over the builder's
     * state.
     */
    private ResponseStartAppData(com.google.protobuf.GeneratedMessageLite.a builder) {
      super(builder);
      this.unknownFields = builder.e();
    }
    private ResponseStartAppData(boolean noInit) { this.unknownFields = ByteString.a_5; }
    
    private static final ResponseStartAppData defaultInstance;
    public static ResponseStartAppData getDefaultInstance() {
      return defaultInstance;
    }
    
    @Override
    public ResponseStartAppData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private final ByteString unknownFields;
    private ResponseStartAppData(
        CodedInputStream input,
        g extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults are set first, so fields absent from the input read as 0, false, the default
      // pushAd and "".
      initFields();
      ByteString.b unknownFieldsOutput =
          ByteString.i();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.a(
          unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // Each tag is (field number << 3) | wire type. So 8 is field 1 as a varint, 16 is field
          // 2 as a varint, and 26 and 34 are fields 3 and 4 length-delimited. Tag 0 ends the
          // input.
          int tag = input.a();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognized tags go to unknownFields and are written back out by writeTo. A false
              // return ends the loop just as tag 0 does.
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              rcode_ = input.g();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              hasCmd_ = input.j();
              break;
            }
            case 26: {
              LZModelsPtlbuf.pushAd.Builder subBuilder = null;
              // If field 3 appears more than once, the later copy is merged into the earlier one
              // instead of replacing it, so fields set only in the first copy survive.
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = pushAd_.toBuilder();
              }
              pushAd_ = input.a(LZModelsPtlbuf.pushAd.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFromMessage(pushAd_);
                pushAd_ = subBuilder.buildUnchecked();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            case 34: {
              ByteString bs = input.m();
              bitField0_ |= 0x00000008;
              encryptPushAd_ = bs;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly read message is attached so mergeFromStream can still merge the fields read
        // before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          unknownFieldsCodedOutput.flush();
        } catch (IOException e) {
        } finally {
          // This runs even when parsing fails, so the unfinished message carries any unknown
          // fields read so far.
          unknownFields = unknownFieldsOutput.a();
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Each parse builds a new message from the stream. On failure, the partial message rides on
     * the exception.
     */
    public static Parser<ResponseStartAppData> PARSER =
        new com.google.protobuf.c() {
      @Override
      public Object parsePartialFrom(
              CodedInputStream input,
              g extensionRegistry)
          throws InvalidProtocolBufferException {
        return parseMessage(input, extensionRegistry);
      }

      public ResponseStartAppData parseMessage(
              CodedInputStream input,
              g extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResponseStartAppData(input, extensionRegistry);
      }
    };
    
    @Override
    public Parser<ResponseStartAppData> getParserForType() {
      return PARSER;
    }
    
    private int bitField0_;
    public static final int RCODE_FIELD_NUMBER = 1;
    private int rcode_;
    @Override
    public boolean hasRcode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @Override
    public int getRcode() {
      return rcode_;
    }
    
    public static final int HASCMD_FIELD_NUMBER = 2;
    private boolean hasCmd_;
    @Override
    public boolean hasHasCmd() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @Override
    public boolean getHasCmd() {
      return hasCmd_;
    }
    
    public static final int PUSHAD_FIELD_NUMBER = 3;
    private LZModelsPtlbuf.pushAd pushAd_;
    @Override
    public boolean hasPushAd() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @Override
    public LZModelsPtlbuf.pushAd getPushAd() {
      return pushAd_;
    }
    
    public static final int ENCRYPTPUSHAD_FIELD_NUMBER = 4;
    private Object encryptPushAd_;
    @Override
    public boolean hasEncryptPushAd() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @Override
    public String getEncryptPushAd() {
      Object ref = encryptPushAd_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.f();
        // The decoded String replaces the bytes only when bs.g() holds. Otherwise the bytes stay,
        // and each call decodes them again.
        if (bs.g()) {
          encryptPushAd_ = s;
        }
        return s;
      }
    }
    @Override
    public ByteString
        getEncryptPushAdBytes() {
      Object ref = encryptPushAd_;
      if (ref instanceof String) {
        // The encoded bytes replace the String, so later size computations and writes reuse them.
        ByteString b = 
            ByteString.a((String) ref);
        encryptPushAd_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    private void initFields() {
      rcode_ = 0;
      hasCmd_ = false;
      pushAd_ = LZModelsPtlbuf.pushAd.getDefaultInstance();
      encryptPushAd_ = "";
    }
    /**
     * -1 means not yet checked, 0 means false and 1 means true. No field is required, so the check
     * always settles on true.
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
      // Sizes are computed and cached before any bytes go out. The nested pushAd is written with a
      // length prefix, which needs its size.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, rcode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, hasCmd_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.b(3, pushAd_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.a(4, getEncryptPushAdBytes());
      }
      output.c(unknownFields);
    }
    
    /**
     * -1 means not yet computed. Fields are only assigned while building or parsing, so the first
     * result is reused.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .e(1, rcode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .b(2, hasCmd_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .e(3, pushAd_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .c(4, getEncryptPushAdBytes());
      }
      // Unknown fields count toward the size because writeTo emits them too.
      size += unknownFields.a();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }
    
    public static ResponseStartAppData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseStartAppData parseFrom(
        ByteString data,
        g extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseStartAppData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseStartAppData parseFrom(
        byte[] data,
        g extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseStartAppData parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseStartAppData parseFrom(
        InputStream input,
        g extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ResponseStartAppData parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseStartAppData parseDelimitedFrom(
        InputStream input,
        g extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseStartAppData parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseStartAppData parseFrom(
        CodedInputStream input,
        g extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static ResponseStartAppDataBuilder newBuilder() { return ResponseStartAppDataBuilder.newBuilderInstance(); }
    @Override
    public ResponseStartAppDataBuilder newBuilderForType() { return newBuilder(); }
    public static ResponseStartAppDataBuilder newBuilder(ResponseStartAppData prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }
    @Override
    public ResponseStartAppDataBuilder toBuilder() { return newBuilder(this); }
    
    public static final class ResponseStartAppDataBuilder extends
        com.google.protobuf.GeneratedMessageLite.a implements
        ResponseStartAppDataOrBuilder {
      private int builderBits;
      private int rcode ;
      private boolean hasCmd ;
      private LZModelsPtlbuf.pushAd pushAd = LZModelsPtlbuf.pushAd.getDefaultInstance();
      private Object encryptPushAd  = "";

      // Library bridge overrides delegating to the typed builder methods below.
      @Override
      public GeneratedMessageLite.a a() {
        return resetFields();
      }

      @Override
      public GeneratedMessageLite.a a(GeneratedMessageLite message) {
        return mergeFromMessage((ResponseStartAppData) message);
      }

      @Override
      public GeneratedMessageLite.a b_6() {
        return clone_3();
      }

      @Override
      public com.google.protobuf.b.a b(
          CodedInputStream input,
          g extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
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
        return resetFields();
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return clone_3();
      }

      @Override
      public GeneratedMessageLite d() {
        return getDefaultMessage();
      }

      @Override
      public MessageLite getDefaultInstanceForType() {
        return getDefaultMessage();
      }

      @Override
      public MessageLite.Builder mergeFrom(
          CodedInputStream input,
          g extensionRegistry)
          throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      private ResponseStartAppDataBuilder() {
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
      }
      private static ResponseStartAppDataBuilder newBuilderInstance() {
        return new ResponseStartAppDataBuilder();
      }
      /**
       * Each value is cleared together with its presence bit, so every hasX() returns false
       * afterwards.
       */
      public ResponseStartAppDataBuilder resetFields() {
        super.a();
        rcode = 0;
        builderBits = (builderBits & ~0x00000001);
        hasCmd = false;
        builderBits = (builderBits & ~0x00000002);
        pushAd = LZModelsPtlbuf.pushAd.getDefaultInstance();
        builderBits = (builderBits & ~0x00000004);
        encryptPushAd = "";
        builderBits = (builderBits & ~0x00000008);
        return this;
      }
      
      @Override
      public ResponseStartAppDataBuilder clone_3() {
        // The clone gets the same values and presence bits by way of a built snapshot.
        return newBuilderInstance().mergeFromMessage(buildUnchecked());
      }
      
      public ResponseStartAppData getDefaultMessage() {
        return ResponseStartAppData.getDefaultInstance();
      }

      /**
       * isInitialized always returns true here, so this returns the same result as buildUnchecked.
       */
      public ResponseStartAppData buildChecked() {
        ResponseStartAppData result = buildUnchecked();
        if (!result.isInitialized()) {
          throw a((MessageLite) result);
        }
        return result;
      }
      public ResponseStartAppData buildUnchecked() {
        // Values are copied whether or not their bit is set, and only the bits decide hasX() and
        // which fields writeTo emits. For example, after only setHasCmd(true), bitField0_ is 0x2
        // and rcode 0 is not written.
        ResponseStartAppData result = new ResponseStartAppData(this);
        int from_bitField0_ = builderBits;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.rcode_ = rcode;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.hasCmd_ = hasCmd;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.pushAd_ = pushAd;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.encryptPushAd_ = encryptPushAd;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      public ResponseStartAppDataBuilder mergeFromMessage(ResponseStartAppData other) {
        // This compares by identity, so merging the shared default instance changes nothing.
        if (other == ResponseStartAppData.getDefaultInstance()) return this;
        if (other.hasRcode()) {
          setRcode(other.getRcode());
        }
        if (other.hasHasCmd()) {
          setHasCmd(other.getHasCmd());
        }
        if (other.hasPushAd()) {
          // This goes through setPushAd, so an already set pushAd is merged field by field rather
          // than replaced.
          setPushAd(other.getPushAd());
        }
        if (other.hasEncryptPushAd()) {
          builderBits |= 0x00000008;
          // The stored String or ByteString is taken as is, so nothing is converted during the
          // merge.
          encryptPushAd = other.encryptPushAd_;
        }
        a(e().a(other.unknownFields));
        return this;
      }
      
      @Override
      public final boolean isInitialized() {
        // This is always true because no field has to be present before build.
        return true;
      }
      
      public ResponseStartAppDataBuilder mergeFromStream(
          CodedInputStream input,
          g extensionRegistry)
          throws IOException {
        ResponseStartAppData parsedMessage = null;
        try {
          // On a parse failure, the fields read so far are still merged in the finally block
          // before the exception propagates. The builder may be left partly updated.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ResponseStartAppData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFromMessage(parsedMessage);
          }
        }
        return this;
      }
      
      @Override
      public boolean hasRcode() {
        return ((builderBits & 0x00000001) == 0x00000001);
      }
      @Override
      public int getRcode() {
        return rcode;
      }
      /**
       * Setting a value also sets its presence bit, so hasRcode() turns true even for 0.
       */
      public ResponseStartAppDataBuilder setRcode(int value) {
        builderBits |= 0x00000001;
        rcode = value;
        
        return this;
      }
      
      @Override
      public boolean hasHasCmd() {
        return ((builderBits & 0x00000002) == 0x00000002);
      }
      @Override
      public boolean getHasCmd() {
        return hasCmd;
      }
      /**
       * This sets the presence bit, so hasHasCmd() turns true even for false.
       */
      public ResponseStartAppDataBuilder setHasCmd(boolean value) {
        builderBits |= 0x00000002;
        hasCmd = value;
        
        return this;
      }
      
      @Override
      public boolean hasPushAd() {
        return ((builderBits & 0x00000004) == 0x00000004);
      }
      @Override
      public LZModelsPtlbuf.pushAd getPushAd() {
        return pushAd;
      }
      // Merges into an already set, non-default pushAd; otherwise replaces it.
      public ResponseStartAppDataBuilder setPushAd(LZModelsPtlbuf.pushAd value) {
        if (((builderBits & 0x00000004) == 0x00000004) &&
            pushAd != LZModelsPtlbuf.pushAd.getDefaultInstance()) {
          pushAd =
              LZModelsPtlbuf.pushAd.newBuilder(pushAd).mergeFromMessage(value).buildUnchecked();
        } else {
          pushAd = value;
        }
        
        builderBits |= 0x00000004;
        return this;
      }
      
      @Override
      public boolean hasEncryptPushAd() {
        return ((builderBits & 0x00000008) == 0x00000008);
      }
      @Override
      public String getEncryptPushAd() {
        Object ref = encryptPushAd;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.f();
          // The decoded String replaces the bytes only when bs.g() holds. Otherwise each call
          // decodes again.
          if (bs.g()) {
            encryptPushAd = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString
          getEncryptPushAdBytes() {
        Object ref = encryptPushAd;
        if (ref instanceof String) {
          // The bytes are cached in place of the String for later calls.
          ByteString b = 
              ByteString.a((String) ref);
          encryptPushAd = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
    }
    
    static {
      // This single instance is built without parsing and then given default values.
      // getDefaultInstance and the identity check in mergeFromMessage both rely on it.
      defaultInstance = new ResponseStartAppData(true);
      defaultInstance.initFields();
    }
  }

  public interface ResponseStartAppDataOrBuilder
      extends MessageLiteOrBuilder {

    String getEncryptPushAd();

    ByteString getEncryptPushAdBytes();

    boolean getHasCmd();

    LZModelsPtlbuf.pushAd getPushAd();

    int getRcode();

    boolean hasEncryptPushAd();

    boolean hasHasCmd();

    boolean hasPushAd();

    boolean hasRcode();
  }
}
