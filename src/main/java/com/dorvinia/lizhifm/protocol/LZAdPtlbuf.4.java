package com.dorvinia.lizhifm.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LZAdPtlbuf {
  public interface RequestThirdAdDataOrBuilder
      extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    // optional head head = 1;
    
    boolean hasHead();
    
    LZModelsPtlbuf.head getHead();
    
    // repeated .thirdAdRequester adList = 2;
    
    List<LZModelsPtlbuf.thirdAdRequester> 
        getAdListList();
    
    LZModelsPtlbuf.thirdAdRequester getAdList(int index);
    
    int getAdListCount();
    
    // optional string clientIp = 3;
    
    boolean hasClientIp();
    
    String getClientIp();
    
    ByteString
        getClientIpBytes();
    
    // optional double longitude = 4;
    
    boolean hasLongitude();
    
    double getLongitude();
    
    // optional double latitude = 5;
    
    boolean hasLatitude();
    
    double getLatitude();
    
  }
  
  /**
   * An immutable request that carries an optional head, a list of thirdAdRequester entries, an
   * optional client IP string, and optional longitude and latitude.
   */
  public static final class RequestThirdAdData extends
      com.google.protobuf.GeneratedMessageLite
      implements RequestThirdAdDataOrBuilder {
    private static final long serialVersionUID = 0L;
    
    private RequestThirdAdData(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RequestThirdAdData(boolean noInit) {
      this.unknownFields = ByteString.EMPTY;
    }
    
    private static final RequestThirdAdData defaultInstance;
    public static RequestThirdAdData getDefaultInstance() {
      return defaultInstance;
    }
    
    public RequestThirdAdData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private final ByteString unknownFields;

    private RequestThirdAdData(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      ByteString.Output unknownFields=
          ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput=
          CodedOutputStream.newInstance(unknownFields);
      try {
        boolean done = false;
        while (!done) {
          // Each tag is (field number << 3) | wire type. For example, 10 = (1<<3)|2 for the
          // length-delimited head, and 33 = (4<<3)|1 for the 64-bit longitude. Tag 0 marks the end
          // of the input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Fields this schema does not know are copied into unknownFields and kept. A false
              // return, such as on an end-group tag, stops the loop.
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              LZModelsPtlbuf.head.HeadBuilder subBuilder = null;
              // A repeated head tag merges into the head read earlier rather than replacing it,
              // following protobuf rules for a message field that appears more than once.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = head_.toBuilder();
              }
              head_ = input.readMessage(LZModelsPtlbuf.head.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(head_);
                head_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              // This local bit records whether adList_ still holds the shared empty list or a
              // fresh ArrayList. It is separate from bitField0_ because a repeated field has no
              // presence bit in the message.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                adList_ = new ArrayList<LZModelsPtlbuf.thirdAdRequester>();
                mutable_bitField0_ |= 0x00000002;
              }
              adList_.add(input.readMessage(LZModelsPtlbuf.thirdAdRequester.PARSER, extensionRegistry));
              break;
            }
            case 26: {
              // The raw bytes are stored without decoding. getClientIp turns them into a String
              // only when asked.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              clientIp_ = bs;
              break;
            }
            case 33: {
              bitField0_ |= 0x00000004;
              longitude_ = input.readDouble();
              break;
            }
            case 41: {
              bitField0_ |= 0x00000008;
              latitude_ = input.readDouble();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The fields read so far go with the exception. Builder.mergeFrom uses them to keep a
        // partial result.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // This runs even when parsing fails, so a partial message handed out through
        // setUnfinishedMessage never exposes a mutable list.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          adList_ = Collections.unmodifiableList(adList_);
        }
        try {
          unknownFieldsCodedOutput.flush();
        } catch (IOException e) {
        } finally {
          // unknownFields is set even if flushing fails. The flush IOException is ignored.
          this.unknownFields = unknownFields.toByteString();
        }
        makeExtensionsImmutable();
      }
    }
    
    public static Parser<RequestThirdAdData> PARSER =
        new com.google.protobuf.AbstractParser<RequestThirdAdData>() {
      public RequestThirdAdData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RequestThirdAdData(input, extensionRegistry);
      }
    };

    @Override
    public Parser<RequestThirdAdData> getParserForType() {
      return PARSER;
    }
    
    private int bitField0_;
    // optional head head = 1;
    public static final int HEAD_FIELD_NUMBER = 1;
    private LZModelsPtlbuf.head head_;
    public boolean hasHead() {
      
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    
    public LZModelsPtlbuf.head getHead() {
      return head_;
    }
    
    // repeated .thirdAdRequester adList = 2;
    public static final int ADLIST_FIELD_NUMBER = 2;
    private List<LZModelsPtlbuf.thirdAdRequester> adList_;

    public List<LZModelsPtlbuf.thirdAdRequester> getAdListList() {
      return adList_;
    }

    public List<? extends LZModelsPtlbuf.thirdAdRequesterOrBuilder> 
        getAdListOrBuilderList() {
      return adList_;
    }

    public int getAdListCount() {
      return adList_.size();
    }

    public LZModelsPtlbuf.thirdAdRequester getAdList(int index) {
      return adList_.get(index);
    }

    public LZModelsPtlbuf.thirdAdRequesterOrBuilder getAdListOrBuilder(
        int index) {
      return adList_.get(index);
    }
    
    // optional string clientIp = 3;
    public static final int CLIENTIP_FIELD_NUMBER = 3;
    private Object clientIp_;
    public boolean hasClientIp() {
      
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    
    public String getClientIp() {
      Object ref = clientIp_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only if the bytes were valid UTF-8. Otherwise the original
        // bytes stay, so writeTo sends them back unchanged.
        if (bs.isValidUtf8()) {
          clientIp_ = s;
        }
        return s;
      }
    }

    public ByteString getClientIpBytes() {
      Object ref = clientIp_;
      if (ref instanceof String) {
        // The UTF-8 encoding replaces the cached String, so repeated size and write calls encode
        // it only once. The value itself is the same either way.
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        clientIp_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional double longitude = 4;
    public static final int LONGITUDE_FIELD_NUMBER = 4;
    private double longitude_;
    public boolean hasLongitude() {
      
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    
    public double getLongitude() {
      return longitude_;
    }
    
    // optional double latitude = 5;
    public static final int LATITUDE_FIELD_NUMBER = 5;
    private double latitude_;
    public boolean hasLatitude() {
      
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    
    public double getLatitude() {
      return latitude_;
    }
    
    private void initFields() {
      head_ = LZModelsPtlbuf.head.getDefaultInstance();
      adList_ = java.util.Collections.emptyList();
      clientIp_ = "";
      // Both doubles default to 0.0. Only hasLongitude and hasLatitude tell an unset value from a
      // real 0.0.
      longitude_ = 0D;
      latitude_ = 0D;
    }

    private byte memoizedIsInitialized = -1;

    /**
     * There are no required fields, so this is always true. The -1/0/1 byte only memoizes that
     * answer.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The result is discarded. The call fills memoizedSerializedSize before any bytes are
      // written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, head_);
      }
      // Every list element is written in order, including when the list is empty, since there is
      // no presence bit to check.
      for (int i = 0; i < adList_.size(); i++) {
        output.writeMessage(2, adList_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(3, getClientIpBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(4, longitude_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(5, latitude_);
      }
      // Unknown fields come after the known ones, so fields outside this schema survive a parse
      // followed by a write.
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A cached size of -1 means not yet computed. The cache is valid because the message does
      // not change after it is built.
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(1, head_);
      }
      for (int i = 0; i < adList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, adList_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(3, getClientIpBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeDoubleSize(4, longitude_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeDoubleSize(5, latitude_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }
    


    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    public static RequestThirdAdData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static RequestThirdAdData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RequestThirdAdData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static RequestThirdAdData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RequestThirdAdData parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }

    public static RequestThirdAdData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static RequestThirdAdData parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static RequestThirdAdData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static RequestThirdAdData parseFrom(CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }

    public static RequestThirdAdData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RequestThirdAdData prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessageLite.Builder<RequestThirdAdData, Builder>
        implements RequestThirdAdDataOrBuilder {

      private int builderBits;

      private LZModelsPtlbuf.head head_= LZModelsPtlbuf.head.getDefaultInstance();
      private List<LZModelsPtlbuf.thirdAdRequester> adList_ = java.util.Collections.emptyList();
      private Object clientIp_ = "";
      private double longitude_ ;
      private double latitude_ ;

      private Builder() {
		  super();
        initBuilder();
      }

      // Nothing to prepare; kept as the builder's init hook.
      private void initBuilder() {
      }

      private static Builder create() {
        return new Builder();
      }

      @Override
      public Builder clone() {
        // clone goes through buildPartial, which clears the list bit. Both builders therefore copy
        // adList_ before their next change.
        return create().mergeFrom(buildPartial());
      }

      @Override
      public Builder clear() {
        // All five builder bits are reset, including 0x02. A later add therefore copies the empty
        // list rather than adding to the shared one.
        super.clear();
        head_ = LZModelsPtlbuf.head.getDefaultInstance();
        builderBits = (builderBits & ~0x00000001);
        adList_ = java.util.Collections.emptyList();
        builderBits = (builderBits & ~0x00000002);
        clientIp_ = "";
        builderBits = (builderBits & ~0x00000004);
        longitude_ = 0D;
        builderBits = (builderBits & ~0x00000008);
        latitude_ = 0D;
        builderBits = (builderBits & ~0x00000010);
        return this;
      }

      public RequestThirdAdData getDefaultInstanceForType() {
        return getDefaultInstance();
      }

      public RequestThirdAdData build() {
        RequestThirdAdData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public RequestThirdAdData buildPartial() {
        RequestThirdAdData result = new RequestThirdAdData(this);
        // The builder and the message number their presence bits differently. The builder uses
        // 0x01 head, 0x02 adList-is-mutable, 0x04 clientIp, 0x08 longitude and 0x10 latitude. The
        // message has no list bit, so clientIp becomes 0x02, longitude 0x04 and latitude 0x08. For
        // example, a builder with only latitude set (0x10) yields bitField0_ 0x08 here. Any new
        // field must be remapped in this block.
        int from_bitField0_ = builderBits;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.head_ = head_;
        // Builder bit 0x02 means adList_ is a private ArrayList. It is wrapped read-only and the
        // bit cleared, so the built message and this builder share one list, and the builder's
        // next add copies it instead of changing the message.
        if (((builderBits & 0x00000002) == 0x00000002)) {
          adList_ = java.util.Collections.unmodifiableList(adList_);
          builderBits = (builderBits & ~0x00000002);
        }
        result.adList_ = adList_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.clientIp_ = clientIp_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.longitude_ = longitude_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.latitude_ = latitude_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public Builder mergeFrom(RequestThirdAdData other) {
        // Merging the default instance is a no-op, because it has no presence bits set and no list
        // elements.
        if (other == RequestThirdAdData.getDefaultInstance()) return this;
        if (other.hasHead()) {
          mergeHead(other.getHead());
        }
        if (!other.adList_.isEmpty()) {
          if (adList_.isEmpty()) {
            // Adopting the other message's read-only list avoids a copy. The bit is cleared so
            // that a later add goes through ensureAdListIsMutable and copies first.
            adList_ = other.adList_;
            builderBits = (builderBits & ~0x00000002);
          } else {
            ensureAdListIsMutable();
            adList_.addAll(other.adList_);
          }
          
        }
        if (other.hasClientIp()) {
          builderBits |= 0x00000004;
          // This copies the stored String or ByteString as it is, with no conversion either way.
          clientIp_ = other.clientIp_;
          
        }
        if (other.hasLongitude()) {
          setLongitude(other.getLongitude());
        }
        if (other.hasLatitude()) {
          setLatitude(other.getLatitude());
        }
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        RequestThirdAdData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The partly parsed message is merged in the finally block before the exception leaves.
          // The builder then keeps whatever was read up to the error.
          parsedMessage = (RequestThirdAdData) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      // optional head head = 1;
      public boolean hasHead() {
        return ((builderBits & 0x00000001) == 0x00000001);
      }
      public LZModelsPtlbuf.head getHead() {
        return head_;
      }
      public Builder setHead(LZModelsPtlbuf.head value) {
        if (value == null) {
          throw new NullPointerException();
        }
        head_ = value;
        
        builderBits |= 0x00000001;
        return this;
      }
      public Builder mergeHead(LZModelsPtlbuf.head value) {
        // This merges field by field only when a non-default head is already set. Otherwise value
        // replaces head_ outright.
        if (((builderBits & 0x00000001) == 0x00000001) &&
            head_ != LZModelsPtlbuf.head.getDefaultInstance()) {
          head_ =
            LZModelsPtlbuf.head.newBuilder(head_).mergeFrom(value).buildPartial();
        } else {
          head_ = value;
        }

        builderBits |= 0x00000001;
        return this;
      }
      
      // repeated .thirdAdRequester adList = 2;
      private void ensureAdListIsMutable() {
        // The current list may be read-only or shared with a built message, so it is copied once
        // before the first change.
        if (!((builderBits & 0x00000002) == 0x00000002)) {
          adList_ = new ArrayList<LZModelsPtlbuf.thirdAdRequester>(adList_);
          builderBits |= 0x00000002;
         }
      }

      public List<LZModelsPtlbuf.thirdAdRequester> getAdListList() {
        // The list is wrapped read-only so callers cannot bypass the mutable bit.
        return java.util.Collections.unmodifiableList(adList_);
      }
      public int getAdListCount() {
        return adList_.size();
      }
      public LZModelsPtlbuf.thirdAdRequester getAdList(int index) {
        return adList_.get(index);
      }

      public Builder addAllAdList(
          Iterable<? extends LZModelsPtlbuf.thirdAdRequester> values) {
          ensureAdListIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, adList_);        
        return this;
      }


      
      // optional string clientIp = 3;
      public boolean hasClientIp() {
        return ((builderBits & 0x00000004) == 0x00000004);
      }
      public String getClientIp() {
        Object ref = clientIp_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs
              .toStringUtf8();
          if (bs.isValidUtf8()) {
            clientIp_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getClientIpBytes() {
        Object ref = clientIp_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          clientIp_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      
      // optional double longitude = 4;
      public boolean hasLongitude() {
        return ((builderBits & 0x00000008) == 0x00000008);
      }
      public double getLongitude() {
        return longitude_;
      }
      public Builder setLongitude(double value) {
        builderBits |= 0x00000008;
        longitude_ = value;
        
        return this;
      }
      
      // optional double latitude = 5;
      public boolean hasLatitude() {
        return ((builderBits & 0x00000010) == 0x00000010);
      }
      public double getLatitude() {
        return latitude_;
      }
      public Builder setLatitude(double value) {
        builderBits |= 0x00000010;
        latitude_ = value;
        
        return this;
      }
    }

    static {
      // The default instance is built without parsing and has all presence bits clear. Its fields
      // are filled by initFields, so its getters return empty or zero values.
      defaultInstance = new RequestThirdAdData(true);
      defaultInstance.initFields();
    }
  }
}
